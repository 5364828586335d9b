package com.jallavel.youfushejiao.mine.util

/**
 * Names Tencent location's coordinate types (0 WGS84, 1 GCJ-02) for the location status line.
 */
object DemoUtils {
    @JvmStatic
    fun toString(coordinateType: Int): String = when (coordinateType) {
        0 -> "WGS84"
        1 -> "GCJ-02"
        else -> coordinateType.toString()
    }
}
