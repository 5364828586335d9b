/*
 * Sends the two password-recovery requests through ApiStore and turns each response into a toast
 * or a success callback. sendSmsCode always shows the server result as a message. commitPassWord
 * dismisses the activity's loading indicator before it handles the result.
 */
package com.jallavel.youfushejiao.ui.login

import com.jallavel.common.base.BaseViewModel
import com.jallavel.common.utils.LogUtils
import com.jallavel.common.utils.ext.showMsg
import com.jallavel.youfushejiao.http.ApiStore

/**
 * 手机号密码找回
 */
class PhoneRetrieveViewModel : BaseViewModel<ApiStore>(ApiStore::class.java) {
    fun sendSmsCode(phone: String) {
        val map = hashMapOf("phone" to phone)
        observed(apiStores.sendSmsCode(map)) {
            // A null response is turned into a NullPointerException inside the observed callback.
            if(null == it) throw NullPointerException()
            if (it.success) showMsg("验证码已发送到$phone") else showMsg(it.msg)
        }
    }

    fun commitPassWord(
        phone: String,
        smsCode: String,
        passWord: String,
        modifySuccess: () -> Unit
    ) {
        val map = hashMapOf(
            "phone" to phone,
            "code" to smsCode,
            "password" to passWord
        )
        // Subtracting the keys builds a new map, so the log shows only the phone while the request
        // still carries all three fields.
        LogUtils.d("commitPassWord  ", "map   " + (map - "password" - "code").toString())
        observed(apiStores.commitPassWord(map)) {
            dismissLoading()
            if (it?.success!!) modifySuccess() else it?.msg?.let { it1 -> showMsg(it1) }
        }
    }
}
