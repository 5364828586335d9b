/*
 * Rows come straight from the list. An out-of-range index yields null rather than throwing, and
 * indexOf gives -1 when the item is absent.
 */
package com.jallavel.common.dialog.adapter

import com.jallavel.common.weight.wheel.adapter.WheelAdapter

/**
 * 滚轮的列表适配器: a null list shows no rows.
 */
class ArrayWheelAdapter<T>(private val items: List<T>?) : WheelAdapter<T> {

    override fun getItemsCount(): Int = items?.size ?: 0

    override fun getItem(index: Int): T? = items?.getOrNull(index)

    override fun indexOf(o: T): Int = items?.indexOf(o) ?: -1
}
