/*
 * A dialog whose only wired action is a tap on tv_user_auh. The tap routes through ARouter to
 * /pal/palUserInfoActivity with the int extra type set to 1. The handler does not dismiss the
 * dialog itself.
 */
package com.jallavel.youfushejiao.pal.ui

import android.content.Context
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.jallavel.common.base.BaseDialog
import com.jallavel.common.utils.ext.setNoClickListener
import com.jallavel.youfushejiao.pal.R

class UseAuhDialog(context: Context) : BaseDialog(context) {

    override fun getLayoutId(): Int = R.layout.pal_dialog_user_auh

    override fun initView() {
        setNoClickListener(findViewById<TextView>(R.id.tv_user_auh)) {
            ARouter.getInstance().build("/pal/palUserInfoActivity")
                .withInt("type", 1)
                .navigation()
        }
    }
}
