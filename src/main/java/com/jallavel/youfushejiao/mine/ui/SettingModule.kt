/*
 * Backs the settings screen. Each request sends a map holding only the userId taken from UserExt
 * and is handled in an observed callback. A successful user fetch caches the user as JSON in
 * shared preferences, refreshes UserExt and publishes the user on userInfo. On failure it shows
 * the server msg, or a fallback toast when msg is empty, and dismisses loading.
 */
package com.jallavel.youfushejiao.mine.ui

import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import com.jallavel.common.UserExt
import com.jallavel.common.base.BaseViewModel
import com.jallavel.common.model.UserInfo
import com.jallavel.common.utils.GsonUtil
import com.jallavel.common.utils.SPUtil
import com.jallavel.common.utils.ToastUtils
import com.jallavel.common.utils.ext.showMsg
import com.jallavel.youfushejiao.mine.http.ApiStore

class SettingModule: BaseViewModel<ApiStore>(ApiStore::class.java){

    /**
     * The activity observes this; cancelcancelAccount also writes its response data here.
     */
    var userInfo = MutableLiveData<UserInfo>()

    fun getUserInfoById (){
        val map = HashMap<String, String>()
        // The !! throws if UserExt holds no user id.
        map["userId"] = UserExt.INSTANCE.getUserId()!!
        observed(apiStores.getUserInfoById(map), {
            // A null response or a null success flag throws here, before either branch runs.
            if (it?.success!! && it.data != null) {
                val user = it.data!!
                val userStr = GsonUtil.gsonString(user)!!
                // The user is stored as a JSON string under the key "userInfo".
                SPUtil.setSharedStringData("userInfo", userStr)
                UserExt.INSTANCE.initUser(it.data!!)
                userInfo.value = it.data

            } else {
                if (!TextUtils.isEmpty(it.msg)) {
                    showMsg(it.msg)
                } else {
                    ToastUtils.showShortToast( "获取用户信息失败")
                }
                dismissLoading()
            }
        })

    }
    fun cancelcancelAccount(){//注销账号
        val map = HashMap<String, String>()
        map["userId"] = UserExt.INSTANCE.getUserId()!!
        observed(apiStores.cancelAccount(map), {
            if (it?.success!!) {
                // Pushing data here reaches the activity's observer before the session is cleared
                // by loginOut.
                userInfo.value = it.data
                showMsg("注销成功")
                UserExt.INSTANCE.loginOut()

            } else {
                if (!TextUtils.isEmpty(it.msg)) {
                    showMsg(it.msg)
                } else {
                    ToastUtils.showShortToast( "获取用户信息失败")
                }
                dismissLoading()
            }
        })
    }
}
