/*
 * Fetches, submits and resets the current user's make-friend intention info. A fetch posts the
 * data into userIntentionInfo. A submit turns the param bean into a map, sends it, and passes the
 * returned data to the caller's callback. A reset calls its block on success. Every failed
 * response shows the server msg and skips the callback.
 */
package com.jallavel.youfushejiao.mine.ui

import androidx.lifecycle.MutableLiveData
import com.jallavel.common.UserExt
import com.jallavel.common.base.BaseViewModel
import com.jallavel.common.model.UserIntentionInfo
import com.jallavel.common.utils.GsonUtil
import com.jallavel.common.utils.ext.showMsg
import com.jallavel.youfushejiao.mine.http.ApiStore
import com.jallavel.youfushejiao.mine.http.param.UserInfoIntentionParam

class MakeFriendIntentionViewModel : BaseViewModel<ApiStore>(ApiStore::class.java) {
    var userIntentionInfo = MutableLiveData<UserIntentionInfo>()

    /**
     * 提交信息
     */
    fun updateUserIntentionInfo(param: UserInfoIntentionParam, function: (UserIntentionInfo?) -> Unit) {
        // GsonUtil.transBean2AnyMap turns the bean into the map that the request sends.
        commitUserIntentionInfo(GsonUtil.transBean2AnyMap(param), function)
    }

    /**
     * 提交信息
     */
    private fun commitUserIntentionInfo(param: HashMap<String, Any>, function: (UserIntentionInfo?) -> Unit) {
        observed(
            apiStores.setUserIntentionInfoById(param)
        ) {
            // Only the submit path dismisses loading; fetch and reset never do.
            dismissLoading()
            if (it!!.success) {
                // The data can be null, so the callback takes a nullable value.
                function(it.data)
            } else {
                showMsg(it.msg)
            }
        }
    }

    /**
     * 获取意向信息
     */
    fun getUserIntentionInfoById() {
        val map = HashMap<String, String>()
        // The !! on userId throws if no user is logged in.
        map["userId"] = UserExt.INSTANCE.userId!!
        observed(
            apiStores.getUserIntentionInfoById(map)
        ) {
            if (it!!.success) {
                userIntentionInfo.value = it.data

            } else {
                showMsg(it.msg)
            }
        }
    }

    fun resetUserIntentionInfoById(block: () -> Unit) {
        val map = HashMap<String, String>()
        map["userId"] = UserExt.INSTANCE.userId!!
        observed(
            apiStores.resetUserIntentionInfoById(map)
        ) {
            if (it!!.success) {
                // The block gets nothing from the response and does not update userIntentionInfo.
                block()
            } else {
                showMsg(it.msg)
            }
        }
    }
}
