/*
 * A confirmation dialog with two image buttons. The confirm button reports the fixed string "sure"
 * to block and closes the dialog. The cancel button only closes it and never calls block.
 */
package com.jallavel.youfushejiao.mine.ui.dialog

import android.content.Context
import android.widget.ImageView
import com.jallavel.common.base.BaseDialog
import com.jallavel.common.utils.ext.setNoClickListener
import com.jallavel.youfushejiao.mine.R

class CancelAccountDialog(context: Context, var block: (String) -> Unit) : BaseDialog(context) {
    override fun getLayoutId(): Int {
        return R.layout.dialog_cancel_diaolog
    }

    override fun initView() {
        setNoClickListener(
            findViewById<ImageView>(R.id.img_cancel_account_sure),
            findViewById<ImageView>(R.id.img_cancel_account_cancel)
        ) { v ->
            when (v.id) {
                // The literal "sure" is the only value this dialog ever passes to block, so
                // callers can't tell anything else from its argument.
                R.id.img_cancel_account_sure -> {
                    block("sure")
                    dismiss()
                }
                R.id.img_cancel_account_cancel -> {
                    dismiss()
                }
            }
        }
    }
}
