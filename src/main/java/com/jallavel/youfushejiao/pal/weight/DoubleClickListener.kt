/*
 * Reports a double click when two clicks on this listener arrive within DOUBLE_TIME milliseconds
 * of each other.
 */
package com.jallavel.youfushejiao.pal.weight

import android.view.View

/**
 * 两次点击间隔小于 DOUBLE_TIME 毫秒时回调 onDoubleClick
 */
abstract class DoubleClickListener : View.OnClickListener {
    companion object {
        const val DOUBLE_TIME: Long = 1000
    }
    private var lastClickTime: Long = 0

    override fun onClick(v: View) {
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - lastClickTime < DOUBLE_TIME) {
            onDoubleClick(v)
        }
        // Stamped on every click, so three quick clicks fire onDoubleClick twice.
        lastClickTime = currentTimeMillis
    }

    abstract fun onDoubleClick(v: View)
}
