/*
 * Offers three subscription lengths as checkable views and a pay button that reports the chosen
 * plan code to block.
 */
package com.jallavel.common.dialog

import android.content.Context
import android.view.View

import com.jallavel.common.R
import com.jallavel.common.base.BaseDialog
import com.jallavel.common.utils.ext.setNoClickListener
import kotlinx.android.synthetic.main.dialog_open_jzss_privilege.*

//开通价值赛事专享特权
class OpenJzssPrivilegeDialog(context: Context, var block: (String) -> Unit) : BaseDialog(context) {
    override fun initView() {
        arrayOf<View>(
            img_jzss_pay_sure,
            iv_jzss_one_month,
            iv_jzss_three_month,
            iv_jzss_six_month
        ).setNoClickListener {
            when (it.id) {
               // Each option click only sets its own view checked; it does not uncheck the other
               // options.
               R.id.iv_jzss_one_month->{
                   iv_jzss_one_month.isChecked = true
               }
                R.id.iv_jzss_three_month->{
                    iv_jzss_three_month.isChecked = true
                }
                R.id.iv_jzss_six_month->{
                    iv_jzss_six_month.isChecked = true
                }

                // Checks run in the order one, three, then six months, so the first checked option
                // wins; with none checked, block is not called. The dialog stays open either way.
                R.id.img_jzss_pay_sure -> {
                    if (iv_jzss_one_month.isChecked)
                        block("JZSS_ONE_MONTH")
                    else if  (iv_jzss_three_month.isChecked)
                        block("JZSS_THREE_MONTH")
                    else if  (iv_jzss_six_month.isChecked)
                        block("JZSS_SIX_MONTH")
                }


                else -> {
                }
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.dialog_open_jzss_privilege

}
