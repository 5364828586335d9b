/*
 * Wraps ApiStore requests for the pal screen. Each method builds a parameter map, subscribes
 * through observed, and on success hands the data to a callback or writes it into LiveData; on
 * failure it shows the server message. The user list is paged through the page LiveData:
 * queryUserByUserSearchVip registers one observer and resets page to 1, and each page value
 * fetches five users into userVipList. Adding a friend calls the server first and registers the
 * friend with TencentIm only after that succeeds.
 */
package com.jallavel.youfushejiao.pal.ui.vague

import android.view.View
import android.widget.RelativeLayout

import androidx.lifecycle.MutableLiveData

import com.jallavel.common.UserExt
import com.jallavel.common.base.BaseViewModel
import com.jallavel.common.model.AnswerInfo
import com.jallavel.common.model.UserInfo
import com.jallavel.common.model.UserIntentionInfo
import com.jallavel.common.rx.RxUtils
import com.jallavel.common.utils.ext.showMsg
import com.jallavel.youfushejiao.pal.http.ApiStore
import com.jallavel.youfushejiao.pal.ui.TencentIm

class YouFuPalFragModule : BaseViewModel<ApiStore>(ApiStore::class.java) {
    var userVipList = MutableLiveData<List<UserInfo>>()
    var page = MutableLiveData<Int>()
    var userIntentionInfo = MutableLiveData<UserIntentionInfo>()

    /**
     * 查询加好友的验证问题
     */
    fun getQuestion(userId: String,block: (AnswerInfo) -> Unit) {
        val params: MutableMap<String, Any?> = HashMap()
        params["userId"] = userId
        observed(apiStores.getQuestion( params)){
            // On failure the callback is never called, so callers get no signal apart from the
            // message.
            if (it!!.success) block(it.data as AnswerInfo) else showMsg(it.msg)
        }
    }

    /**
     * 查询当前是否可以添加好友
     */
    fun getAddFriendTime(block: (Boolean) -> Unit) {
        val params: MutableMap<String, Any?> = HashMap()
        // Requires a logged-in user; the non-null assertion throws if userId is null.
        params["userId"] = UserExt.INSTANCE.userId!!
        observed(apiStores.getAddFriendTime(params)) {
            if (it!!.success) block(it.data as Boolean) else showMsg(it.msg)
        }
    }

    /**
     * 页码变化时重新查询用户列表
     */
    private var pageObserved = false

    fun queryUserByUserSearchVip() {
        // The flag keeps repeated calls from adding more observers, which would send duplicate
        // requests for each page change.
        if (!pageObserved) {
            pageObserved = true
            page.observed { getUserList() }
        }
        // Setting page to 1 triggers the fetch through the observer registered above, so every
        // call restarts from the first page.
        page.value = 1
    }

    private fun getUserList() {
        val params: MutableMap<String, Any?> = HashMap()
        // With no userId the request is skipped entirely and userVipList keeps its old value.
        if (UserExt.INSTANCE != null && UserExt.INSTANCE.userId != null) {
            params["userId"] = UserExt.INSTANCE.userId!!
            // For example, setting page to 2 sends index 2 with count 5 for the next five users.
            params["index"] = page.value
            params["count"] = 5
            observed(apiStores.queryUserByUserSearch(params)) {
                if (it!!.success) {
                    // Each response replaces the list rather than appending to it.
                    userVipList?.value = it.data
                } else {
                    it.msg?.let { msg -> showMsg(msg) }
                }
            }
        }
    }


    fun friendManageAddFriend(friendId: String, markUser: String, success: () -> Unit) {
        val params: MutableMap<String, Any?> = HashMap()
        params["userId"] = UserExt.INSTANCE.userId!!
        params["friendId"] = friendId
        params["source"] = "Android"
        observed(apiStores.friendManageAddFriend(params)) {
            if (it!!.success) {
                // markUser is passed to TencentIm as the friend's remark, and success runs after
                // this call.
                TencentIm.addFriend(friendId, markUser, null)
                success()
            } else {
                it.msg?.let { msg -> showMsg(msg) }
            }
        }
    }

    fun closeScanBg(rl: RelativeLayout) {
        // The layout is hidden only after RxUtils.delay(2) elapses, not at once.
        RxUtils.delay(2) {
            rl.visibility = View.GONE
        }
    }

    fun openScanBg(rl: RelativeLayout) {
        rl.visibility = View.VISIBLE
    }

    /**
     * 举报
     */
    fun report(
        userId: String, content: String
    ) {
        val params: MutableMap<String, Any?> = HashMap()
        params["userId"] = UserExt.INSTANCE.userId!!
        params["reportUserId"] = userId
        params["msg"] = content
        // The server message is shown whether the report succeeds or fails.
        observed(apiStores.report(params)) {
            if (it!!.success) {
                it.msg?.let { msg -> showMsg(msg) }
            } else {
                it.msg?.let { msg -> showMsg(msg) }
            }
        }
    }

    fun getUserIntentionInfoById(userId: String, function: (UserIntentionInfo?) -> Unit) {
        val params: MutableMap<String, Any?> = HashMap()
        params["userId"] = userId
        observed(apiStores.getUserIntentionInfoById(params)) {
            if (it!!.success) {
                // The result is both stored for observers and passed to the callback, and this
                // happens even when data is null.
                userIntentionInfo.value = it.data
                function(it.data)
            } else
                showMsg(it.msg)
        }
    }
}
