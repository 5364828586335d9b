/*
 * An empty view model that ties GuideActivity to the ApiStore service type.
 */
package com.jallavel.youfushejiao.ui.guide

import com.jallavel.common.base.BaseViewModel
import com.jallavel.youfushejiao.http.ApiStore

class GuideViewModel : BaseViewModel<ApiStore>(ApiStore::class.java) {


}
