/*
 * Pops up the new-style verification dialog from dialog_new_info_verfic; tapping its image
 * dismisses it and opens the pal user-info route, passing type 1.
 */
package com.jallavel.youfushejiao.pal.ui

import android.content.Context
import android.widget.ImageView
import com.alibaba.android.arouter.launcher.ARouter
import com.jallavel.common.base.BaseDialog
import com.jallavel.common.utils.ext.setNoClickListener
import com.jallavel.youfushejiao.pal.R

class InfoVerficNewDialog  (context: Context) :BaseDialog(context){
    override fun getLayoutId(): Int {
        return R.layout.dialog_new_info_verfic
    }

    override fun initView() {

        val  img_verficial = findViewById<ImageView>(R.id.img_verficial)
        setNoClickListener(img_verficial) {
            // The listener is attached to img_verficial alone, so no other id reaches this when.
            when (it.id) {
                R.id.img_verficial -> {
                    dismiss()
                    ARouter.getInstance().build("/pal/palUserInfoActivity").withInt("type",1).navigation()

                }
            }
        }

    }
}
