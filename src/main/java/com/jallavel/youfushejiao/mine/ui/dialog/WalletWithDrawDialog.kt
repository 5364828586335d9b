/*
 * Checks a withdrawal amount typed by the user against the balance passed in as amount, then
 * reports it to payCall together with a pay type. Only the Alipay icon starts a withdrawal, with
 * pay type 1, and the other icon only shows a message.
 */
package com.jallavel.youfushejiao.mine.ui.dialog

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import com.jallavel.common.base.BaseDialog
import com.jallavel.common.utils.ext.setNoClickListener
import com.jallavel.common.utils.ext.showMsg
import com.jallavel.youfushejiao.mine.R

class WalletWithDrawDialog(context: Activity,private val amount:String ,private var payCall: (payType: Int,withDrawNumber:Int) -> Unit) : BaseDialog(context) {
    override fun getLayoutId(): Int = R.layout.dialog_wallet_withdraw

    override fun initView() {

        setNoClickListener(
            findViewById<ImageView>(R.id.tv_wallet_withdraw_alipay),
            findViewById<ImageView>(R.id.tv_wallet_withdraw_weichat),
        ) {
            when (it.id) {

                R.id.tv_wallet_withdraw_alipay -> withDraw(1)

                R.id.tv_wallet_withdraw_weichat -> showMsg("暂未开放")
            }

        }
    }

    private fun withDraw(payType:Int){
        //提现金额
        val withDrawNumber = findViewById<EditText>(R.id.edit_withdraw_money)
        val number = withDrawNumber.text.toString()

        if (number.isEmpty()){
            showMsg("请输入提现友福币")
            return
        }

        // This also rejects non-numeric text, because toIntOrNull gives null and null is not 0;
        // for example, "750" fails here because 750 rem 500 is 250.
        if (number.toIntOrNull()?.rem(500) != 0){
            showMsg("提现友福币必须为500的倍数")
            return
        }

        // Zero passes the multiple-of-500 check, since 0 rem 500 is 0, so it needs its own test.
        if (number.toInt() == 0){
            showMsg("提现友福币数量不能为0")
            return
        }

        // For example, input "1000" with amount "800" is refused here, while "500" passes and
        // payCall gets (1, 500).
        if (number.toInt() > amount.toInt()){
            showMsg("可提现余额不足")
            return
        }

        payCall(payType,number.toInt())
        dismiss()
    }


}
