/*
 * Shows one wheel of strings in a dialog and passes the chosen string to block on confirm.
 * initView sends the cancel and confirm labels through one shared click handler, styles the wheel,
 * then binds list to it. Confirm reads the wheel's current index back into that same list.
 */
package com.jallavel.common.dialog

import android.content.Context
import android.widget.TextView
import com.jallavel.common.R
import com.jallavel.common.base.BaseDialog
import com.jallavel.common.dialog.adapter.ArrayWheelAdapter
import com.jallavel.common.utils.ext.setNoClickListener
import com.jallavel.common.weight.wheel.WheelView

class SpinnerDialog(
    context: Context, var list: ArrayList<String>?,
    //回调选中的那一条数据
    var block: (String) -> Unit
) :
    BaseDialog(context) {
    init {
        // A null list is swapped for an empty one here, so list!! below does not meet a null
        // unless list is set to null later.
        list = list ?: arrayListOf<String>()
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_spinner_select
    }

    override fun initView() {
        setNoClickListener(
            findViewById<TextView>(R.id.tv_cancel_spinner_select),
            findViewById<TextView>(R.id.tv_sure_spinner_select)
        ) {
            when (it.id) {
                R.id.tv_sure_spinner_select -> {
                    // The wheel index goes straight into list, the list the adapter below is built
                    // from, so position and text stay aligned.
                    block(
                        list!![findViewById<WheelView>(R.id.wheel_spinner_select).currentItem]
                    )
                    dismiss()

                }
                R.id.tv_cancel_spinner_select -> {
                    dismiss()
                }
            }
        }

        findViewById<WheelView>(R.id.wheel_spinner_select).run {
            isCyclic = false
            itemsVisibleCount = 5
            dividerType = WheelView.DividerType.FILL
            alphaGradient = true
        }
        val adapter = ArrayWheelAdapter(list)
        findViewById<WheelView>(R.id.wheel_spinner_select).adapter = adapter
    }
}
