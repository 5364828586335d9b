/*
 * A recharge dialog that reads an integer amount, either preset and locked or typed by the user,
 * and passes it with a channel code to payCall. Each channel tap goes through recharge, which
 * stores the field text in amount. The click handler then uses that stored text to decide whether
 * to close, so recharge must run before the dismiss check.
 */
package com.jallavel.youfushejiao.mine.ui.dialog

import android.content.Context
import android.widget.EditText
import android.widget.ImageView
import com.jallavel.common.base.BaseDialog
import com.jallavel.common.utils.ext.setNoClickListener
import com.jallavel.common.utils.ext.showMsg
import com.jallavel.youfushejiao.mine.R

class WalletRechargeDialog(
    context: Context,
    var selectType: Int,
    private var payCall: (Int, Int) -> Unit
) : BaseDialog(context) {
    var isHasPayMethod = false
    /**
     * Holds the last text read from the field by recharge, and the click handler reads it
     * afterwards.
     */
    var amount = ""
    override fun getLayoutId(): Int {
        return R.layout.dialog_wallet_charge
    }

    override fun initView() {

        // Turning off both focus flags keeps the preset from being edited; for example, selectType
        // 100 shows a fixed "100".
        if (selectType != 0) {
            findViewById<EditText>(R.id.edit_recharge_money).setText(selectType.toString())
            findViewById<EditText>(R.id.edit_recharge_money).isFocusableInTouchMode = false
            findViewById<EditText>(R.id.edit_recharge_money).isFocusable = false
        }

        setNoClickListener(
            findViewById<ImageView>(R.id.tv_wallet_charge_alipay),
            findViewById<ImageView>(R.id.tv_wallet_charge_weichat)
        ) {
            when (it.id) {
                R.id.tv_wallet_charge_alipay -> {
                    recharge(1)
                    // A parsable amount means payCall was reached, so the dialog closes. Otherwise
                    // it stays open after showing the prompt.
                    if (amount.toIntOrNull() != null) dismiss()
                }
                R.id.tv_wallet_charge_weichat -> {
                    recharge(2)
                    if (amount.toIntOrNull() != null) dismiss()
                }
            }
        }

    }

    /**
     * payType 1 comes from the Alipay view and 2 from the WeChat view. Empty or non-integer text,
     * such as "12.5", shows the prompt and skips payCall.
     */
    private fun recharge(payType: Int) {
        amount = findViewById<EditText>(R.id.edit_recharge_money).text.toString()
        if (amount.isEmpty()) {
            showMsg("请输入充值金额")
            return
        }
        val money = amount.toIntOrNull()
        if (money == null) {
            showMsg("请输入充值金额")
            return
        }
        payCall(payType, money)
    }
}
