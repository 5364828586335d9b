/*
 * Sends the current user's account data to the server through ApiStore and hands the replies back
 * to the screen. Each request method builds a string map keyed by UserExt.INSTANCE.userId and
 * passes the ApiStore call to observed, then handles the reply in observed's callback. Results
 * reach the caller through supplied callbacks or through the userInfo and userShareInfo LiveData
 * fields, and failures mostly appear through showMsg. A user id must be set before any request,
 * because every request reads it with !! and would throw NullPointerException otherwise.
 */
package com.jallavel.youfushejiao.ui.main

import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.alibaba.android.arouter.launcher.ARouter
import com.jallavel.common.UserExt
import com.jallavel.common.base.BaseViewModel
import com.jallavel.common.dialog.CommonOkWithCancelDialog
import com.jallavel.common.model.UserInfo
import com.jallavel.common.model.UserShareInfo
import com.jallavel.common.utils.GsonUtil
import com.jallavel.common.utils.LogUtils
import com.jallavel.common.utils.SPUtil
import com.jallavel.common.utils.ext.showMsg
import com.jallavel.youfushejiao.http.ApiStore

import kotlin.reflect.KFunction0

class MainViewModel : BaseViewModel<ApiStore>(ApiStore::class.java) {

    /**
     * 发送地址
     */
    fun sendLocation(province: String, city: String, sendLocationSuccess: KFunction0<Unit>) {
        val map = HashMap<String, String>()
        map["userId"] = UserExt.INSTANCE.userId!!
        // The server gets one region string with a single space between the two parts, so province
        // "Guangdong" and city "Shenzhen" are sent as "Guangdong Shenzhen".
        map["region"] = "$province" + " " + "$city"
        observed(getApiStores().updateRegion(map)) {
            if (it!!.success) {
                sendLocationSuccess()
            } else {
                showMsg(it.msg)
            }
        }
    }

    fun updateDeviceToken(uniqueDeviceId: String, function: () -> Unit) {
        val map = HashMap<String, String>()
        map["userId"] = UserExt.INSTANCE.userId!!
        map["deviceToken"] = uniqueDeviceId
        observed(getApiStores().updateDeviceToken(map)) {
            if (it!!.success) {
                function()
            } else {
                // A failed token update is only written to the log, so the user sees nothing and
                // function is not called.
                Log.d("Error", it!!.msg)
            }
        }
    }

    fun setRegistrationId(registerId: String) {
        val map = HashMap<String, String>()
        map["userId"] = UserExt.INSTANCE.userId!!
        map["registrationId"] = registerId
        LogUtils.e("setRegistrationId", "setRegistrationId  $map")
        observed(getApiStores().setRegistrationId(map)) {
            // Only failures show a message, and success has no callback, so callers cannot tell
            // when the registration id was stored.
            if (!it!!.success) {
                showMsg(it.msg)
            }
        }
    }

    /**
     * 购买会员
     */
    fun buyVipPerMonth(amount: String, type: String, buySuccess: () -> (Unit)) {
        val map = HashMap<String, String>()
        map["userId"] = UserExt.INSTANCE.userId!!
        map["amount"] = amount
        map["type"] = type
        observed(getApiStores().buyVipPerMonth(map)) {
            dismissLoading()
            if (it!!.success) {
                // Two results are checked here: success means the request itself was handled,
                // while data.isSuccess says whether the payment went through.
                if (it.data!!.isSuccess!!) {
                    //提示支付成功
                    buySuccess()
                } else {
                    //提示支付失败
                    it.msg?.let { it1 -> showMsg(it1) }
                }
            } else {
                // On a failed request, only code 1501 opens the top-up dialog. Any other failure
                // shows msg, but only when msg is not null.
                if (it.code == 1501) {//余额不足
                    showRemainNoEnough()
                } else {
                    //提示支付失败
                    it.msg?.let { it1 -> showMsg(it1) }
                }
            }

        }
    }

    //上传距离
    fun setUserdistance(lon: Double, lat: Double) {
        val map = HashMap<String, String>()
        map["userId"] = UserExt.INSTANCE.userId!!
        map["lon"] = lon.toString()
        map["lat"] = lat.toString()
        // The reply is ignored, and the callback only clears the loading state.
        observed(getApiStores().setUserdistance(map)) {
            dismissLoading()
        }
    }


    private fun showRemainNoEnough() {
        // context comes from BaseViewModel and must be non-null here, or the !! throws.
        val dialog = CommonOkWithCancelDialog(context!!)
        dialog.setContent("余额不足,请前往充值")
        dialog.setTitle("提示")
        // Confirming closes the dialog, then ARouter opens the wallet route so the user can top
        // up.
        dialog.setMOnCommonDialogOkClickListener { dialog ->
            dialog.dismiss()
            // 跳转到充值界面
            ARouter.getInstance().build("/mine/mineWalletActivity").navigation()
        }
        dialog.setMOnCommonDialogCancelClickListener { dialog ->
            dialog.dismiss()
        }
        dialog.showDialogCentre()
    }

    val userInfo = MutableLiveData<UserInfo>()

    //刷新用户信息
    fun getUserInfo_2() {
        val map = HashMap<String, String>()
        map["userId"] = UserExt.INSTANCE.userId!!
        observed(getApiStores().getUserInfoById(map)) {
            if (it!!.success) {
                if (it.data.toString().isNotEmpty()) {
                    run {
                        // The user is saved as JSON under the "userInfo" key so it can be read
                        // back later.
                        SPUtil.setSharedStringData("userInfo", GsonUtil.gsonString(it.data!!)!!)
                    }
                }
                // UserExt is updated before userInfo is set, so observers of userInfo already see
                // the new user in UserExt.
                UserExt.INSTANCE.initUser(it.data!!)
                userInfo.value = it.data
            } else {
                showMsg(it.msg)
            }
        }
    }

    val userShareInfo = MutableLiveData<UserShareInfo>()

    //刷新用户直推信息
    fun getUserShareInfo_2() {
        val map = HashMap<String, String>()
        map["userId"] = UserExt.INSTANCE.userId!!
        observed(getApiStores().getUserShareInfoById(map)) {
            if (it!!.success) {
                // If the request fails, userShareInfo keeps its previous value.
                userShareInfo.value = it.data
            } else {
                showMsg(it.msg)
            }
        }
    }

    fun setUserShareInfo() {
        val map = HashMap<String, String>()
        map["userId"] = UserExt.INSTANCE.userId!!
        observed(getApiStores().setUserShareInfoById(map)) {
            // Only failures are reported, and success triggers nothing here.
            if (!it!!.success) {
                showMsg(it.msg)
            }
        }
    }
}
