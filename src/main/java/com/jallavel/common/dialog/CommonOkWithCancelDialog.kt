/*
 * Shows a two-button confirm dialog whose title, body and button texts come from four mutable
 * string fields with default values. Callers set those fields and the two click callbacks before
 * the views are built. initView then looks up the four TextViews, copies the strings into them and
 * routes each button click to its callback. Neither button closes the dialog itself; each callback
 * receives the dialog so it can dismiss it.
 */
package com.jallavel.common.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.TextView

import com.jallavel.common.R
import com.jallavel.common.base.BaseDialog
import com.jallavel.common.utils.ext.setNoClickListener

//common_ok_with_cancel
class CommonOkWithCancelDialog(context: Context) : BaseDialog(context) {
    override fun getLayoutId(): Int = R.layout.dialog_common_ok_with_cancel

    /**
     * Read only in initView, so changes made after the views are filled do not reach the screen.
     */
    var title: String = "提示"
    var content: String = "内容"
    var rightBtText: String = "确定"
    var leftBtText: String = "取消"

    private lateinit var mTvDialogOkWithCancelTitle: TextView
    private lateinit var mTvDialogOkWithCancelContent: TextView
    private lateinit var mTvDialogOkWithCancelCancel: TextView
    private lateinit var mTvDialogOkWithCancelOk: TextView

    /**
     * If this is left null, a button press does nothing visible, since the click handler only
     * invokes a callback that is set.
     */
    public var mOnCommonDialogOkClickListener: ((dialog: Dialog) -> Unit)? = null
    public var mOnCommonDialogCancelClickListener: ((dialog: Dialog) -> Unit)? = null

    // Kotlin callers use the setter forms; the JVM names differ from the properties' setters.
    // setTitle from Kotlin binds to Dialog.setTitle(CharSequence), so that one feeds `title` too.
    override fun setTitle(title: CharSequence?) {
        // A null title is kept as an empty string, and the Dialog's own title is updated as well.
        this.title = title?.toString() ?: ""
        super.setTitle(title)
    }

    /**
     * The JVM name avoids a clash with the generated setter of the content property, which has the
     * same JVM signature.
     */
    @JvmName("putContent")
    fun setContent(content: String) { this.content = content }

    @JvmName("putLeftBtText")
    fun setLeftBtText(text: String) { leftBtText = text }

    @JvmName("putRightBtText")
    fun setRightBtText(text: String) { rightBtText = text }

    @JvmName("putOkClickListener")
    fun setMOnCommonDialogOkClickListener(listener: (dialog: Dialog) -> Unit) {
        mOnCommonDialogOkClickListener = listener
    }

    @JvmName("putCancelClickListener")
    fun setMOnCommonDialogCancelClickListener(listener: (dialog: Dialog) -> Unit) {
        mOnCommonDialogCancelClickListener = listener
    }

    override fun initView() {
        mTvDialogOkWithCancelTitle = findViewById(R.id.tv_dialog_ok_with_cancel_title)
        mTvDialogOkWithCancelContent = findViewById(R.id.tv_dialog_ok_with_cancel_content)
        mTvDialogOkWithCancelCancel = findViewById(R.id.tv_dialog_ok_with_cancel_cancel)
        mTvDialogOkWithCancelOk = findViewById(R.id.tv_dialog_ok_with_cancel_ok)

        mTvDialogOkWithCancelTitle.text = title
        mTvDialogOkWithCancelContent.text = content
        mTvDialogOkWithCancelCancel.text = leftBtText
        mTvDialogOkWithCancelOk.text = rightBtText

        arrayOf<View>(
            mTvDialogOkWithCancelCancel,
            mTvDialogOkWithCancelOk
        ).setNoClickListener {
            when (it.id) {
                R.id.tv_dialog_ok_with_cancel_cancel -> {
                    mOnCommonDialogCancelClickListener?.invoke(this@CommonOkWithCancelDialog)
                }
                R.id.tv_dialog_ok_with_cancel_ok -> {
                    mOnCommonDialogOkClickListener?.invoke(this@CommonOkWithCancelDialog)
                }
                else -> {
                }
            }
        }
    }
}
