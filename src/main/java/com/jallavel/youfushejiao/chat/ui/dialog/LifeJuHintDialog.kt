/*
 * Shows a one-button hint dialog with the given text; tapping the confirm button closes the dialog
 * and then runs the caller's callback.
 */
package com.jallavel.youfushejiao.chat.ui.dialog

import android.content.Context
import android.widget.Button
import android.widget.TextView
import com.jallavel.common.base.BaseDialog
import com.jallavel.common.utils.ext.setNoClickListener
import com.jallavel.youfushejiao.chat.R

class LifeJuHintDialog(context: Context, private val content: String, private val click: () -> Unit) : BaseDialog(context) {
    override fun getLayoutId() = R.layout.dialog_life_ju_hint

    override fun initView() {
        findViewById<TextView>(R.id.tv_life_ju_content).text = content
        setNoClickListener(findViewById<Button>(R.id.bt_life_ju_sure)){
            if (it.id == R.id.bt_life_ju_sure) {
                // Dismissing before the callback means whatever the callback does happens after
                // this dialog is already closed.
                dismiss()
                click()
            }
        }
    }
}
