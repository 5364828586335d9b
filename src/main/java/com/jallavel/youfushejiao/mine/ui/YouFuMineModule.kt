/*
 * View model typed on ApiStore; adds nothing beyond BaseViewModel.
 */
package com.jallavel.youfushejiao.mine.ui

import com.jallavel.common.base.BaseViewModel
import com.jallavel.youfushejiao.mine.http.ApiStore

class YouFuMineModule :BaseViewModel<ApiStore>(ApiStore::class.java){
}
