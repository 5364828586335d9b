/*
 * Holds the network calls behind the approval screen: loading the current user, paging users,
 * fetching a user's question, sending a friend request and reporting. It also has two helpers that
 * show or hide a scan background. Each call builds a parameter map and hands the ApiStore result
 * to observed with a callback. The user list is driven by page, whose observer fetches into
 * userVipList.
 */
package com.jallavel.youfushejiao.pal.ui.approval

import android.view.View
import android.widget.RelativeLayout

import androidx.lifecycle.MutableLiveData

import com.jallavel.common.UserExt
import com.jallavel.common.base.BaseViewModel
import com.jallavel.common.model.AnswerInfo
import com.jallavel.common.model.UserInfo
import com.jallavel.common.rx.RxUtils
import com.jallavel.common.utils.GsonUtil
import com.jallavel.common.utils.SPUtil
import com.jallavel.common.utils.ext.showMsg
import com.jallavel.youfushejiao.pal.http.ApiStore
import com.jallavel.youfushejiao.pal.ui.TencentIm

class YouFuApprovalFragModule : BaseViewModel<ApiStore>(ApiStore::class.java) {

    var userVipList = MutableLiveData<List<UserInfo>>()
    var page = MutableLiveData<Int>()

    fun getUserInfoById(block: () -> Unit) {
        val map = hashMapOf<String, Any?>()
        map["userId"] = UserExt.INSTANCE.userId!!
        getApiStores().getUserInfoById(map) observed { response ->
            // 缓存个人信息
            val gsonData = GsonUtil.gsonString(response?.data!!)
            SPUtil.setSharedStringData("userInfo", gsonData!!)
            UserExt.INSTANCE.initUser(response!!.data!!)
            block()
        }
    }

    /**
     * Guards against registering a second observer on page when queryUserByApproval runs again.
     */
    private var pageObserved = false

    fun queryUserByApproval() {
        if (!pageObserved) {
            pageObserved = true
            page observed {
                getUserList()
            }
        }

        // Resetting to 1 restarts the list from the first page, because getUserList sends this
        // value as index.
        page.value = 1
    }

    private fun getUserList() {
        val map = hashMapOf<String, Any?>()
        map["userId"] = UserExt.INSTANCE.userId!!
        map["index"] = page.value
        // Page size is fixed at five users per request.
        map["count"] = 5
        getApiStores().queryUserByUserSearchAuth(map) observed { response ->

            if (response!!.success)
                userVipList.value = response.data
            else {
                response.msg?.let { showMsg(it) }
            }
        }
    }

    fun getQuestion(userId: String, block: (AnswerInfo?) -> Unit) {
        val map = hashMapOf<String, Any?>()
        map["userId"] = userId
        getApiStores().getQuestion(map) observed { response ->
            if (response!!.success)
                // data may be null even on success, which is why the callback takes AnswerInfo?.
                block(response.data)
            else showMsg(response.msg)
        }
    }

    fun friendManageAddFriend(friendId: String, markUser: String, success: () -> Unit) {
        val map = hashMapOf<String, Any?>()
        map["userId"] = UserExt.INSTANCE.userId!!
        map["friendId"] = friendId
        map["source"] = "Android"

        getApiStores().friendManageAddFriend(map) observed { response ->
            if (response!!.success) {
                // The IM friend entry is added only after the server accepts the request, passing
                // markUser along.
                TencentIm.addFriend(friendId, markUser, null)
                success()
            } else
                response.msg?.let { showMsg(it) }
        }
    }

    fun closeScanBg(rl: RelativeLayout) {
        // Hiding is deferred through RxUtils.delay, whereas openScanBg shows the view at once.
        RxUtils.delay(2) {
            rl.visibility = View.GONE
        }
    }

    fun openScanBg(rl: RelativeLayout) {
        rl.visibility = View.VISIBLE
    }

    fun report(userId: String, content: String) {
        val map = hashMapOf<String, Any?>()
        map["userId"] = UserExt.INSTANCE.userId!!
        map["reportUserId"] = userId
        map["msg"] = content

        getApiStores().report(map) observed { response ->
            if (response?.success!!)
                response.msg?.let { showMsg(it) }
            else {
                response.msg?.let { showMsg(it) }
            }
        }
    }
}
