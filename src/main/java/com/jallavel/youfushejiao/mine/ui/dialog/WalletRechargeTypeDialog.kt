/*
 * Offers a choice of recharge amounts and reports the pick to the caller through block as a type
 * string. One click handler, keyed on the clicked view's id, serves the close icon, four amount
 * radio buttons, a custom-amount entry and the confirm icon. Only the custom entry and the confirm
 * icon call block, and both then dismiss the dialog. Close dismisses without calling block.
 */
package com.jallavel.youfushejiao.mine.ui.dialog

import android.content.Context
import android.widget.ImageView
import android.widget.RadioButton
import com.jallavel.common.base.BaseDialog
import com.jallavel.common.utils.ext.setNoClickListener
import com.jallavel.youfushejiao.mine.R

/**
 * @Package：com.jallavel.youfushejiao.mine.ui.dialog
 * @Description：钱包充值类型
 */
class WalletRechargeTypeDialog(context: Context, var block: (rechargeType: String) -> Unit) :
    BaseDialog(context) {
    override fun getLayoutId(): Int = R.layout.dialog_recharge_type

    override fun initView() {

        setNoClickListener(
            findViewById<ImageView>(R.id.img_recharge_pay_sure),
            findViewById<ImageView>(R.id.img_dialog_recharge_close),
            findViewById<RadioButton>(R.id.img_dialog_recharge_6),
            findViewById<RadioButton>(R.id.img_dialog_recharge_30),
            findViewById<RadioButton>(R.id.img_dialog_recharge_100),
            findViewById<RadioButton>(R.id.img_dialog_recharge_200),
            findViewById<ImageView>(R.id.img_dialog_recharge_other),
        ) {
            when (it.id) {

                R.id.img_dialog_recharge_close ->{
                    dismiss()
                }
                // Each amount button sets its own checked state on click, and the confirm branch
                // later reads these states to decide what to report.
                R.id.img_dialog_recharge_6 ->{
                    findViewById<RadioButton>(R.id.img_dialog_recharge_6).isChecked = true
                }
                R.id.img_dialog_recharge_30 ->{
                    findViewById<RadioButton>(R.id.img_dialog_recharge_30).isChecked = true
                }
                R.id.img_dialog_recharge_100 ->{
                    findViewById<RadioButton>(R.id.img_dialog_recharge_100).isChecked = true
                }
                R.id.img_dialog_recharge_200 ->{
                    findViewById<RadioButton>(R.id.img_dialog_recharge_200).isChecked = true
                }
                // The custom amount skips the confirm step, so block gets RECHARGE_OTHER as soon
                // as this entry is clicked.
                R.id.img_dialog_recharge_other ->{
                    block("RECHARGE_OTHER")  //自定义充值
                    dismiss()  //关闭当前
                }

                R.id.img_recharge_pay_sure ->{
                    // Buttons are tested in the order 6, 30, 100, 200, and only the first checked
                    // one is reported; if none is checked, block is not called at all.
                    when {
                        findViewById<RadioButton>(R.id.img_dialog_recharge_6).isChecked ->{
                            block("RECHARGE_6")
                        }
                        findViewById<RadioButton>(R.id.img_dialog_recharge_30).isChecked ->{
                            block("RECHARGE_30")
                        }
                        findViewById<RadioButton>(R.id.img_dialog_recharge_100).isChecked ->{
                            block("RECHARGE_100")
                        }
                        findViewById<RadioButton>(R.id.img_dialog_recharge_200).isChecked ->{
                            block("RECHARGE_200")
                        }
                    }
                    // The dialog is dismissed whether or not a type was reported.
                    dismiss()
                }
            }
        }
    }
}
