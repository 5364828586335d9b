/*
 * Backs the verification screen. getVerification loads the current user's saved question into
 * answerInfo. setVerification chains two requests: it saves the question and answer, then saves
 * the add-friend type, and only then runs the caller's block. A failed response at either step
 * shows its msg and ends the chain.
 */
package com.jallavel.youfushejiao.mine.ui

import androidx.lifecycle.MutableLiveData
import com.jallavel.common.UserExt
import com.jallavel.common.base.BaseViewModel
import com.jallavel.common.model.AnswerInfo
import com.jallavel.common.utils.GsonUtil
import com.jallavel.common.utils.ext.showMsg
import com.jallavel.youfushejiao.mine.http.ApiStore
import com.jallavel.youfushejiao.mine.http.param.VerificationParam

class FriendVerificationQuestionModule : BaseViewModel<ApiStore>(ApiStore::class.java) {
    val answerInfo = MutableLiveData<AnswerInfo>()

    fun getVerification() {
        val map = HashMap<String, String>()
        map["userId"] = UserExt.INSTANCE.userId!!
        observed(
            apiStores.getVerification(map)
        ) {
            // The !! on it throws if the response itself is null.
            if (it!!.success) {
                answerInfo.value = it.data

            } else {
                showMsg(it.msg)
            }
        }
    }

    fun setVerification(
        param: HashMap<String, String>,
        verificationParam: VerificationParam,
        block: () -> Unit
    ) {
        observed(
            apiStores.setVerification(param)
        ) {
            // Loading is cleared on the first response, before the second request starts.
            dismissLoading()
            if (it!!.success) {
                // This changes the caller's object, so the activity's param also holds 3
                // afterwards.
                verificationParam.typeAddFriend = 3
                setAddType(verificationParam, block)

            } else {
                showMsg(it.msg)
            }
        }
    }

    private fun setAddType(
        param: VerificationParam,
        block: () -> Unit
    ) {
        observed(
            apiStores.setAddType(GsonUtil.transBean2AnyMap(param))
        ) {
            if (it!!.success) {
                showMsg("保存成功")
                block()
            } else {
                showMsg(it.msg)
            }
        }
    }
}
