package com.jallavel.common.dialog.adapter

import com.jallavel.common.model.City
import com.jallavel.common.model.Province
import com.jallavel.common.weight.wheel.adapter.WheelAdapter

/**
 * 省/市滚轮适配器: each row shows the province's or city's name. A null list shows no rows.
 */
class AreaWheelAdapter<T>(private val list: List<T>?) : WheelAdapter<String> {

    override fun getItemsCount(): Int = list?.size ?: 0

    override fun getItem(index: Int): String? = when (val item = list?.getOrNull(index)) {
        is Province -> item.name
        is City -> item.name
        else -> item?.toString()
    }

    override fun indexOf(o: String): Int = (0 until getItemsCount()).firstOrNull { getItem(it) == o } ?: -1
}
