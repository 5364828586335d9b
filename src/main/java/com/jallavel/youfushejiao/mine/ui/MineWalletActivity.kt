/*
 * Shows the user's wallet and runs its recharge and withdrawal flows as chains of dialogs. The
 * view model's walletInfo feeds two balance labels, and getWallet reloads it. A recharge goes from
 * a bottom type dialog to an amount dialog to withRecharge, which starts an Alipay (1) or WeChat
 * (2) order. A withdrawal goes from an amount dialog to an account dialog to withDraw. Each
 * success dialog calls getWallet when dismissed, so the labels refresh through the observer set up
 * in initData.
 */
package com.jallavel.youfushejiao.mine.ui

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.gyf.immersionbar.ImmersionBar
import com.jallavel.common.base.BaseActivity
import com.jallavel.common.base.BaseDialog
import com.jallavel.common.dialog.adapter.CommonOkDialog
import com.jallavel.common.utils.LogUtils
import com.jallavel.common.utils.GsonUtil
import com.jallavel.common.utils.ext.setNoClickListener
import com.jallavel.common.utils.ext.showMsg
import com.jallavel.youfushejiao.mine.R
import com.jallavel.youfushejiao.mine.ui.dialog.WalletRechargeDialog
import com.jallavel.youfushejiao.mine.ui.dialog.WalletRechargeTypeDialog
import com.jallavel.youfushejiao.mine.ui.dialog.WalletWithDrawAccountDialog
import com.jallavel.youfushejiao.mine.ui.dialog.WalletWithDrawDialog
import com.jallavel.youfushejiao.wxapi.wx.WxUtils

/**
 * ARouter opens this activity by this path; an intent extra "recharge" set to true opens the
 * recharge flow at launch.
 */
@Route(path = "/mine/mineWalletActivity")
class MineWalletActivity : BaseActivity<MineWalletModule>() {

    /**
     * Replaced with a new dialog each time showRecharge runs.
     */
    private var walletRechargeTypeDialog: BaseDialog? = null
    override fun getLayoutID(): Int = R.layout.activity_mine_wallet

    override fun setStartsBar() {
        ImmersionBar.with(this).transparentBar().statusBarDarkFont(true).navigationBarDarkIcon(true).init()
    }

    override fun initData() {
        mViewModel.walletInfo.observed {
            // The total balance is the sum of both records, for example coinRecord 50 plus
            // coinRecordCash 20 shows 70; the second label shows only the cash part, 20.
            val renmain = it?.let { info -> info.coinRecord + info.coinRecordCash }
            this@MineWalletActivity.findViewById<TextView>(R.id.tv_wallet_account_remain_amount).text =
                    renmain.toString()
            this@MineWalletActivity.findViewById<TextView>(R.id.tv_wallet_account_with_draw_amount).text =
                    it?.coinRecordCash.toString()
        }
        // The observer is registered before this request, and every later getWallet call from the
        // success dialogs updates both labels through it.
        mViewModel.getWallet()
        if (intent.getBooleanExtra("recharge", false)) {
            showRecharge()
        }
    }

    override fun initViews() {
        // One listener covers all four views, and the when below picks the action by view id.
        arrayOf<View>(
            findViewById<ImageView>(R.id.img_toolbar_back_mine_wallet),
            findViewById<ImageView>(R.id.fy_wallet_recharge),
            findViewById<ImageView>(R.id.fy_wallet_withdrawal),
            findViewById<ImageView>(R.id.fy_wallet_bill)
        ).setNoClickListener {
            when (it.id) {
                R.id.img_toolbar_back_mine_wallet -> {
                    onBackPressed()
                }
                R.id.fy_wallet_recharge -> {
                    showRecharge()
                }
                R.id.fy_wallet_withdrawal -> {
                    // The amount dialog gets the current cash balance as text. Its callback opens
                    // the account dialog, whose account string goes with the pay type and amount
                    // into withDraw.
                    WalletWithDrawDialog(
                        this@MineWalletActivity,
                        mViewModel.walletInfo.value?.coinRecordCash.toString()
                    ) { payType, money ->
                        WalletWithDrawAccountDialog(this@MineWalletActivity) { s ->
                            withDraw(payType, money, s) {
                                // 提现成功
                                showWithDrawSuccessDialog()
                            }
                        }.showDialogCentre()
                    }.showDialogCentre()
                }
                R.id.fy_wallet_bill -> {
                    startActivity(Intent(this@MineWalletActivity, WalletBillActivity::class.java))
                }
            }
        }
    }

