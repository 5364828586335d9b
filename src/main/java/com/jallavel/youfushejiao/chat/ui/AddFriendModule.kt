/*
 * Empty view model bound to ApiStore through BaseViewModel, used by AddFriendtActivity.
 */
package com.jallavel.youfushejiao.chat.ui

import com.jallavel.common.base.BaseViewModel
import com.jallavel.youfushejiao.chat.http.ApiStore

class AddFriendModule : BaseViewModel<ApiStore>(ApiStore::class.java) {

}
