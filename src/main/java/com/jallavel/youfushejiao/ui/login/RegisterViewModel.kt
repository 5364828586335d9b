/*
 * Sends the three register-screen requests through the base class's observed helper and turns each
 * reply into either a toast or a callback to the activity. The two register calls dismiss the
 * loading that the activity started.
 */
package com.jallavel.youfushejiao.ui.login

import com.jallavel.common.base.BaseViewModel
import com.jallavel.common.model.UserInfo
import com.jallavel.common.utils.ext.showMsg
import com.jallavel.youfushejiao.http.ApiStore

class RegisterViewModel : BaseViewModel<ApiStore>(ApiStore::class.java) {
    /**
     * 发送验证码
     */
    fun sendSmsCode(phone: String) {
        val userInfo: HashMap<String, String> = HashMap()
        userInfo["phone"] = phone
        observed(apiStores.sendSmsCode(userInfo)) {
            // A null response makes this !! throw.
            if (it!!.success) {
                showMsg("验证码已发送到$phone")
            } else {
                showMsg(it.msg)
            }
        }
    }

    /**
     * 注册请求
     */
    fun commitRegister(param: HashMap<String, String>, loginSuccess: (UserInfo?, jumMain: Boolean) -> Unit) {
        observed(apiStores.commitRegister(param)) {
            dismissLoading()
            // An ordinary sign-up always reports jumMain false, so the user goes on to fill in
            // their profile.
            if (it?.success!!) {
                loginSuccess(it?.data, false)
            } else {
                showMsg(it!!.msg)
            }
        }
    }

    /**
     * 第三方注册请求
     */
    fun commitThirdRegister(param: HashMap<String, String>, loginSuccess: (UserInfo?, jumMain: Boolean) -> Unit) {
        observed(apiStores.commitThirdRegister(param)) {
            dismissLoading()
            if (it?.success!!) {
                loginSuccess(it?.data, true)
            } else {
                // Code 201 still counts as registered, but it routes to the profile screen instead
                // of the main screen. Other failures show a message only when one is present.
                if (it?.code == 201) {
                    loginSuccess(it.data, false)
                } else {
                    it?.msg?.let { str -> showMsg(str) }
                }
            }
        }
    }
}
