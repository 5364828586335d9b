/*
 * Lets the user pick a payment channel, passes it as an integer code through payCall, then closes.
 * Code 1 comes from the tv_pay_alipay view and code 2 from the tv_pay_weichat view.
 */
package com.jallavel.youfushejiao.mine.ui.dialog

import android.content.Context
import android.widget.TextView
import com.jallavel.common.base.BaseDialog
import com.jallavel.common.utils.ext.setNoClickListener
import com.jallavel.youfushejiao.mine.R

class PayMethodDialog(context: Context, private var payCall:(Int)->Unit): BaseDialog(context) {
    override fun getLayoutId(): Int {
        return R.layout.dialog_pay_way
    }

    override fun initView() {
        setNoClickListener(findViewById<TextView>(R.id.tv_pay_alipay),findViewById<TextView>(R.id.tv_pay_weichat)){
            when(it.id){
                R.id.tv_pay_alipay->{
                    recharge(1)
                    dismiss()
                }
                R.id.tv_pay_weichat ->{
                    recharge(2)
                    dismiss()
                }
            }
        }

    }

    /**
     * A thin wrapper, so both branches share one path to payCall. The dialog keeps no record of
     * the choice.
     */
    private fun recharge(payType:Int){
        payCall(payType)
    }
}
