/*
 * Collects a gravity, a layout view, an init block and a dismiss callback. build then creates a
 * full-width, wrap-height PopWindow with a translucent black backdrop that closes on an outside
 * touch.
 */
package com.jallavel.common.base.pop

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup

/**
 * 构建 PopWindow: setInit runs once on the layout view when build() is called.
 */
class PopWindowBuilder(private val activity: Activity) {

    /**
     * Bottom unless setGravity is called.
     */
    private var gravity = Gravity.BOTTOM
    private var layoutView: View? = null
    private var init: ((View?) -> Unit)? = null
    private var dismissCallback: (() -> Unit)? = null

    fun setGravity(gravity: Int) = apply { this.gravity = gravity }

    fun setLayoutView(view: View) = apply { layoutView = view }

    fun setInit(init: (View?) -> Unit) = apply { this.init = init }

    fun setDismissCallback(callback: () -> Unit) = apply { dismissCallback = callback }

    fun build(): PopWindow {
        // init runs before the window is made. It gets null when no layout view was set, and the
        // !! below then throws.
        init?.invoke(layoutView)
        return PopWindow(
            activity, layoutView!!, ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT, true, gravity
        ).apply {
            setBackgroundDrawable(ColorDrawable(Color.parseColor("#66000000")))
            isOutsideTouchable = true
            // The callback field is read at dismiss time, so a setDismissCallback call made after
            // build still takes effect.
            setOnDismissListener { dismissCallback?.invoke() }
        }
    }
}
