/*
 * Holds the user shown on the member screen and sends the purchase and user-refresh requests for
 * the current UserExt userId. buyVip dismisses the loading that the caller started and runs the
 * success callback only when both the response and its data report success. Otherwise it shows the
 * server message. fetchUserInfo saves the fresh user as JSON in SharedPreferences, updates
 * UserExt, and then posts it to userInfo.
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

class MineMemberOpenModule : BaseViewModel<ApiStore>(ApiStore::class.java) {
    val userInfo = MutableLiveData<UserInfo>()

    fun fetchUserInfo() {
        val params = hashMapOf<String, Any>()
        // Needs a logged-in userId. The !! throws if none is set.
        params["userId"] = UserExt.INSTANCE.userId!!
        apiStores.getUserInfoById(params).observed {
            if (it?.success!!) {
                val res = it?.data!!
                // Persisted and pushed to UserExt before the LiveData update, so observers see a
                // user that is already stored globally.
                SPUtil.setSharedStringData("userInfo", GsonUtil.gsonString(res)!!)
                UserExt.INSTANCE.initUser(res)
                userInfo.value = it?.data
            } else it?.msg?.showMsg()
        }
    }

    /****************************充值*****************************************/
    fun buyVip(month: Int, buySuccess: () -> Unit) {
        val params = hashMapOf<String, Any>()
        params["userId"] = UserExt.INSTANCE.userId!!
        // The amount sent is the month count, for example 6 for the six-month option.
        params["amount"] = month
        apiStores.buyVip(params).observed {
            dismissLoading()
            if (it?.success!!) {
                // The outer flag is the request result and the inner flag the purchase result.
                // Both must be true to call buySuccess.
                if (it?.data?.isSuccess!!) {
                    buySuccess.let { it() }
                } else {
                    it?.msg?.showMsg()
                }
            } else {
                it?.msg?.showMsg()
            }
        }
    }
}
