/*
 * Shows either its own children (the content) or a centered loading or error view by toggling
 * child visibility. Status views are created and added only on first use. They are recorded in
 * statusViews, which is how show tells them apart from content.
 */
package com.jallavel.common.weight

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

/**
 * 多状态视图: holds the content (its children) and shows it, a loading view or an error view.
 */
class MultipleStatusView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {

    private val loadingView: View by lazy { status(ProgressBar(context)) }
    private val errorView: View by lazy {
        status(TextView(context).apply {
            text = "加载失败"
            gravity = Gravity.CENTER
        })
    }
    private val statusViews = mutableListOf<View>()

    private fun status(view: View): View {
        statusViews.add(view)
        addView(view, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            addRule(CENTER_IN_PARENT)
        })
        return view
    }

    fun showLoading() = show(loadingView)

    fun showError() = show(errorView)

    fun showContent() = show(null)

    private fun show(shown: View?) {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val isStatus = child in statusViews
            // Example: with content A and a loading view, showLoading hides A and shows the
            // spinner. showContent (null) shows A and hides every status view.
            child.visibility = if (child === shown || (shown == null && !isStatus)) View.VISIBLE else View.GONE
        }
    }
}
