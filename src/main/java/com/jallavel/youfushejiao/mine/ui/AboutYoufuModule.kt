/*
 * Binds the shared ApiStore interface to a view model that adds no requests of its own.
 */
package com.jallavel.youfushejiao.mine.ui

import com.jallavel.common.base.BaseViewModel
import com.jallavel.youfushejiao.mine.http.ApiStore

class AboutYoufuModule : BaseViewModel<ApiStore>(ApiStore::class.java) {
}