    fun showRecharge() {
        // The type dialog returns a key. Each preset key opens the amount dialog with a fixed
        // amount, for example RECHARGE_30 gives 30, and RECHARGE_OTHER passes 0. Each amount
        // dialog hands its pay type and money to withRecharge.
        walletRechargeTypeDialog = WalletRechargeTypeDialog(context) {
            when (it) {
                "RECHARGE_30" -> {
                    WalletRechargeDialog(context, 30) { payType, money ->
                        withRecharge(payType, money)
                    }.showDialogCentre()
                }
                "RECHARGE_6" -> {
                    WalletRechargeDialog(context, 6) { payType, money ->
                        withRecharge(payType, money)
                    }.showDialogCentre()

                }
                "RECHARGE_OTHER" -> {
                    WalletRechargeDialog(context, 0) { payType, money ->
                        withRecharge(payType, money)
                    }.showDialogCentre()
                }
                "RECHARGE_100" -> {
                    WalletRechargeDialog(context, 100) { payType, money ->
                        withRecharge(payType, money)
                    }.showDialogCentre()
                }
                "RECHARGE_200" -> {
                    WalletRechargeDialog(context, 200) { payType, money ->
                        withRecharge(payType, money)
                    }.showDialogCentre()
                }
            }
        }
        // Unlike the other dialogs here, this one opens from the bottom.
        walletRechargeTypeDialog?.showDialogWithBottom()
    }

    /**
     * Pay type 1 shows loading and sends the amount and account to the Alipay withdrawal, and the
     * view model invokes success. Pay type 2 only shows a "not yet open" message, and other values
     * do nothing.
     */
    fun withDraw(payType: Int, money: Int, account: String, success: () -> Unit) {
        when (payType) {
            1 -> {
                mViewModel.showLoading()
                mViewModel.aliPayWithDraw(money, account, success)
            }
            2 -> {
                "暂未开放".showMsg()
            }
        }
    }

    /**
     * Pay type 1 places an Alipay order and shows the success dialog from its callback.
     */
    fun withRecharge(payType: Int, amount: Int) {
        when (payType) {
            1 -> {
                mViewModel.showLoading()
                mViewModel.aliPayOrder(amount) {
                    LogUtils.d("数据", it)
                    showRechargeSuccessDialog()
                }
            }
            2 -> {
                mViewModel.showLoading()
                mViewModel.wxOrder(amount) {
                    // The WeChat order response is turned into JSON text for WxUtils.wxPay, which
                    // takes separate success, cancel and failure callbacks.
                    val resultInfo = GsonUtil.gsonString(it)!!
                    WxUtils.wxPay(resultInfo, {
                        showRechargeSuccessDialog()
                    }, {
                        "支付取消".showMsg()
                    }, {
                        "支付失败".showMsg()
                    })
                }
            }
        }
    }

    fun showRechargeSuccessDialog() {
        // Pressing OK closes the dialog and reloads the wallet so the new balance appears.
        val dialog = CommonOkDialog(context!!)
        dialog.content = "充值成功"
        dialog.mOnCommonDialogOkClickListener = {
            it.dismiss()
            mViewModel.getWallet()
        }
        dialog.showDialogCentre()
    }

    fun showWithDrawSuccessDialog() {
        val dialog = CommonOkDialog(context!!)
        // The message says the withdrawal was submitted for review; OK also reloads the wallet.
        dialog.content = "提现已提交到审核"
        dialog.mOnCommonDialogOkClickListener = {
            it.dismiss()
            mViewModel.getWallet()
        }
        dialog.showDialogCentre()
    }

}
