/*
 * Handles phone, password, SMS-code, third-party and WeChat sign-in, plus sending SMS codes and
 * uploading the push registration id. Each method puts its parameters in a string map and passes
 * the ApiStore call to observed() with a callback. When a login succeeds, the user payload is
 * serialized with GsonUtil, stored in shared preferences under "userInfo", and loaded into
 * UserExt.INSTANCE before the caller's callback runs. Failures show the server's msg.
 * setRegistrationId reads UserExt.INSTANCE.userId, so it depends on a login having set up the user
 * first.
 */
package com.jallavel.youfushejiao.ui.login

import com.jallavel.common.UserExt
import com.jallavel.common.base.BaseViewModel
import com.jallavel.common.utils.GsonUtil
import com.jallavel.common.utils.LogUtils
import com.jallavel.common.utils.SPUtil
import com.jallavel.common.utils.ext.showMsg
import com.jallavel.youfushejiao.http.ApiStore
import com.jallavel.youfushejiao.http.enum_.ThirdLoginType

class LoginViewModel : BaseViewModel<ApiStore>(ApiStore::class.java) {

    /**
     * 极光id (its setter has another JVM name: setRegistrationId uploads it)
     */
    @set:JvmName("putRegistrationId")
    var registrationId: String = ""

    /**
     * 手机号单独登录
     */
    fun loginOnlyPhone(phone: String, loginSuccess: (LoginType) -> Unit) {
        val map: MutableMap<String, String> = HashMap()
        map["phone"] = phone
        observed(apiStores.loginOnlyPhone(map)) {
            // Loading is dismissed before the success check, so it clears on both outcomes.
            dismissLoading()
            // The !! operators throw if the response or its data is null.
            if (it!!.success) {
                var userString = GsonUtil.gsonString(it.data!!)
                // The user is saved and set up in UserExt before loginSuccess runs, so the
                // callback already sees the logged-in user.
                SPUtil.setSharedStringData("userInfo", userString!!)
                UserExt.INSTANCE.initUser(it.data!!)
                // The LoginType tells the shared callback which method signed in.
                loginSuccess(LoginType.ONLY_PHONE)
            } else {
                it.msg?.showMsg()
            }
        }
    }

    /**
     * 账号密码登录
     */
    fun loginByPhone(phone: String, passWord: String, loginSuccess: (LoginType) -> Unit) {
        val map: MutableMap<String, String> = HashMap()
        map["phone"] = phone
        map["password"] = passWord
        observed(apiStores.loginByPhone(map)) {
            dismissLoading()
            if (it!!.success) {
                var userString = GsonUtil.gsonString(it.data!!)
                SPUtil.setSharedStringData("userInfo", userString!!)
                UserExt.INSTANCE.initUser(it.data!!)
                // Unlike loginOnlyPhone, this sends a password field along with the phone.
                loginSuccess(LoginType.PASSWORD)
            } else {
                it.msg?.showMsg()
            }
        }
    }

    /**
     * 手机号加短信验证码登录
     */
    fun loginBySmsCode(phone: String, smsCode: String, loginSuccess: (LoginType) -> Unit) {
        val map: MutableMap<String, String> = HashMap()
        map["phone"] = phone
        map["code"] = smsCode
        observed(apiStores.loginByPhone(map)) {
            dismissLoading()
            if (it!!.success) {
                var userString = GsonUtil.gsonString(it.data!!)
                SPUtil.setSharedStringData("userInfo", userString!!)
                UserExt.INSTANCE.initUser(it.data!!)
                // MSM_CODE is reported here, so callers can tell this path from PASSWORD.
                loginSuccess(LoginType.MSM_CODE)
            } else {
                it.msg?.showMsg()
            }
        }
    }

    /**
     * 第三方登录
     */
    fun thirdLogin(
        unionId: String,
        type: ThirdLoginType,
        loginSuccess: (LoginType) -> Unit,
        loginFail: () -> Unit
    ) {
        val map: MutableMap<String, String> = HashMap()
        map["account"] = unionId
        map["Type"] = type.type
        observed(apiStores.thirdLogin(map)) {
            dismissLoading()
            // On success only userId is taken from the login response, and a second request
            // fetches the full profile that gets stored.
            if (it?.success!!) {
                val map1: MutableMap<String, String> = HashMap()
                map1["userId"] = it?.data?.userId!!
                observed(apiStores.getUserInfoById(map1)) {
                    val userString = GsonUtil.gsonString(it?.data!!)
                    SPUtil.setSharedStringData("userInfo", userString!!)
                    UserExt.INSTANCE.initUser(it.data!!)
                    loginSuccess(LoginType.THIRD_LOGIN)
                }
            } else {
                // A 1403 response still carries a userId: the user is fetched, stored and
                // initialized as on success, but loginFail runs instead of loginSuccess.
                if (it != null && it.code == 1403) {
                    //获取用户信息
                    val map1: MutableMap<String, String> = HashMap()
                    map1["userId"] = it.data?.userId!!
                    // Loading was already dismissed above, so this nested request shows none.
                    observed(apiStores.getUserInfoById(map1)) {
                        val userString = GsonUtil.gsonString(it?.data!!)
                        SPUtil.setSharedStringData("userInfo", userString!!)
                        UserExt.INSTANCE.initUser(it.data!!)
                        loginFail()
                    }
                } else {
                    // Any other failure only shows the message, and neither callback is called.
                    it?.msg?.showMsg()
                }
            }
        }
    }

    /**
     * 获取微信的AccessToken
     */
    fun accessToken(
        code: String,
        success: ((unionId: String) -> Unit)
    ) {
        val map: MutableMap<String, String> = HashMap()
        map["appid"] = "YOUR_WECHAT_APP_ID"
        map["secret"] = "YOUR_WECHAT_APP_SECRET"
        map["code"] = code
        map["grant_type"] = "authorization_code"
        // The response's unionid is passed to success and can serve as thirdLogin's unionId. A
        // null unionid throws, and loading is never dismissed here.
        observed(apiStores.accessToken(map)) {
            val weiXinInfo = it
            success(weiXinInfo?.unionid!!)
        }
    }

    /**
     * 发送短信验证吗
     */
    fun sendSmsCode(phone: String) {
        val map: MutableMap<String, String> = HashMap()
        map["phone"] = phone
        observed(apiStores.sendSmsCode(map)) {
            // On success the toast repeats the phone number the code was sent to.
            if (it!!.success) {
                "验证码已发送到$phone".showMsg()
            } else {
                it.msg?.showMsg()
            }
        }
    }

    /**
     * 上传极光id
     */
    fun setRegistrationId(registerId: String) {
        val map = HashMap<String, Any>()
        // UserExt.INSTANCE.userId!! throws if no user has been initialized yet.
        map["userId"] = UserExt.INSTANCE.userId!!
        map["registrationId"] = registerId
        LogUtils.e("setRegistrationId", "setRegistrationId  " + map)
        // Only failures are reported; success stays silent.
        observed(apiStores.setRegistrationId(map)) { baseResponse ->
            if (!baseResponse!!.success) {
                baseResponse.msg.showMsg()
            }
        }
    }

}
