/*
 * Reads the whole file into memory at once; a missing file throws.
 */
package com.jallavel.youfushejiao.pal.ui.info

import java.io.File

/**
 * 读取本地图片文件
 */
object FileUtil {
    fun readFileByBytes(filePath: String): ByteArray = File(filePath).readBytes()
}
