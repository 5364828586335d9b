/*
 * Sends friend-related requests for a group member's profile through the ApiStore from
 * getApiStores(). Each method builds a string map of form fields and passes the request to
 * observed with a callback that checks the response's success flag. The profile lookup publishes
 * its data through the userInfo LiveData. Delete, block and unblock report back by invoking a
 * caller-supplied function reference, and adding a friend announces success on the default
 * EventBus. Apart from the profile lookup, every request reads the current user's id from
 * UserExt.INSTANCE with !!, so that id must be set before calling them.
 */
package com.jallavel.youfushejiao.chat.ui.group

import androidx.lifecycle.MutableLiveData
import com.jallavel.common.UserExt
import com.jallavel.common.base.BaseViewModel
import com.jallavel.common.model.UserInfo
import com.jallavel.common.utils.LogUtils
import com.jallavel.common.utils.ext.showMsg
import com.jallavel.youfushejiao.chat.bean.EventAddFriend
import com.jallavel.youfushejiao.chat.http.ApiStore
import org.greenrobot.eventbus.EventBus
import kotlin.reflect.KFunction

class GroupFriendProfileModule : BaseViewModel<ApiStore>(ApiStore::class.java) {
    /**
     * Written only by getUserInfoById and only on a successful response, so observers keep the
     * previous value after a failure.
     */
    val userInfo = MutableLiveData<UserInfo>()

    fun getUserInfoById(userId: String) {
        val map: HashMap<String, String> = HashMap()
        map["userId"] = userId
        // The callback's response is asserted non-null with !!, so a null response throws instead
        // of reaching either branch.
        observed(getApiStores().getUserInfoById(map)) {
            if (it!!.success) {
                userInfo.value = it.data
            } else {
                it.msg.showMsg()
            }

        }
    }

    /**
     * The action is cast to a no-argument function before it is invoked, so a reference that takes
     * parameters fails with ClassCastException.
     */
    fun deleteByUserIdAndFriendId(friendId: String, action: KFunction<Unit>) {
        val map: HashMap<String, String> = HashMap()
        map["userId"] = UserExt.INSTANCE.userId!!
        map["friendId"] = friendId
        LogUtils.e("deleteByUserI", map.toString())
        // The action runs on every response that reaches this callback, before the success check,
        // so callers are notified whether or not the delete succeeded.
        observed(getApiStores().deleteByUserIdAndFriendId( map)){
            (action as () -> Unit).invoke()
            if (it!!.success) {
                LogUtils.e("deleteByUserI", "success  ")
            } else {
                LogUtils.e("deleteByUserI", "   this.msg.showMsg()  ")
                // A failure whose message contains this fixed text is only logged, while any other
                // failure message is shown to the user.
                if (!it.msg.contains("关联关系删除数量为0")){
                    it.msg.showMsg()
                }
            }
        }
    }

    //屏蔽好友
    fun blackFriend(usermid: String,doBalckFriendResult: KFunction<Unit>) {
        val map: HashMap<String, String> = HashMap()
        map["userId"] = UserExt.INSTANCE.userId!!
        map["friendId"] = usermid
        // The callback runs only on success, after the server's message has been shown.
        observed(getApiStores().blackFriend(map)) {
            if (it!!.success) {
                it.msg.showMsg()
                (doBalckFriendResult as () -> Unit).invoke()
            } else {
                it.msg.showMsg()
            }
        }

    }

    //取消屏蔽好友
    fun removeBlack(usermid: String, doRemoveBalckFriendResult: KFunction<Unit>) {
        val map: HashMap<String, String> = HashMap()
        map["userId"] = UserExt.INSTANCE.userId!!
        map["friendId"] = usermid
        map["source"] = "Android"
        observed(getApiStores().removeBlack(map)) {
            if (it!!.success) {
                it.msg.showMsg()
                (doRemoveBalckFriendResult as () -> Unit).invoke()
            } else {
                it.msg.showMsg()
            }
        }
    }

    /**
     * Unlike the other requests, a successful add notifies listeners through an EventAddFriend
     * event rather than a callback.
     */
    fun FriendManageaddFriend(friendId: String) {

        val map: HashMap<String, String> = HashMap()
        map["userId"] = UserExt.INSTANCE.userId!!
        map["friendId"] = friendId
        map["source"] = "Android"
        observed(getApiStores().FriendManageaddFriend(map)) {

            if (it!!.success) {  EventBus.getDefault()
                    .post(EventAddFriend(1, friendId))
            } else {
                // The safe call skips showing anything when the failure message is null.
                it.msg?.showMsg()
            }

        }
    }
}
