package com.jallavel.common.base

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window

/**
 * 弹窗基类: the layout is set and initView runs when the dialog is first shown, so a subclass
 * reads the values set on it before show.
 */
abstract class BaseDialog(context: Context) : Dialog(context) {

    abstract fun getLayoutId(): Int

    abstract fun initView()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(getLayoutId())
        initView()
    }

    /** 居中显示, 宽为屏幕的 4/5 */
    fun showDialogCentre() {
        showWith(Gravity.CENTER, context.resources.displayMetrics.widthPixels * 4 / 5)
    }

    /** 底部显示, 宽铺满屏幕 */
    fun showDialogWithBottom() {
        showWith(Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    private fun showWith(gravity: Int, width: Int) {
        show()
        window?.run {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setGravity(gravity)
            setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }
}
