/*
 * Backs the phone-change screen with two ApiStore requests. Each method builds a string map of
 * form fields, then hands the call to observed with a callback that branches on the response's
 * success flag and shows its msg. changePhoneNumber also adds the stored userId and both
 * number-code pairs. On success it invokes the activity's callback.
 */
package com.jallavel.youfushejiao.mine.ui

import com.jallavel.common.UserExt
import com.jallavel.common.base.BaseViewModel
import com.jallavel.common.utils.ext.showMsg
import com.jallavel.youfushejiao.mine.http.ApiStore
import kotlin.reflect.KFunction

class ChangePhoneNumberSecondModule : BaseViewModel<ApiStore>(ApiStore::class.java) {

    fun sendSmsCode(phone: String) {
        val map = HashMap<String, String>()
        map["phone"] = phone
        // it!! throws if observed delivers a null response.
        observed(apiStores.sendSmsCode(map), {
            if (it!!.success) {
                showMsg("验证码已发送到$phone")
            } else {
                it.msg?.let { msg -> showMsg(msg) }
            }


        })
    }

    fun changePhoneNumber(
        phone: String,
        newVerificationCode: String,
        oldPhoneNumber: String,
        oldVerificationCode: String,
        changeNumberSuccess: KFunction<Unit>
    ) {

        val map = HashMap<String, String>()
        // Throws if no userId is stored for the current user.
        map["userId"] = UserExt.INSTANCE.userId!!
        map["phoneOld"] = oldPhoneNumber
        map["codeOld"] = oldVerificationCode
        map["phone"] = phone
        map["code"] = newVerificationCode
        observed(apiStores.updatephoneNum(map), {
            // The reference to a no-argument function also implements () -> Unit, so the cast
            // succeeds and the call runs it.
            if (it!!.success) {
                showMsg(it.msg)
                (changeNumberSuccess as () -> Unit)()
            } else {
                showMsg(it.msg)
            }
        })
    }
}
