/*
 * Builds the share prompt. It picks the reward texts from the current hour, marks how many of the
 * five day boxes are already earned from totalNum, and wires up the share button and the close
 * icon. Clicking share hands this dialog to mOnCommonDialogOkClickListener and leaves dismissal to
 * the caller, while the close icon dismisses the dialog directly. If the listener is null, a share
 * tap does nothing.
 */
package com.jallavel.common.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.jallavel.common.R
import com.jallavel.common.base.BaseDialog
import com.jallavel.common.utils.ext.setNoClickListener
import java.text.SimpleDateFormat

/**
 * 分享界面
 */
class ShareDialog(context: Context,var totalNum: Int) : BaseDialog(context) {

    private lateinit var tvPopShareTime: TextView
    private lateinit var tvPopShareTequan: TextView
    private lateinit var tvPopShareContinuousTequan: TextView
    private lateinit var cbPopShareDay1: CheckBox
    private lateinit var cbPopShareDay2: CheckBox
    private lateinit var cbPopShareDay3: CheckBox
    private lateinit var cbPopShareDay4: CheckBox
    private lateinit var cbPopShareDay5: CheckBox
    private lateinit var btnPopShareBtn: Button
    private lateinit var imgPopShareClose: ImageView

    var mOnCommonDialogOkClickListener: ((Dialog) -> Unit)? = null

    /**
     * The property's own setter already compiles to setMOnCommonDialogOkClickListener taking a
     * function, so this method needs a different JVM name to avoid a signature clash; Java callers
     * see it as putOkClickListener.
     */
    @JvmName("putOkClickListener")
    fun setMOnCommonDialogOkClickListener(listener: (Dialog) -> Unit) {
        mOnCommonDialogOkClickListener = listener
    }


    override fun getLayoutId(): Int  = R.layout.dialog_share

    override fun initView() {
        tvPopShareTime = findViewById(R.id.tv_pop_share_time)
        tvPopShareTequan = findViewById(R.id.tv_pop_share_tequan)
        tvPopShareContinuousTequan = findViewById(R.id.tv_pop_share_continuous_tequan)
        cbPopShareDay1 = findViewById(R.id.cb_pop_share_day1)
        cbPopShareDay2 = findViewById(R.id.cb_pop_share_day2)
        cbPopShareDay3 = findViewById(R.id.cb_pop_share_day3)
        cbPopShareDay4 = findViewById(R.id.cb_pop_share_day4)
        cbPopShareDay5 = findViewById(R.id.cb_pop_share_day5)
        btnPopShareBtn = findViewById(R.id.btn_pop_share)
        imgPopShareClose = findViewById(R.id.img_share_close)

        val system = System.currentTimeMillis()
        // HH yields the hour of day, 00 to 23, in the device's default time zone, and the next
        // line parses it to an Int.
        val split = SimpleDateFormat("HH").format(system.toLong())
        val result = Integer.parseInt(split)
        // Branches are tested in order, so hour 11 falls in the first branch and the second one in
        // effect covers 12 to 18; for example, 15 selects the second texts, and 2 or 21 selects
        // the third.
        if (5 <= result && 11 >= result) {
            tvPopShareTime.text = "（5:00----12:00）分享朋友圈"
            tvPopShareTequan.text = "获得24小时周报特权"
            tvPopShareContinuousTequan.text = "连续分享五天，获得一个月周报特权"
        } else if (11 <= result && 18 >= result) {
            tvPopShareTime.text = "（12:00----19:00）分享朋友圈"
            tvPopShareTequan.text = "获得24小时漫游特权"
            tvPopShareContinuousTequan.text = "连续分享五天，获得一个月漫游特权"
        } else if ((0 <= result && 4 >= result) || 19 <= result && 23 >= result) {
            tvPopShareTime.text = "（19:00----5:00）分享朋友圈"
            tvPopShareTequan.text = "获得24小时精准搜索特权"
            tvPopShareContinuousTequan.text = "连续分享五天，获得一个月精准搜索特权"
        }




        val arrlist = ArrayList<CheckBox>()

        arrlist.add(cbPopShareDay1)
        arrlist.add(cbPopShareDay2)
        arrlist.add(cbPopShareDay3)
        arrlist.add(cbPopShareDay4)
        arrlist.add(cbPopShareDay5)

        // totalNum counts the days already shared: with 3, boxes 1 to 3 are checked and recoloured
        // and boxes 4 and 5 are unchecked. The value must be within 0 to 5 to index this list.
        for (i in 0 until totalNum) {
            arrlist[i].isChecked = true
            arrlist[i].setTextColor(Color.parseColor("#F6235A"))
        }

        for (i in totalNum until arrlist.size) {
            arrlist[i].isChecked = false
            arrlist[i].setTextColor(Color.parseColor("#000000"))
        }

        setNoClickListener(btnPopShareBtn, imgPopShareClose) {
            when (it.id) {
                R.id.btn_pop_share -> {
                    mOnCommonDialogOkClickListener?.invoke(this)
                }
                R.id.img_share_close -> {
                    dismiss()
                }
            }
        }
    }
}
