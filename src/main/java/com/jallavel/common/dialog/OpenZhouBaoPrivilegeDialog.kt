/*
 * Works like the 漫游 dialog, but offers two 周报 options, once and one month. One handler covers the
 * confirm image and both radio buttons. A tapped option gets checked, and on confirm the checked
 * option's code goes to block.
 */
package com.jallavel.common.dialog

import android.content.Context
import android.widget.RadioButton
import com.jallavel.common.R
import com.jallavel.common.base.BaseDialog
import com.jallavel.common.utils.ext.setNoClickListener

/**

 * 开通周报特权

 */
class OpenZhouBaoPrivilegeDialog(
    context: Context,
    var block: (String) -> Unit
) : BaseDialog(context) {
    override fun getLayoutId(): Int = R.layout.dialog_open_zhoubao_privilege

    override fun initView() {
        setNoClickListener(findViewById(R.id.img_zhoubao_pay_sure),findViewById(R.id.iv_zhoubao_once),findViewById(R.id.iv_zhoubao_one_month)) {
            when (it.id) {
                R.id.iv_zhoubao_once -> {
                    findViewById<RadioButton>(R.id.iv_zhoubao_once).isChecked = true
                }
                R.id.iv_zhoubao_one_month -> {
                    findViewById<RadioButton>(R.id.iv_zhoubao_one_month).isChecked = true
                }
                R.id.img_zhoubao_pay_sure -> {
                    // Once is tested before one month; if neither is checked, confirm does nothing
                    // and block never runs.
                    if (findViewById<RadioButton>(R.id.iv_zhoubao_once).isChecked) {
                        block.invoke("ZHOU_BAO_ONCE")
                    } else if (findViewById<RadioButton>(R.id.iv_zhoubao_one_month).isChecked) {
                        block.invoke("ZHOU_BAO_ON_MONTH")
                    }
                }
            }
        }
    }
}
