/*
 * Sends friend-request actions to the server. skip, FriendManageaddFriend and insert each build
 * the same request map from the signed-in user's id, the given friend id and an "Android" source
 * tag, then hand the matching ApiStore call to observed. The caller's success callback runs only
 * when the response reports success; otherwise the server's message, if any, is shown.
 */
package com.jallavel.youfushejiao.pal.ui

import com.jallavel.common.UserExt
import com.jallavel.common.base.BaseViewModel
import com.jallavel.common.utils.ext.showMsg
import com.jallavel.youfushejiao.pal.http.ApiStore

/**
 * 接受、不接受好友请求通信
 */
class AddUserModel : BaseViewModel<ApiStore>(ApiStore::class.java) {

    fun skip(
        friendId: String, success:  () -> Unit
    ) {
        val map = hashMapOf<String, Any?>()
        // The `!!` throws before any request is sent when no user id is stored.
        map["userId"] = UserExt.INSTANCE.userId!!
        map["friendId"] = friendId
        map["source"] = "Android"

        observed(apiStores.friendManageAddSkip(map)) {
            if (it!!.success){
                success()
            }else{
                it.msg.let { it1 -> it1?.showMsg() }
            }
        }
    }


    fun FriendManageaddFriend(
        friendId: String, success:  () -> Unit
    ) {
        val map = hashMapOf<String, Any?>()
        map["userId"] = UserExt.INSTANCE.userId!!
        map["friendId"] = friendId
        map["source"] = "Android"

        observed(apiStores.friendManageAddFriend(map)) {
            if (it!!.success){
                success()
            }else{
                it.msg.let { it1 -> it1?.showMsg() }
            }
        }
    }

    fun insert(
        friendId: String, success:  () -> Unit
    ) {
        val map = hashMapOf<String, Any?>()
        map["userId"] = UserExt.INSTANCE.userId!!
        map["friendId"] = friendId
        map["source"] = "Android"

        // status 1 is the only field that sets this request apart from the other two.
        map["status"] = 1
        observed(apiStores.insert(map)) {
            if (it!!.success){
                success()
            }else{
                it.msg.let { it1 -> it1?.showMsg() }
            }
        }
    }

}
