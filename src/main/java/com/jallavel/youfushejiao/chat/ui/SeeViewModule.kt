/*
 * Empty view model that only serves as SeeViewActivity's ApiStore-typed base.
 */
package com.jallavel.youfushejiao.chat.ui

import com.jallavel.common.base.BaseViewModel
import com.jallavel.youfushejiao.chat.http.ApiStore

class SeeViewModule : BaseViewModel<ApiStore>(ApiStore::class.java) {
}
