/*
 * Loads the signed-in user's new circle notifications and marks one read by its fcmmId.
 */
package com.jallavel.youfushejiao.find.ui.friend

import com.jallavel.common.UserExt
import com.jallavel.common.base.BaseViewModel
import com.jallavel.common.utils.ext.showMsg
import com.jallavel.youfushejiao.find.http.ApiStore
import com.jallavel.youfushejiao.find.http.param.ResFriendCircle

/**
 * The circle notifications: the new likes, comments and replies on my posts, each marked read once
 * shown.
 */
class NewFriendCircleMessageViewModel : BaseViewModel<ApiStore>(ApiStore::class.java) {

    fun CircleOFriendsqueryNewMessage(block: (List<ResFriendCircle>) -> Unit) {
        val map = hashMapOf("userId" to UserExt.INSTANCE.userId!!)
        observed(apiStores.CircleOFriendsqueryNewMessage(map)) {
            // it!! throws on a null response; on failure the server message is shown and the block
            // is not called.
            if (it!!.success) {
                // A null list is passed on as empty, so the block never receives null.
                block(it.data ?: listOf())
            } else {
                it.msg.showMsg()
            }
        }
    }

    fun CircleOFriendsupdateNewMessage(fcmmId: String) {
        val map = hashMapOf("userId" to UserExt.INSTANCE.userId!!, "fcmmId" to fcmmId)
        // The reply is ignored, so a failed mark leaves the notification new.
        observed(apiStores.CircleOFriendsupdateNewMessage(map)) {}
    }
}
