/*
 * Backs the friend-profile screen: it loads a user's info, deletes one or several friends, and
 * adds or removes a blacklist entry. Each method builds a parameter map and passes the ApiStore
 * request to observed. Its callback then checks the response's success flag and either publishes
 * data or runs the caller's lambda, or else shows the server message.
 */
package com.jallavel.youfushejiao.chat.ui

import androidx.lifecycle.MutableLiveData
import com.jallavel.common.UserExt
import com.jallavel.common.base.BaseViewModel
import com.jallavel.common.model.UserInfo
import com.jallavel.common.utils.LogUtils
import com.jallavel.common.utils.ext.showMsg
import com.jallavel.youfushejiao.chat.http.ApiStore

class FriendProfileModule :  BaseViewModel<ApiStore>(ApiStore::class.java) {
    /**
     * Set only when getUserInfoById succeeds; a failure leaves the previous value in place.
     */
    val userInfo: MutableLiveData<UserInfo> = MutableLiveData<UserInfo>()

    /**
     * 通过用户id获取用户信息
     *
     */
    fun getUserInfoById(userId: String) {
        val map = HashMap<String, String>()
        map["userId"] = userId
        observed(apiStores.getUserInfoById(map)) {
            if (it!!.success) {
                userInfo.value = it.data
            } else {
                it.msg.showMsg()
            }
        }

    }

    /**
     * 删除好友
     * userId
     * friendId
     *
     */
    fun deleteByUserIdAndFriendId(friendId: String, action: () -> Unit) {
        val map = HashMap<String, String>()
        // The current user's id is force-unwrapped, so this throws before any request if no id is
        // stored.
        map["userId"] = UserExt.INSTANCE.getUserId()!!
        map["friendId"] = friendId
        LogUtils.e("deleteByUserI", map.toString())
        observed(apiStores.deleteByUserIdAndFriendId(map)) {
            // The caller's action runs before the success check, so it fires on failure as well as
            // success.
            action()
            if (it!!.success) {
                LogUtils.e("deleteByUserI", "success  ")
            } else {
                LogUtils.e("deleteByUserI", "   this.msg.showMsg()  ")
                // A failure whose message contains this zero-rows-deleted text is kept from the
                // user; any other failure message is shown.
                if(!it.msg.contains("关联关系删除数量为0")){
                    it.msg.showMsg()
                }
            }
        }
    }

    /**
     * 删除好友
     * userId
     * friendIds
     *
     */
    fun deleteFriends(friendIdList:ArrayList<String>,action: (friendIdList:ArrayList<String>) -> Unit
    ) {
        val map = HashMap<String, Any>()
        map["userId"] = UserExt.INSTANCE.getUserId()!!
        map["friendIds"] = friendIdList
        LogUtils.e("deleteByUserI", map.toString())
        observed(apiStores.deleteFriends(map)) {
            // The loading indicator is dismissed in both outcomes, but the caller gets its own
            // list back only on success.
            dismissLoading()
            if (it!!.success) {
                action(friendIdList)
            } else {
                it.msg.showMsg()
            }
        }
    }

    /**
     * 加入黑名单
     * friendId	好友id
     * userId	用户id
     */
    fun blackFriend(
        userMId: String,
        doBlackFriendResult: () -> Unit
    ) {
        val map = HashMap<String, String>()
        map["userId"] = UserExt.INSTANCE.getUserId()!!
        map["friendId"] = userMId

        observed(apiStores.blackFriend(map)) {
            if (it!!.success) {
                // The server message is shown on success too, before the caller's callback runs.
                it.msg.showMsg()
                doBlackFriendResult()
            } else {

                it.msg.showMsg()
            }
        }
    }

    /**
     * 删除黑名单
     * friendId	好友id
     * userId	用户id
     */
    fun removeBlack(
        userMId: String,
        doRemoveBlackFriendResult: () -> Unit
    ) {
        val map = HashMap<String, String>()
        map["userId"] = UserExt.INSTANCE.getUserId()!!
        map["friendId"] = userMId
        // Unlike blackFriend, this request also sends a source field set to Android.
        map["source"] = "Android"

        observed(apiStores.removeBlack(map)) {
            if (it!!.success) {
                it.msg.showMsg()
                doRemoveBlackFriendResult()
            } else {

                it.msg.showMsg()
            }
        }
    }

}
