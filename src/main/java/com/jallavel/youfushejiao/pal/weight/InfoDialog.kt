/*
 * Shows a dialog whose title depends on type and whose body types out userinfo through a
 * PrinterTextView. Tapping the background stops the printing, and the close icon dismisses the
 * dialog.
 */
package com.jallavel.youfushejiao.pal.weight

import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.jallavel.common.base.BaseDialog
import com.jallavel.common.utils.ext.setNoClickListener
import com.jallavel.youfushejiao.pal.R

class InfoDialog(context: Context, val userinfo: String, val type: Int) :
    BaseDialog(context) {
    override fun getLayoutId(): Int = R.layout.pal_item_vague_info
    override fun initView() {
        // Only type 1 gets the authentication-info title; every other value, including 0, gets the
        // friendship-intention title.
        if (type == 1) {
            findViewById<TextView>(R.id.tv_vague_ino_title).text = "友福已检测到该用户的认证信息"
        } else {
            findViewById<TextView>(R.id.tv_vague_ino_title).text = "友福已检测到该用户的交友意向"
        }
        findViewById<PrinterTextView>(R.id.ptv_info).setPrintText(userinfo)
        findViewById<PrinterTextView>(R.id.ptv_info).startPrint()
        setNoClickListener(
            findViewById<LinearLayout>(R.id.ll_info_bg)
        ) {
            findViewById<PrinterTextView>(R.id.ptv_info).stopPrint()
        }
        findViewById<ImageView>(R.id.img_vague_close).setOnClickListener {
            dismiss()
        }
    }
}
