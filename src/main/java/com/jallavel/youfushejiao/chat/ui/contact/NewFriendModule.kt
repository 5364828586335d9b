/*
 * Posts the current user's id, the friend id and a fixed "Android" source to the backend, and
 * shows the server's message only when the call reports failure.
 */
package com.jallavel.youfushejiao.chat.ui.contact

import com.jallavel.common.UserExt
import com.jallavel.common.base.BaseViewModel
import com.jallavel.common.utils.ext.showMsg
import com.jallavel.youfushejiao.chat.http.ApiStore

class NewFriendModule: BaseViewModel<ApiStore>(ApiStore::class.java) {


    fun FriendManageaddFriend( friendId: String){
        val map = HashMap<String, String>()
        // Throws if no user id is stored.
        map["userId"] = UserExt.INSTANCE.getUserId()!!
        map["friendId"] = friendId
        map["source"] = "Android"
        observed(apiStores.FriendManageaddFriend(map)) {
            // A null response throws here instead of showing a message.
            if (!it!!.success) {
                it.msg?.showMsg()
            }
        }
    }



}
