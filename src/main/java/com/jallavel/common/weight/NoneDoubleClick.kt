package com.jallavel.common.weight

import android.os.SystemClock
import android.view.View

/**
 * 防重复点击: a click within [INTERVAL] ms of the last one handled (on any view sharing this
 * listener) is dropped.
 */
class NoneDoubleClick(private val listener: (View) -> Unit) : View.OnClickListener {

    private var lastClick = 0L

    override fun onClick(v: View) {
        val now = SystemClock.elapsedRealtime()
        if (lastClick != 0L && now - lastClick < INTERVAL) return
        lastClick = now
        listener(v)
    }

    companion object {
        private const val INTERVAL = 500L
    }
}
