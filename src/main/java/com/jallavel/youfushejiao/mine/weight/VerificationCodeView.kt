/*
 * Builds six single-digit numeric EditTexts in an equal-width row and watches each one. Every edit
 * joins all the boxes into one string and reports it to the listener, and reports it again as
 * complete once it reaches six characters. Focus steps forward when a box gains a digit; nothing
 * moves it back on deletion.
 */
package com.jallavel.youfushejiao.mine.weight

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout

/**
 * A row of six one-digit boxes for an SMS code; focus moves on as each box is filled.
 */
class VerificationCodeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    interface OnCodeFinishListener {
        fun onTextChange(view: View?, content: String?)
        fun onComplete(view: View?, content: String?)
    }

    private var listener: OnCodeFinishListener? = null
    private val boxes = List(6) {
        EditText(context).apply {
            gravity = Gravity.CENTER
            inputType = InputType.TYPE_CLASS_NUMBER
            filters = arrayOf(InputFilter.LengthFilter(1))
        }
    }

    init {
        orientation = HORIZONTAL
        boxes.forEachIndexed { i, box ->
            addView(box, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            box.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    // Example: typing into index 1 moves focus to index 2; the last box has no
                    // successor, so focus stays there.
                    if (!s.isNullOrEmpty() && i < boxes.size - 1) boxes[i + 1].requestFocus()
                    val content = boxes.joinToString("") { it.text.toString() }
                    listener?.onTextChange(this@VerificationCodeView, content)
                    // The length reaches six only when every box holds its single digit, since
                    // LengthFilter(1) caps each one; clearing any box drops it below six.
                    if (content.length == boxes.size) listener?.onComplete(this@VerificationCodeView, content)
                }
            })
        }
    }

    fun setOnCodeFinishListener(listener: OnCodeFinishListener) {
        this.listener = listener
    }
}
