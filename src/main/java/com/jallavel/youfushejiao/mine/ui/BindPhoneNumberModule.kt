/*
 * Sends two phone-number requests through the apiStores calls: one asks for an SMS code for a
 * phone, the other binds a phone to the current user using that code. Each request is a string map
 * handed to observed with a handler that reads the response's success flag and msg.
 */
package com.jallavel.youfushejiao.mine.ui

import com.jallavel.common.UserExt
import com.jallavel.common.base.BaseViewModel
import com.jallavel.common.utils.ext.showMsg
import com.jallavel.youfushejiao.mine.http.ApiStore
import kotlin.reflect.KFunction0

class BindPhoneNumberModule : BaseViewModel<ApiStore>(ApiStore::class.java) {
    fun sendSmsCode(phone: String) {
        val map = hashMapOf<String, String>()
        map["phone"] = phone
        observed(apiStores.sendSmsCode(map)) {
            // The handler assumes a non-null response (it!!). On failure, a null msg shows nothing
            // here, whereas changePhoneNumber passes msg to showMsg directly.
            if (it!!.success) {
                showMsg("验证码已发送到${phone}")
            } else
                it.msg?.let { it1 -> showMsg(it1) }
        }
    }

    fun changePhoneNumber(
        phone: String,
        newVerificationCode: String,
        changeNumberSuccess: KFunction0<Unit>
    ) {
        val map = hashMapOf<String, String>()
        // getUserId()!! throws if no user id is stored, before any request is sent.
        map["userId"] = UserExt.INSTANCE.getUserId()!!
        map["phone"] = phone
        map["code"] = newVerificationCode
        observed(apiStores.ThirdupdatephoneNum(map)) {
            if (it!!.success) {
                showMsg(it.msg)
                // The caller's callback runs only on success, after the server message is shown.
                changeNumberSuccess()
            } else
                showMsg(it.msg)
        }
    }
}
