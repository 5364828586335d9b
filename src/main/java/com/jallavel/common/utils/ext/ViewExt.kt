/*
 * Small helpers that pass their inputs straight on to Android view APIs. The TextView helpers
 * build a drawable or a span and hand it to the view. Click wiring shares one NoneDoubleClick
 * instance across all the given views. The keyboard helpers fetch InputMethodManager from the
 * view's own context.
 */
package com.jallavel.common.utils.ext

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.Gravity
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView

import com.jallavel.common.utils.LinearGradientFontSpan
import com.jallavel.common.weight.NoneDoubleClick

/**
 * 文件描述：View扩展方法
 *
 */
var View.topPadding: Int
    get() = this.paddingTop
    set(value) = this.setPadding(paddingLeft, value, paddingRight, paddingBottom)

fun TextView.setDrawable(drawableRes: Int?, gravity: Int, padding: Int) {
    // A null drawableRes gives a null drawable, which clears the chosen side.
    val drawable: Drawable? = if (drawableRes != null)
        application.resources.getDrawable(drawableRes, null)
    else
        null
    // Each branch sets one side and nulls the other three, which removes any drawable already on
    // them. Any other gravity, such as Gravity.LEFT (which is not equal to START), matches nothing
    // and leaves the drawables as they were.
    when (gravity) {
        Gravity.START -> {
            this.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        }

        Gravity.TOP -> {
            this.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null)
        }

        Gravity.END -> {
            this.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
        }
        Gravity.BOTTOM -> {
            this.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable)
        }
    }
    // The padding argument is in dp and is converted by dp(). It is applied even when no branch
    // matched.
    this.compoundDrawablePadding = dp(application, padding)
}
/**
 * 为整段文字设置从startColor到endColor的渐变色
 */
fun TextView.setGradientFontSpan(text: String, startColor: Int, endColor: Int, leftToRight: Boolean) {
    val span = SpannableStringBuilder(text)
    val linearGradientFontSpan = LinearGradientFontSpan(startColor, endColor, leftToRight)
    // The span runs from index 0 to the text's length, so it covers the whole text. With
    // EXCLUSIVE_EXCLUSIVE, text inserted at either edge later gets no gradient.
    span.setSpan(linearGradientFontSpan, 0, span.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    this.setText(span, TextView.BufferType.SPANNABLE)
}

//view点击事件
fun setNoClickListener(views: Array<View>, listener: (View) -> Unit) {
    // The views share a single listener instance, so any state it keeps is common to them all.
    val noClickListener = NoneDoubleClick(listener)
    views.forEach {
        it.setOnClickListener(noClickListener)
    }
}

//打开键盘
fun EditText.openKeyBoard() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // showSoftInput generally takes effect only when this EditText has focus.
    imm.showSoftInput(this, InputMethodManager.SHOW_FORCED)
    // 显示或者隐藏输入法
    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
}

//隐藏键盘
fun EditText.hideKeyBoard() {
    val imm: InputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // This relies on the window token, which is null until the view is attached. Flag 0 sets no
    // restriction on how the keyboard may have been shown.
    imm.hideSoftInputFromWindow(this.windowToken, 0)
}
