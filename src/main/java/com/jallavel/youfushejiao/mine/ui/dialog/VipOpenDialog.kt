/*
 * Prompts the user to open a membership. Tapping the button starts MineMemberActivity from the
 * dialog's own context and then closes the dialog, with no callback to the caller.
 */
package com.jallavel.youfushejiao.mine.ui.dialog

import android.content.Context
import android.content.Intent
import android.widget.Button
import com.jallavel.common.base.BaseDialog
import com.jallavel.common.model.UserInfo
import com.jallavel.common.utils.ext.setNoClickListener
import com.jallavel.youfushejiao.mine.R
import com.jallavel.youfushejiao.mine.ui.MineMemberActivity

class VipOpenDialog(context:Context ,private val vipInfo: UserInfo): BaseDialog(context) {
    override fun getLayoutId(): Int {
        return R.layout.dialog_open_member
    }

    override fun initView() {
        setNoClickListener(findViewById<Button>(R.id.bt_open_vip)){
            when(it.id){
                R.id.bt_open_vip->{
                    if (vipInfo != null){
                        context.startActivity(Intent(context,MineMemberActivity::class.java))
                    }
                    // dismiss runs after the start request, so the dialog closes while the member
                    // screen opens.
                    dismiss()
                }
            }

        }
    }

}
