/*
 * Reads an integer amount from an edit field and hands it to sure once it passes the checks, then
 * closes. Any rejected entry shows a message and leaves the dialog open.
 */
package com.jallavel.youfushejiao.mine.ui.dialog

import android.content.Context
import android.widget.EditText
import android.widget.TextView
import com.jallavel.common.base.BaseDialog
import com.jallavel.common.utils.ext.setNoClickListener
import com.jallavel.common.utils.ext.showMsg
import com.jallavel.youfushejiao.mine.R

class SplashPicHintDialog(context: Context, private val sure:(Int)->Unit):BaseDialog(context) {
    override fun getLayoutId(): Int = R.layout.high_opinion_dialog_layout

    override fun initView() {
        setNoClickListener(findViewById<TextView>(R.id.tv_splash_pic_look_commit)){
            val editContent = findViewById<EditText>(R.id.edt_num_splash_pic_look).text.toString()
            // Empty input is caught first, so the parse below never receives an empty string.
            if (editContent.isEmpty()){
                showMsg("请输入金额")
                return@setNoClickListener
            }
            // Values above 200 are rejected: 201 shows the range message, while 200 goes on to the
            // next step.
            if (findViewById<EditText>(R.id.edt_num_splash_pic_look).text.toString().toInt() > 200) {
                showMsg("请输入0-200友福币")
                return@setNoClickListener
            }

            // The field text is read and parsed again here to get the value passed to sure.
            val money = findViewById<EditText>(R.id.edt_num_splash_pic_look).text.toString().toInt()
            sure(money)
            dismiss()
        }
    }

}
