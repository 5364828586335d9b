/*
 * Backs the phone-change screen. getUserInfoById fetches the user, caches it as JSON under
 * "userInfo", loads it into UserExt and posts it to userInfo, which the activity observes.
 * sendSmsCode requests a code and only reports the outcome as a message.
 */
package com.jallavel.youfushejiao.mine.ui

import androidx.lifecycle.MutableLiveData

import com.jallavel.common.UserExt
import com.jallavel.common.base.BaseViewModel
import com.jallavel.common.model.UserInfo
import com.jallavel.common.utils.GsonUtil
import com.jallavel.common.utils.SPUtil
import com.jallavel.common.utils.ext.showMsg
import com.jallavel.youfushejiao.mine.http.ApiStore

class ChangePhoneNumberModule : BaseViewModel<ApiStore>(ApiStore::class.java) {
    var userInfo: MutableLiveData<UserInfo> = MutableLiveData()
    fun getUserInfoById() {
        var map = HashMap<String, String>()
        // Throws if no user id is stored.
        map["userId"] = UserExt.instance.getUserId()!!
        observed(
            getApiStores().getUserInfoById(map)
        ) {
            // A null response or null success flag throws here instead of reaching the else
            // branch.
            if (it?.success!!) {
                SPUtil.setSharedStringData(
                    "userInfo",
                    GsonUtil.gsonString(it.data!!)!!
                )
                // The cache and UserExt are updated before userInfo is posted, so observers run
                // with both already holding the new user.
                UserExt.instance.initUser(it.data!!)
                userInfo.value = it.data
            }else{
                it.msg.showMsg()
            }
        }
    }

    fun sendSmsCode(phone: String) {
        var map = HashMap<String, String>()
        map["phone"] = phone
        observed(getApiStores().sendSmsCode(map)) {
            if (it?.success!!) {
                "验证码已发送到$phone".showMsg()
            } else {
                it.msg?.showMsg()
            }
        }
    }
}
