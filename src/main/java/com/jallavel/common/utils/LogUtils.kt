/*
 * Forwards to android.util.Log at debug, error and info level. toString turns a null message into
 * the text "null".
 */
package com.jallavel.common.utils

import android.util.Log

/**
 * 日志工具
 */
class LogUtils {
    companion object {
        fun d(tag: String, msg: String?) {
            Log.d(tag, msg.toString())
        }

        fun e(tag: String, msg: String?) {
            Log.e(tag, msg.toString())
        }

        fun i(tag: String, msg: String?) {
            Log.i(tag, msg.toString())
        }
    }
}
