/*
 * A one-button dialog. initView copies content and centreBtText into the views only once, so later
 * changes to them are not shown. A tap on the button passes the dialog to the optional callback.
 * The callback gets the dialog itself and must dismiss it if it wants; nothing here closes it.
 */
package com.jallavel.common.dialog.adapter

import android.app.Dialog
import android.content.Context
import android.widget.TextView

import com.jallavel.common.R
import com.jallavel.common.base.BaseDialog
import com.jallavel.common.utils.ext.setNoClickListener

class CommonOkDialog(context: Context): BaseDialog(context) {

    private lateinit var mTvDialogOk:TextView
    private lateinit var mTvDialogOkContent:TextView

    var content = "内容"
    var centreBtText = "确定"

    //回调函数
    var mOnCommonDialogOkClickListener: ((dialog:Dialog)->Unit)? = null

    // Setter forms for Kotlin callers, beside the properties' own setters.
    @JvmName("putContent")
    fun setContent(content: String) { this.content = content }

    // Returns the dialog: YouFuPalFragment shows what its `run { ... }` block ends with.
    @JvmName("putOkClickListener")
    fun setMOnCommonDialogOkClickListener(listener: (dialog: Dialog) -> Unit) = apply {
        mOnCommonDialogOkClickListener = listener
    }

    override fun getLayoutId(): Int =R.layout.dialog_common_ok

    override fun initView() {
        mTvDialogOkContent = findViewById(R.id.tv_dialog_ok_content)
        mTvDialogOk = findViewById(R.id.tv_dialog_ok)
        mTvDialogOkContent.text = content
        mTvDialogOk.text = centreBtText
        setNoClickListener(mTvDialogOk) {
            when(it.id){
                // Only the button id matches. When no listener is set, a tap does nothing.
                R.id.tv_dialog_ok -> mOnCommonDialogOkClickListener?.invoke(this)
            }
        }
    }
}
