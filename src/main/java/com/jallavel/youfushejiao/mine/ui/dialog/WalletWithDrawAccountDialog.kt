/*
 * Collects a withdrawal account from a text field and, when the withdraw button is clicked, hands
 * it to payCall and then closes the dialog.
 */
package com.jallavel.youfushejiao.mine.ui.dialog

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import com.jallavel.common.base.BaseDialog
import com.jallavel.common.utils.ext.setNoClickListener
import com.jallavel.common.utils.ext.showMsg
import com.jallavel.youfushejiao.mine.R

class WalletWithDrawAccountDialog(context: Activity, private var payCall: (withDrawNumber:String) -> Unit) : BaseDialog(context) {
    override fun getLayoutId(): Int = R.layout.dialog_wallet_withdraw_account

    override fun initView() {

        setNoClickListener(
            findViewById<TextView>(R.id.tv_withdraw)
        ) {
            when (it.id) {

                R.id.tv_withdraw -> {

                    val number = findViewById<EditText>(R.id.edit_withdraw_account).text.toString()

                    // An empty field shows a prompt and returns from the click lambda, so the
                    // dialog stays open; text made only of spaces counts as non-empty and is
                    // passed on as typed.
                    if (number.isEmpty()) {
                        showMsg("请输入提现账号")
                        return@setNoClickListener
                    }

                    payCall(number)
                    dismiss()


                }
            }
        }
    }

}
