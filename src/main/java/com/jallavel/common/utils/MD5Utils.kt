/*
 * Hashes the UTF-8 bytes of a string with MD5 and returns the digest as lowercase hex, two
 * characters per byte, 32 in all.
 */
package com.jallavel.common.utils

import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

/**
 * Desc MD5加密工具
 *
 */
class MD5Utils {

    companion object {

        fun MD5(s: String): String {
            try {
                val instance = MessageDigest.getInstance("MD5")
                val digest = instance.digest(s.toByteArray(Charset.forName("UTF-8")))
                val sb = StringBuffer()
                digest.forEach {
                    // Masking turns signed bytes into 0..255; for example, byte -1 becomes 255 and
                    // is written as ff.
                    val i = it.toInt() and 0xff
                    // For example, 10 gives "a" from toHexString, so the leading 0 makes "0a" and
                    // keeps every byte at two characters.
                    if (i < 0x10) {// 小于16前面补零
                        sb.append("0")
                    }
                    sb.append(Integer.toHexString(i))
                }
                return sb.toString()
            } catch (e1: NoSuchAlgorithmException) {
                e1.printStackTrace()
                return ""
            } catch (e2: UnsupportedEncodingException) {
                e2.printStackTrace()
            }
            return "0123qazwsx"
        }

    }
}
