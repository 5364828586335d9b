/*
 * Formats a Unix timestamp in seconds as a yyyy-MM-dd date in the default time zone.
 */
package com.jallavel.common.utils.ext

import java.text.SimpleDateFormat
import java.util.Date

/**
 * 将秒级时间戳格式化为 yyyy-MM-dd。
 *
 * @return 格式化之后的日期
 */
fun Long.getTime(): String {
    val format = SimpleDateFormat("yyyy-MM-dd")
    val d = Date()
    d.time = this * 1000
    return format.format(d)
}
