package com.jallavel.common.weight

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatRadioButton

/**
 * RadioButton whose text and right-hand drawable are drawn together in the middle.
 */
class DrawableCenterRbt @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatRadioButton(context, attrs) {

    init {
        if (compoundDrawables[2] != null) gravity = Gravity.END or Gravity.CENTER_VERTICAL
    }

    override fun onDraw(canvas: Canvas) {
        val right = compoundDrawables[2]
        if (right != null) {
            // text and drawable hug the end: move them back by half the free width
            val body = paint.measureText(text.toString()) + compoundDrawablePadding + right.intrinsicWidth
            canvas.save()
            canvas.translate(-(width - paddingLeft - paddingRight - body) / 2, 0f)
            super.onDraw(canvas)
            canvas.restore()
        } else {
            super.onDraw(canvas)
        }
    }
}
