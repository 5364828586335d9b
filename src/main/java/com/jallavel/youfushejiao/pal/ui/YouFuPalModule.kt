/*
 * View model typed on the pal ApiStore, passing its class to the base and declaring nothing else.
 */
package com.jallavel.youfushejiao.pal.ui

import com.jallavel.common.base.BaseViewModel
import com.jallavel.youfushejiao.pal.http.ApiStore

class YouFuPalModule : BaseViewModel<ApiStore>(ApiStore::class.java) {
}
