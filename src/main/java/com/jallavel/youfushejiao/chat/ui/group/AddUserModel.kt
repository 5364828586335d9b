/*
 * Builds request maps for user lookup, question fetch and friend-add calls on ApiStore, and routes
 * each response through observed. Successful lookups publish into LiveData fields for observers to
 * read. The skip-based friend calls report success through a callback, and the direct add reports
 * it through an EventBus event. Failures show the server message.
 */
package com.jallavel.youfushejiao.chat.ui.group

import androidx.lifecycle.MutableLiveData
import com.jallavel.common.UserExt
import com.jallavel.common.base.BaseViewModel
import com.jallavel.common.model.AnswerInfo
import com.jallavel.common.model.UserInfo
import com.jallavel.common.utils.ext.showMsg
import com.jallavel.youfushejiao.chat.bean.EventAddFriend
import com.jallavel.youfushejiao.chat.http.ApiStore
import org.greenrobot.eventbus.EventBus

class AddUserModel : BaseViewModel<ApiStore>(ApiStore::class.java) {
    /**
     * Assigned through value, which LiveData allows only on the main thread; it stays empty until
     * getUserInfoById succeeds.
     */
    val userInfo = MutableLiveData<UserInfo>()
    val answerInfo = MutableLiveData<AnswerInfo>()

    fun getUserInfoById(userId: String) {
        val map = HashMap<String, String>()
        map["userId"] = userId
        observed(apiStores.getUserInfoById(map)) {
            // The response is force-unwrapped, so a null body throws instead of showing a message.
            if (it!!.success) {
                userInfo.value = it.data
            } else showMsg(it.msg)
        }
    }

    fun getQuestion(userId: String) {
        val map = HashMap<String, String>()
        map["userId"] = userId
        observed(apiStores.getQuestion(map)) {
            if (it!!.success) {
                answerInfo.value = it.data
            } else showMsg(it.msg)
        }
    }

    fun insert(friendId: String, success: () -> Unit) {
        val map = HashMap<String, Any>()
        // Requires a logged-in user: a null UserExt userId throws here before any request is sent.
        map["userId"] = UserExt.INSTANCE.userId!!
        map["friendId"] = friendId
        map["source"] = "Android"
        map["status"] = 1
        observed(apiStores.insert(map)) {
            if (it!!.success) {
                success.invoke()
            } else it.msg?.let { showMsg(it) }
        }
    }

    fun FriendManageaddskip(friendId: String, success: () -> Unit) {
        val map = HashMap<String, String>()
        map["userId"] = UserExt.INSTANCE.userId!!
        map["friendId"] = friendId
        map["source"] = "Android"
        observed(apiStores.FriendManageaddskip(map)) {
            if (it!!.success) {
                success.invoke()
            } else it.msg?.let { showMsg(it) }
        }
    }

    fun FriendManageaddFriend(friendId: String) {
        val map = HashMap<String, String>()
        map["userId"] = UserExt.INSTANCE.userId!!
        map["friendId"] = friendId
        map["source"] = "Android"
        observed(apiStores.FriendManageaddFriend(map)) {
            if (it!!.success) {
                // Success is reported only as an EventAddFriend with code 1 and the friend's id,
                // so callers must subscribe on EventBus to react.
                EventBus.getDefault().post(EventAddFriend(1, friendId))
            } else it.msg?.let { showMsg(it) }
        }
    }
}
