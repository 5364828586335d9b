/*
 * Lets the user pick one of three 漫游 privilege plans (one, three or six months) with radio
 * buttons, and reports the chosen plan as a string code to the block passed to the constructor. A
 * single handler is registered through setNoClickListener for the three options and the confirm
 * image. Tapping an option checks it. Tapping confirm reads the checked states and calls block
 * once with the matching code.
 */
package com.jallavel.common.dialog

import android.content.Context
import android.widget.RadioButton
import com.jallavel.common.R
import com.jallavel.common.base.BaseDialog
import com.jallavel.common.utils.ext.setNoClickListener

/**

 * 开通漫游特权

 */
class OpenManyouPrivilegeDialog(
    context: Context,
    var block: (String) -> Unit
) : BaseDialog(context) {
    override fun getLayoutId(): Int = R.layout.dialog_open_manyou_privilege

    override fun initView() {
        setNoClickListener(
            findViewById(R.id.img_manyou_pay_sure),
            findViewById(R.id.iv_manyou_one_month),
            findViewById(R.id.iv_manyou_three_month),
            findViewById(R.id.iv_manyou_six_month)
        ) {
            // The handler tells the four views apart by id, so each id in this when must match a
            // view passed to setNoClickListener above.
            when (it.id) {
                R.id.iv_manyou_one_month -> {
                    findViewById<RadioButton>(R.id.iv_manyou_one_month).isChecked = true
                }
                R.id.iv_manyou_three_month -> {
                    findViewById<RadioButton>(R.id.iv_manyou_three_month).isChecked = true
                }
                R.id.iv_manyou_six_month -> {
                    findViewById<RadioButton>(R.id.iv_manyou_six_month).isChecked = true
                }
                R.id.img_manyou_pay_sure -> {
                    // Checks run in the order one, three, six months, so the first checked button
                    // wins; with none checked, block is not called.
                    if (findViewById<RadioButton>(R.id.iv_manyou_one_month).isChecked) {
                        block.invoke("MANYOU_ONE_MONTH")
                    } else if (findViewById<RadioButton>(R.id.iv_manyou_three_month).isChecked) {
                        block.invoke("MANYOU_THREE_MONTH")
                    } else if (findViewById<RadioButton>(R.id.iv_manyou_six_month).isChecked) {
                        block.invoke("MANYOU_SIX_MONTH")
                    }
                }
            }
        }
    }
}
