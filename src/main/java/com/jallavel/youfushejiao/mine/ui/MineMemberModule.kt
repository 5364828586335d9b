/*
 * Wraps the member endpoints of ApiStore in a view model that delivers results through LiveData or
 * callbacks. Each call builds a string map keyed by the current user id, passes the request to
 * observed, and handles the response in its block. Failures show the server message, except
 * purchase code 1501, which opens a dialog leading to the wallet screen.
 */
package com.jallavel.youfushejiao.mine.ui

import androidx.lifecycle.MutableLiveData

import com.alibaba.android.arouter.launcher.ARouter
import com.jallavel.common.UserExt
import com.jallavel.common.base.BaseViewModel
import com.jallavel.common.dialog.CommonOkWithCancelDialog
import com.jallavel.common.model.ServiceInfo
import com.jallavel.common.model.UserInfo
import com.jallavel.common.utils.GsonUtil
import com.jallavel.common.utils.SPUtil
import com.jallavel.common.utils.ext.showMsg
import com.jallavel.youfushejiao.mine.http.ApiStore

class MineMemberModule : BaseViewModel<ApiStore>(ApiStore::class.java){

    /**
     * Set only by loadUserInfo, after the profile has been cached and loaded into UserExt.
     */
    val userInfo = MutableLiveData<UserInfo>()

    /**
     * Set by queryUserServiceTime on success and left unchanged on failure.
     */
    val serviceInfo = MutableLiveData<ServiceInfo>()

    /**
     * 用户信息
     */
    fun loadUserInfo(){
        val map = HashMap<String, String>()
        // Requires a logged-in user, because a null id from UserExt throws here before any request
        // is sent.
        map["userId"] = UserExt.INSTANCE.getUserId()!!
        observed(apiStores.getUserInfoById(map)){
            if (it?.success!!){
                // Caches the profile as JSON under "userInfo" and refreshes UserExt before
                // updating the LiveData, so observers that read either source see the new profile.
                SPUtil.setSharedStringData("userInfo", GsonUtil.gsonString(it?.data!!)!!)
                UserExt.INSTANCE.initUser(it?.data!!)
                userInfo.value = it?.data
            }else{
                it?.msg?.let { msg -> showMsg(msg) }
            }
        }
    }

    /**
     * 获取vip的剩余时间
     */
    fun queryUserServiceTime(){
        val map = HashMap<String, String>()
        map["userId"] = UserExt.INSTANCE.getUserId()!!
        observed(apiStores.queryUserServiceTime(map)){
            if (it?.success!!){
                serviceInfo.value = it.data
            }else{
                it?.msg?.let { msg -> showMsg(msg) }
            }
        }
    }

    /**
     * 按月购买vip
     */
    fun buyVipPerMonth(amount : String, type : String, buySuccess : () -> Unit){
        val map = HashMap<String, String>()
        map["userId"] = UserExt.INSTANCE.getUserId()!!
        map["amount"] = amount
        map["type"] = type
        observed(apiStores.buyVipPerMonth(map)){
            // Runs first, so the loading indicator closes on every outcome, including errors.
            dismissLoading()
            if (it?.success!!){
                // Outer success means the request was handled, while data.isSuccess reports
                // whether the purchase went through, and only then is buySuccess invoked.
                if (it.data?.isSuccess!!){
                    buySuccess.invoke()
                }else{
                    it.msg?.let { msg -> showMsg(msg) }
                }
            }else{
                // With success=false and code 1501, the top-up dialog is shown instead of the
                // server message.
                if (it?.code!! == 1501){
                    showRemainNoEnough()
                }else{
                    it.msg?.let { msg -> showMsg(msg) }
                }
            }
        }
    }

    /**
     * 一次性购买vip
     */
    fun buyVipOnce( type : String,  buySuccess : () -> Unit){
        val map = HashMap<String, String>()
        map["userId"] = UserExt.INSTANCE.getUserId()!!
        map["type"] = type
        // Follows the same flow as buyVipPerMonth, without an amount in the request map.
        observed(apiStores.buyVipOnce(map)){
            dismissLoading()
            if (it?.success!!){
                if (it.data?.isSuccess!!){
                    buySuccess.invoke()
                }else{
                    it.msg?.let { msg -> showMsg(msg) }
                }
            }else{
                if (it?.code!! == 1501){
                    showRemainNoEnough()
                }else{
                    it.msg?.let { msg -> showMsg(msg) }
                }
            }
        }
    }

    /**
     * 余额不足弹窗，前往充值
     */
    private fun showRemainNoEnough(){
        // Needs a non-null context from BaseViewModel.
        val commonOkWithCancelDialog = CommonOkWithCancelDialog(context!!)
        commonOkWithCancelDialog.setContent("余额不足,请前往充值")
        commonOkWithCancelDialog.setTitle("提示")
        // Confirm closes the dialog and routes to the wallet activity, while cancel only closes
        // it.
        commonOkWithCancelDialog.setMOnCommonDialogOkClickListener {
            it.dismiss()
            ARouter.getInstance().build("/mine/mineWalletActivity")
                    .navigation()
        }
        commonOkWithCancelDialog.setMOnCommonDialogCancelClickListener {
            it.dismiss()
        }
        commonOkWithCancelDialog.showDialogCentre()
    }

}
