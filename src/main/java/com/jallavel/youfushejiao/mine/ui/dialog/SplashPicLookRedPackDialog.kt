/*
 * Asks the user to confirm sending a red packet of a given amount. It shows the amount with a
 * fixed currency suffix, and the confirm view runs sure and then closes.
 */
package com.jallavel.youfushejiao.mine.ui.dialog

import android.content.Context
import android.widget.TextView
import com.jallavel.common.base.BaseDialog
import com.jallavel.common.utils.ext.setNoClickListener
import com.jallavel.youfushejiao.mine.R

class SplashPicLookRedPackDialog(context: Context,private val amount:String,private val sure:()->Unit): BaseDialog(context) {
    override fun getLayoutId(): Int = R.layout.dialog_send_splash_pic_red_pack

    override fun initView() {
        // amount is shown exactly as given, so "50" appears as 50 followed by the suffix. No
        // parsing or range check happens here.
        findViewById<TextView>(R.id.tv_splash_pic_amount).text = "${amount}友福币"
        setNoClickListener(findViewById<TextView>(R.id.tv_splash_pic_sure)){
            sure()
            dismiss()
        }

    }

}
