/*
 * Shows a dialog with two wheels over the same list of age labels, picking a start age and an end
 * age and passing them to block as one string. A null list is replaced by an empty one at
 * construction. The confirm button reads each wheel's current index, checks the order, calls block
 * and dismisses the dialog. Cancel only dismisses.
 */
package com.jallavel.common.dialog

import android.content.Context
import android.widget.TextView

import com.jallavel.common.R
import com.jallavel.common.base.BaseDialog
import com.jallavel.common.dialog.adapter.ArrayWheelAdapter
import com.jallavel.common.utils.ext.setNoClickListener
import com.jallavel.common.utils.ext.showMsg
import com.jallavel.common.weight.wheel.WheelView

/**
 * 年龄选择器
 */
class AgeRegionDialog(
    context: Context,
    var list: ArrayList<String>?,
    var block: (range: String) -> Unit
) :
    BaseDialog(context) {

    init {
        if (list == null) {
            list = ArrayList()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_spinner_age_region
    }

    override fun initView() {
        val tvCancelSpinnerSelect = findViewById<TextView>(R.id.tv_cancel_spinner_select)!!
        val tvSureSpinnerSelect = findViewById<TextView>(R.id.tv_sure_spinner_select)!!
        setNoClickListener(
            tvCancelSpinnerSelect,
            tvSureSpinnerSelect
        ) {
            when (it.id) {
                R.id.tv_cancel_spinner_select -> {
                    dismiss()
                }
                R.id.tv_sure_spinner_select -> {
                    val start = list!![findViewById<WheelView>(R.id.wheel_spinner_start_age)!!.currentItem]
                    val end = list!![findViewById<WheelView>(R.id.wheel_spinner_end_age)!!.currentItem]
                    // Strips 岁 and parses the rest as an Int, so every label must be a number with
                    // at most that suffix, e.g. a start of 30岁 and an end of 25岁 show the message
                    // and keep the dialog open.
                    if (end.replace("岁","").toInt() < start.replace("岁","").toInt()) {
                        showMsg("最大年龄不能小于最小年龄")
                        return@setNoClickListener
                    }
                    // Joins the two labels with a hyphen, e.g. 18岁 and 30岁 give 18岁-30岁, and equal
                    // ages pass the check.
                    block.invoke("$start-$end")
                    dismiss()
                }
            }
        }

        findViewById<WheelView>(R.id.wheel_spinner_start_age)!!.isCyclic = false
        findViewById<WheelView>(R.id.wheel_spinner_start_age)!!.setItemsVisibleCount(5)
        findViewById<WheelView>(R.id.wheel_spinner_start_age)!!.setDividerType(WheelView.DividerType.FILL)
        findViewById<WheelView>(R.id.wheel_spinner_start_age)!!.setAlphaGradient(true)
        findViewById<WheelView>(R.id.wheel_spinner_end_age)!!.isCyclic = false
        findViewById<WheelView>(R.id.wheel_spinner_end_age)!!.setItemsVisibleCount(5)
        findViewById<WheelView>(R.id.wheel_spinner_end_age)!!.setDividerType(WheelView.DividerType.FILL)
        findViewById<WheelView>(R.id.wheel_spinner_end_age)!!.setAlphaGradient(true)
        // One adapter instance serves both wheels, so both show the same items in the same order.
        val adapter = ArrayWheelAdapter(list)
        findViewById<WheelView>(R.id.wheel_spinner_start_age)!!.adapter = adapter
        findViewById<WheelView>(R.id.wheel_spinner_end_age)!!.adapter = adapter
    }
}
