/*
 * Reveals the text given to setPrintText one character at a time, using a Runnable that reposts
 * itself on the view's own queue every PRINT_TIME milliseconds. printIndex tracks how much is
 * shown. Each entry point first removes pending callbacks, so only one chain runs.
 */
package com.jallavel.youfushejiao.pal.weight

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * 打字机效果的 TextView：startPrint 逐字显示，stopPrint 立即显示全文
 */
class PrinterTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var printText = ""
    private var printIndex = 0

    private val printTask = object : Runnable {
        override fun run() {
            if (printIndex < printText.length) {
                printIndex++
                text = printText.substring(0, printIndex)
                // The first character appears at once and each next one 50 ms later, so ten
                // characters finish after about 450 ms.
                postDelayed(this, PRINT_TIME)
            }
        }
    }

    fun setPrintText(text: String) {
        printText = text
    }

    fun startPrint() {
        removeCallbacks(printTask)
        printIndex = 0
        text = ""
        post(printTask)
    }

    fun stopPrint() {
        removeCallbacks(printTask)
        printIndex = printText.length
        text = printText
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(printTask)
        super.onDetachedFromWindow()
    }

    companion object {
        const val PRINT_TIME = 50L
    }
}
