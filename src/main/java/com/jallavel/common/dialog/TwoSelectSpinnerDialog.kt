/*
 * Lets the user pick a pair of values from two linked wheels and returns them as one string.
 * initView styles both wheels the same way, then initAdapter binds the buttons and the adapters.
 * Picking an item on the first wheel rebuilds the second list in place, counting up from that
 * item's number to end. After such a pick, every second option is greater than the first value. On
 * confirm, both current items are read back by index and joined with a dash.
 */
package com.jallavel.common.dialog

import android.content.Context
import android.widget.TextView
import com.jallavel.common.R
import com.jallavel.common.base.BaseDialog
import com.jallavel.common.dialog.adapter.ArrayWheelAdapter
import com.jallavel.common.utils.ext.defaultValue
import com.jallavel.common.utils.ext.setNoClickListener
import com.jallavel.common.weight.wheel.WheelView
import com.jallavel.common.weight.wheel.listener.OnItemSelectedListener

//两级列表选择
class TwoSelectSpinnerDialog(
    context: Context,
    //这个是一级列表的数据
    var arrayList1: ArrayList<String>,
    //这个是二级列表的数据（依赖于一级列表，选择一级列表时会重新生成此列表）
    var arrayList2: ArrayList<String>,
    var end: Int,//这个是用来判断动态生成那些数据的（例如是身高，体重还是别的），同时是生成数据的上限
    var block: (String) -> Unit//回调两级选中的数据，以"-"连接
) : BaseDialog(context) {
    override fun getLayoutId(): Int {
        return R.layout.dialog_industry_select
    }

    private var adapterIndustryOne: ArrayWheelAdapter<String>? = null//第一个列表
    private var adapterIndustrySecond: ArrayWheelAdapter<String>? = null//第二个列表
    override fun initView() {
        findViewById<WheelView>(R.id.wheel_spinner_industry_one).run {
            isCyclic = false
            itemsVisibleCount = 5
            dividerType = WheelView.DividerType.FILL
            alphaGradient = true
        }
        findViewById<WheelView>(R.id.wheel_spinner_industry_second).run {
            isCyclic = false
            itemsVisibleCount = 5
            dividerType = WheelView.DividerType.FILL
            alphaGradient = true
        }
        initAdapter()
    }

    //初始化两个适配器
    private fun initAdapter() {
        setNoClickListener(
            findViewById<TextView>(R.id.tv_cancel_spinner_select),
            findViewById<TextView>(R.id.tv_sure_spinner_select)
        ) {
            when (it.id) {
                R.id.tv_sure_spinner_select -> {//回调两级列表中选中的数据
                    var one: String? = null
                    // The first wheel's index maps straight into arrayList1, the list its adapter
                    // was built from.
                    arrayList1?.run {
                        one =
                            this[findViewById<WheelView>(R.id.wheel_spinner_industry_one).currentItem]?.defaultValue(
                                ""
                            )
                    }
                    var second: String? = null
                    arrayList2?.run {
                        // getOrNull gives null instead of throwing when the wheel index is past
                        // the end of the second list, as when that list was refilled empty; the
                        // null is then passed to defaultValue.
                        second =
                            getOrNull(findViewById<WheelView>(R.id.wheel_spinner_industry_second).currentItem).defaultValue(
                                ""
                            )
                    }
                    // With one "170cm" and second "185cm", the callback gets "170cm-185cm".
                    block(one + "-" + second)
                    dismiss()
                }
                R.id.tv_cancel_spinner_select -> {
                    dismiss()
                }
            }
        }

        adapterIndustryOne = ArrayWheelAdapter(arrayList1)
        findViewById<WheelView>(R.id.wheel_spinner_industry_one).adapter = adapterIndustryOne
        adapterIndustrySecond = ArrayWheelAdapter(arrayList2)
        findViewById<WheelView>(R.id.wheel_spinner_industry_second).adapter =
            adapterIndustrySecond
        findViewById<WheelView>(R.id.wheel_spinner_industry_one).setOnItemSelectedListener(object :
            OnItemSelectedListener {
            override fun onItemSelected(index: Int) {
                // arrayList2 is the caller's own list, so it is cleared and refilled in place
                // rather than copied.
                arrayList2.clear()

                // end picks the unit: 200 means cm and 150 means kg, and in both cases the last
                // two characters are stripped before parsing. For "170cm" with end 200, the loop
                // adds 171cm up to 200cm. A first value equal to end leaves the list empty.
                if (end == 200) {
                    for (x in arrayList1[index].substring(0, arrayList1[index].length - 2)
                        .toInt() + 1..end) {
                        arrayList2.add("${x}cm")
                    }
                } else if (end == 150) {
                    for (x in arrayList1[index].substring(0, arrayList1[index].length - 2)
                        .toInt() + 1..end) {
                        arrayList2.add("${x}kg")
                    }
                } else {
                    // Any other end means a one-character k suffix: "5k" with end 30 parses 5 and
                    // adds 6k up to 30k.
                    for (x in arrayList1[index].substring(0, arrayList1[index].length - 1)
                        .toInt() + 1..end) {
                        arrayList2.add("${x}k")
                    }
                }

                // A fresh adapter is bound so the second wheel shows the refilled list.
                adapterIndustrySecond = ArrayWheelAdapter(arrayList2)
                findViewById<WheelView>(R.id.wheel_spinner_industry_second).adapter =
                    adapterIndustrySecond
                // Resetting to 0 keeps the second wheel's index inside the new list, which may be
                // shorter than before.
                findViewById<WheelView>(R.id.wheel_spinner_industry_second).currentItem = 0
            }
        })
    }
}
