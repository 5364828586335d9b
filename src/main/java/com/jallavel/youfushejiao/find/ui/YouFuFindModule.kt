/*
 * Counts the signed-in user's new circle notifications by fetching them and reporting the list
 * size.
 */
package com.jallavel.youfushejiao.find.ui

import com.jallavel.common.UserExt
import com.jallavel.common.base.BaseViewModel
import com.jallavel.youfushejiao.find.http.ApiStore

/**
 * The find tab's model: how many circle notifications are new.
 */
class YouFuFindModule : BaseViewModel<ApiStore>(ApiStore::class.java) {

    fun queryNewMessageNum(block: (Int) -> Unit) {
        // userId!! throws if no user is signed in.
        val map = hashMapOf("userId" to UserExt.INSTANCE.userId!!)
        observed(apiStores.CircleOFriendsqueryNewMessage(map)) {
            // A failure or null response calls nothing back; a null data list counts as 0.
            if (it != null && it.success) {
                block(it.data?.size ?: 0)
            }
        }
    }
}
