/*
 * Holds no members and exists only to give VipRuleActivity its view model type.
 */
package com.jallavel.youfushejiao.mine.ui

import com.jallavel.common.base.BaseViewModel
import com.jallavel.youfushejiao.mine.http.ApiStore

class VipRuleModule: BaseViewModel<ApiStore>(ApiStore::class.java){
}
