/*
 * Shows a short or long toast with the Application context, so no Activity is needed.
 * getApplication throws if BaseApplication has no instance yet.
 */
package com.jallavel.common.utils

import android.widget.Toast
import com.jallavel.common.utils.ext.getApplication

/**
 * Toast 工具，使用 Application 的 context
 */
class ToastUtils {
    companion object {
        fun showShortToast(msg: String) {
            Toast.makeText(getApplication(), msg, Toast.LENGTH_SHORT).show()
        }

        fun showLongToast(msg: String) {
            Toast.makeText(getApplication(), msg, Toast.LENGTH_LONG).show()
        }
    }
}
