/*
 * Shows a two-wheel picker: the left wheel lists provinces from mAllProvinceList and the right
 * wheel lists the cities of the selected province. initView styles both wheels, then initAdapter
 * wires the buttons, fills the wheels from province 0 and swaps the city adapter whenever the
 * province wheel settles. On confirm the dialog closes and callBack receives the two names joined
 * by a space.
 */
package com.jallavel.common.dialog

import android.content.Context

import com.jallavel.common.R
import com.jallavel.common.base.BaseDialog
import com.jallavel.common.dialog.adapter.AreaWheelAdapter
import com.jallavel.common.model.City
import com.jallavel.common.model.Province
import com.jallavel.common.model.mAllProvinceList
import com.jallavel.common.utils.ext.defaultValue
import com.jallavel.common.utils.ext.setNoClickListener
import com.jallavel.common.weight.wheel.WheelView
import com.jallavel.common.weight.wheel.listener.OnItemSelectedListener
import kotlinx.android.synthetic.main.dialog_area_select.*

/**
 * 省市选择弹窗
 */
class AreaSelectDialog(context: Context, var callBack: (String) -> Unit) : BaseDialog(context) {

    // Resolved on first access inside initAdapter; wheel positions and the confirm handler all
    // index into this one list.
    private val provinceList by lazy {
        mAllProvinceList
    }
    private var provinceAdapter: AreaWheelAdapter<Province>? = null
    // Replaced on every province change, so it always holds the cities of the province under the
    // province wheel.
    private var cityAdapter: AreaWheelAdapter<City>? = null

    override fun getLayoutId(): Int {
        return R.layout.dialog_area_select
    }

    override fun initView() {
        findViewById<WheelView>(R.id.wheel_spinner_province).apply {
            isCyclic = false//是否可循环滑动
            setItemsVisibleCount(5)//显示的条目数
            setDividerType(WheelView.DividerType.FILL)
            setAlphaGradient(true)

        }
        findViewById<WheelView>(R.id.wheel_spinner_city).apply {
            isCyclic = false//是否可循环滑动
            setItemsVisibleCount(5)//显示的条目数
            setDividerType(WheelView.DividerType.FILL)
            setAlphaGradient(true)
        }
        initAdapter()
    }
    /**
     * 初始设置省份 城市数据
     */
    private fun initAdapter() {
        setNoClickListener(tv_cancel_spinner_select, tv_sure_spinner_select) {
            when (it.id) {
                R.id.tv_cancel_spinner_select -> dismiss()
                R.id.tv_sure_spinner_select -> {
                    dismiss()
                    // The city index is read inside the currently selected province: with province
                    // index 3 and city index 1, the result is province 3's name, a space, then
                    // that province's second city; each null name goes to defaultValue with an
                    // empty fallback.
                    val province =
                        defaultValue(
                            provinceList?.get(wheel_spinner_province.currentItem)?.name,
                            ""
                        )
                    val city =
                        defaultValue(
                            provinceList?.get(wheel_spinner_province.currentItem)?.city?.get(
                                wheel_spinner_city.currentItem
                            )?.name, ""
                        )
                    callBack("$province $city")


                }
            }

        }
        //设置第一列的数据
        provinceAdapter = AreaWheelAdapter(provinceList)
        //设置第二列的数据
        cityAdapter =
            AreaWheelAdapter(provinceList?.get(0)?.city)
        wheel_spinner_province.adapter = provinceAdapter!!
        wheel_spinner_city.adapter = cityAdapter!!
        //第一列的滑动监听
        findViewById<WheelView>(R.id.wheel_spinner_province).setOnItemSelectedListener(object :
            OnItemSelectedListener {
            override fun onItemSelected(index: Int) {
                //当第一列发生滚动 的时候 index是 对应的条目索引
                //更新第二列的数据
                cityAdapter = AreaWheelAdapter(provinceList?.get(index)?.city)
                wheel_spinner_city.adapter = cityAdapter!!
                // Resetting to 0 keeps the city index inside the new, possibly shorter list, so
                // confirm never reuses an index from the previous province.
                wheel_spinner_city.currentItem = 0
            }
        })
    }
}
