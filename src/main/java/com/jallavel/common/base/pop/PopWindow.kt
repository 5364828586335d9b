/*
 * Extends PopupWindow with two ways to show it, and each does nothing if the window is already
 * showing. showDropDown sizes the window to the anchor's width and to the screen height left below
 * the anchor, then shows it under that view. showPopWindow places it on the activity's decor view
 * according to the gravity field.
 */
package com.jallavel.common.base.pop

import android.annotation.SuppressLint
import android.app.Activity
import android.view.Gravity
import android.view.View
import android.widget.PopupWindow

import com.jallavel.common.utils.ext.getScreenHeight

/**
 * PopupWindow封装
 */
class PopWindow(
    var context: Activity,
    contentView: View,
    width: Int,
    height: Int,
    focusable: Boolean,
    var gravity: Int = Gravity.BOTTOM
) : PopupWindow(
    contentView,
    width,
    height, focusable
) {

    fun showDropDown(targetView: View?) {
        if (!isShowing) {
            val location = IntArray(2)
            targetView?.getLocationOnScreen(location)
            // This is the anchor's bottom edge on screen, e.g. a top of 300 and a height of 100
            // give 400, so on a 2000-pixel screen the window gets 1600 high.
            val popupY = location[1] + targetView!!.height
            width = targetView.width
            height = context.getScreenHeight() - popupY
            showAsDropDown(targetView)
        }
    }


    @SuppressLint("RtlHardcoded")
    fun showPopWindow() {
        if (!isShowing) {
            // TOP and BOTTOM are centred horizontally, and any other gravity value shows nothing.
            when (gravity) {
                Gravity.TOP -> showAtLocation(
                    context.window.decorView,
                    Gravity.TOP or Gravity.CENTER_HORIZONTAL,
                    0,
                    0
                )
                Gravity.BOTTOM -> showAtLocation(
                    context.window.decorView,
                    Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL,
                    0,
                    0
                )
                Gravity.LEFT -> showAtLocation(
                    context.window.decorView,
                    Gravity.LEFT,
                    0,
                    0
                )
                Gravity.RIGHT -> showAtLocation(
                    context.window.decorView,
                    Gravity.RIGHT,
                    0,
                    0
                )
            }
        }
    }
}
