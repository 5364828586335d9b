/*
 * Extension helpers for the app: the Application, dp to px, status-bar height and styling, and
 * click guarding. JvmName top-level forms let Java callers pass the receiver as the first
 * argument.
 */
package com.jallavel.common.utils.ext

import android.app.Activity
import android.app.Application
import android.content.Context
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.jallavel.common.BaseApplication
import com.jallavel.common.utils.ToastUtils
import com.jallavel.common.weight.NoneDoubleClick

/**
 * 全局 Application
 */
fun getApplication(): Application = BaseApplication.getInstance()!!

@get:JvmName("application")
val application: Application
    get() = getApplication()

/**
 * dp 转 px
 */
fun Context.dp(value: Int): Int = (value * resources.displayMetrics.density + 0.5f).toInt()

/**
 * Rounds to the nearest pixel through Context.dp: at density 2.75, 10 dp is 27.5 + 0.5 = 28 px.
 */
@JvmName("dpOf")
fun dp(context: Context, value: Int): Int = context.dp(value)

/**
 * 状态栏高度（px）
 */
fun Context.getStatusBarHeight(): Int {
    // getIdentifier returns 0 when the system has no such dimen, and the height is then 0.
    val resId = resources.getIdentifier("status_bar_height", "dimen", "android")
    return if (resId > 0) resources.getDimensionPixelSize(resId) else 0
}

/**
 * 状态栏透明（内容延伸到状态栏下）并设置颜色，状态栏图标为深色
 */
fun Activity.setStatusTransAndDarkIcon(color: Int) {
    // A translucent status bar ignores statusBarColor, and the color is only drawn with
    // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, so both flags change before the color is set.
    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    @Suppress("DEPRECATION")
    window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    window.statusBarColor = color
}

fun View.setTopPadding(px: Int) {
    topPadding = px
}

// Top-level forms of extensions, for callers that pass the receiver as the first argument.
@JvmName("setDrawableOf")
fun setDrawable(tv: TextView, drawableRes: Int?, gravity: Int, padding: Int) = tv.setDrawable(drawableRes, gravity, padding)

@JvmName("getTimeOf")
fun getTime(seconds: Long): String = seconds.getTime()

@JvmName("adaptScreen4WidthSlideOf")
fun adaptScreen4WidthSlide(activity: Activity, designWidthInDp: Int) = activity.adaptScreen4WidthSlide(designWidthInDp)

@JvmName("defaultValueOf")
fun defaultValue(value: String?, defValue: String): String? = value.defaultValue(defValue)

/**
 * A null message shows nothing.
 */
fun showMsg(msg: String?) {
    msg?.let { ToastUtils.showShortToast(it) }
}

/**
 * 防重复点击：一个监听对象给所有 view
 */
@JvmName("setNoClickListenerVararg")
fun setNoClickListener(vararg views: View, listener: (View) -> Unit) {
    // One shared NoneDoubleClick means a tap on any of these views within 500 ms of the last
    // handled one is dropped.
    val noClickListener = NoneDoubleClick(listener)
    views.forEach { it.setOnClickListener(noClickListener) }
}

@JvmName("setNoClickListenerOn")
infix fun Array<out View>.setNoClickListener(listener: (View) -> Unit) = setNoClickListener(*this, listener = listener)
