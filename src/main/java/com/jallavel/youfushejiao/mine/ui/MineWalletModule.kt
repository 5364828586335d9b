/*
 * Wallet view model: it loads the balance into walletInfo, submits Alipay withdrawals, and creates
 * WeChat or Alipay top-up orders. Each request sends the current UserExt.userId plus the call's
 * own fields, goes through observed, and shows the server's msg on failure. The WeChat path gives
 * the order object straight to the caller. The Alipay path takes the returned order string, runs
 * the Alipay SDK payment on a new thread and reports the result on the main thread.
 */
package com.jallavel.youfushejiao.mine.ui

import android.annotation.SuppressLint
import android.app.Activity
import androidx.lifecycle.MutableLiveData
import com.alipay.sdk.app.PayTask
import com.jallavel.common.UserExt
import com.jallavel.common.base.BaseViewModel
import com.jallavel.common.utils.LogUtils
import com.jallavel.common.utils.ext.showMsg
import com.jallavel.youfushejiao.mine.http.ApiStore
import com.jallavel.youfushejiao.mine.http.model.PayResult
import com.jallavel.youfushejiao.mine.http.model.WalletInfo
import com.jallavel.youfushejiao.mine.http.model.WxOrderDto
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.HashMap

class MineWalletModule : BaseViewModel<ApiStore>(ApiStore::class.java) {

    var walletInfo = MutableLiveData<WalletInfo>()

    fun getWallet() {
        val map: HashMap<String, Any> = HashMap()
        map.put("userId", UserExt.userId!!)
        // Unlike the other three requests, this one does not call dismissLoading.
        observed(apiStores.getWallet(map)) {
            if (it!!.success!!) {
                walletInfo.value = it.data
            } else {
                it!!.msg.showMsg()
            }

        }

    }

    fun aliPayWithDraw(amount: Int, account: String,success:()->Unit){
        var map = HashMap<String,Any>()
        map.put("userId", UserExt.userId!!)
        // amount is sent as an Int here, while wxOrder and aliPayOrder send its string form.
        map.put("amount", amount)
        map.put("zfbAccount",account)
        observed(apiStores.transferZfb(map)) {
            // Runs before the success check, so it happens on both outcomes.
            dismissLoading()
            if (it!!.success!!) {
                success()
            }else{
                it.msg?.showMsg()
            }
        }
    }

    fun wxOrder(amount: Int, block: (WxOrderDto) -> Unit) {
        var map = HashMap<String,Any>()
        map.put("userId", UserExt.userId!!)
        map.put("amount", amount.toString())
        observed(apiStores.wxOrder(map)) {
            dismissLoading()
            if (it!!.success!!) {
                block(it.data!!)
            }else{
                it.msg?.showMsg()
            }
        }
    }

    fun aliPayOrder(amount: Int, block: (String) -> Unit) {
        var map = HashMap<String, Any>()
        map.put("userId", UserExt.userId!!)
        map.put("amount", amount.toString())
        observed(apiStores.aliPayOrder(map)) {
            dismissLoading()
            if (it!!.success!!) {
               // The returned data string is passed to PayTask.payV2 as the order, and block is
               // called only later, after the payment result comes back.
               aliPay(it.data!!, block)
            }else{
                it.msg?.showMsg()
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun aliPay(data: String, block: (String) -> Unit) {
        // payV2 blocks until the user leaves the payment UI, so it runs on a new thread and the
        // result is observed on the main thread, where block and showMsg run. The cast requires
        // the view model's context to be an Activity.
        Observable.create(ObservableOnSubscribe<Map<String, String>> {
            val alipay = PayTask(context as Activity)
            val result = alipay.payV2(data, true)
            it.onNext(result)
        }).subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                val payResult = PayResult(result)
                val resultInfo = payResult.result
                val resultStatus = payResult.resultStatus
                LogUtils.d("handleMessage", "")
                // Only status "9000" passes resultInfo to block; any other status shows a fixed
                // failure message, and errors from the task are only printed.
                if (resultStatus == "9000") {
                   block(resultInfo)
                } else {
                   "支付失败".showMsg()
                }
            }, {
                it.printStackTrace()
            })
    }


}
