package com.jallavel.youfushejiao.pal.ui.info

import android.util.Base64

/**
 * 百度 OCR 请求的图片 Base64 编码
 */
object Base64Util {
    fun encode(from: ByteArray): String = Base64.encodeToString(from, Base64.NO_WRAP)
}
