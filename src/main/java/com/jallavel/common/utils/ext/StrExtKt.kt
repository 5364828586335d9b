package com.jallavel.common.utils.ext

import android.text.ParcelableSpan
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import com.jallavel.common.utils.LogUtils
import com.jallavel.common.utils.ToastUtils
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.regex.Pattern

/**
 * Matched as a whole string by isMatch: "1", then one of the listed digits, then nine more digits,
 * so eleven digits in all.
 */
const val PHONE_NUMBER = "^1(3|5|7|8|4|9)\\d{9}"

const val IMG_URL = ".*?(gif|jpeg|png|jpg|bmp)"
const val URL = "^(https|http)://.*?\$(net|com|.com.cn|org|me|)"

/**
 * True for null, "" or a string made only of spaces (32), tabs, CR or LF. For example "  \t" gives
 * true and " a" gives false.
 */
fun String?.isEmpty(): Boolean {
    if (null == this || "" == this) { // 不要相当空 就 this.equals(""); 如果this==null 就要出现空指针了
        return true
    }
    for (i in 0 until this.length) {
        val c = this[i]
        if (c.toInt() != 32 && c != '\t' && c != '\r' && c != '\n') {
            return false
        }
    }
    return true
}

/**
 * 加密手机号 136 **** 9999
 */
fun String.encryptPhoneNumber(): String {
    // Strings of six or fewer characters, and empty strings, stay "" and are returned as is.
    var strBuff = ""
    if (!TextUtils.isEmpty(this) && this!!.length > 6) {
        val strBuffer = StringBuilder()
        strBuff = ""
        for (i in 0 until this!!.length) {
            val char = this!!.get(i)
            // Indices 3 to 6 are masked, so "13612349999" becomes "136****9999" and "1234567"
            // becomes "123****".
            if (3 <= i && 6 >= i) {
                strBuffer.append("*")
            } else {
                strBuffer.append(char)
            }
        }
        strBuff = strBuffer.toString()
    }
    return strBuff
}



fun String?.isImgUrl(): Boolean {
    return isMatch(IMG_URL, this)
}

fun String?.isUrl(): Boolean {
    return isMatch(URL, this)
}




/**
 * Each line loses its terminator and is followed by "<br>", so "a\nb" becomes "a<br>b<br>". On an
 * IOException the stack trace is printed and the text read so far is returned. The finally block
 * closes the readers and the receiver stream.
 */
fun InputStream?.toConvertString(): String {
    val stringBuffer = StringBuffer()
    val reader = InputStreamReader(this)
    val br = BufferedReader(reader);
    try {
        var line = br.readLine();
        while (line != null) {
            stringBuffer.append(line);
            stringBuffer.append("<br>");
            line = br.readLine()
        }
    } catch (e: IOException) {
        e.printStackTrace();
    } finally {
        try {
            reader.close();
            reader.close();
            br.close();
            this!!.close();
        } catch (e: IOException) {
            e.printStackTrace();
        }
    }
    return stringBuffer.toString();
}

fun String?.getSubString(start: Int,num:Int):String{
    if (this==null){
        return ""
    }else{
        val length=this.length
        // start is clamped to 0..length, and a negative num counts as 1. For example
        // "abcdef".getSubString(4, 5) gives start 4 and end 9, cut to 6, so "ef". getSubString(-2,
        // -1) gives "a".
        var startPos=if (start<0) 0 else if (start>length) length else start
        val endPos=startPos+if (num<0) 1 else num
        return this.substring(startPos,if (endPos>length) length else endPos)
    }
}

/***
 *     val str = "补货仓:1";
 *     val replace = str.replace(":", "$");
 */
fun String?.subFromEndToStart(stripChars: String):String?{
    if (TextUtils.isEmpty(this)){
        return null
    }
    // Keeps the text after the last stripChars, then cuts it at the first "$". For example "a:b$c"
    // with ":" gives "b$c", then "b". If stripChars is absent, lastIndexOf returns -1, so the
    // whole string is kept.
    return this?.run {
        val length = this.length
        val indexOf = this.lastIndexOf(stripChars)
        val subStr = this.substring(indexOf+1, length)

        if(subStr!!.contains("$")){
            return subStr.substring(0,subStr.indexOf("$"))
        }else{
            return subStr
        }

    }
}

fun String?.isPhoneNumber(): Boolean {
    return isMatch(PHONE_NUMBER, this)
}

/**
 * Any parse failure prints the stack trace and yields 0.0.
 */
fun String.toDouble(): Double {
    return try {
        java.lang.Double.parseDouble(this)
    } catch (e: Exception) {
        e.printStackTrace()

        0.0
    }
}

fun String.toPriceString(): String {
    // Rounds to two decimals with the default locale, so "3.1" gives "¥3.10" and unparsable text
    // gives "¥0.00".
    return try {
        "¥" + String.format("%.2f", java.lang.Double.parseDouble(this))
    } catch (e: Exception) {
        val message = e.message

        System.out.print(message)


        "¥" + String.format("%.2f", 0.0)
    }

}


/**
 * 获取字符串第position次出现的位置
 * @param charStr
 * @param position
 */
fun String.getAppearIndex(charStr: String, position: Int): Int {
    // The contains test is literal, but charStr is then compiled as a regex. Returns the start of
    // the position-th match, or of the last match if there are fewer. For example "a,b,c" with ","
    // and 2 gives 3, and with 5 also gives 3. Returns 0 when charStr is absent.
    if (this.contains(charStr)) {
        var index = 0
        var p = Pattern.compile(charStr)
        var m = p.matcher(this)
        var start = 0
        while (m.find()) {
            index++
            start = m.start()
            if (index == position) {
                break
            }
        }
        return start
    }
    return 0
}


fun String.nvl(defaultMessage: String): String {
    if (TextUtils.isEmpty(this)) {
        return defaultMessage
    }
    return this
}

/**
 * Returns defaultValue for null, blank or unparsable input, including values outside the Int
 * range.
 */
fun String?.toInt(defaultValue: Int): Int {
    if (this != null) {
        var len = this.length
        var st = 0
        var end = len - 1
        var first = true
        // 去掉首尾空白后判断是否为空
        while (st <= end) {
            // Moves st forward past leading characters at or below ' ', then switches to moving
            // end back past trailing ones. For "  " st reaches 2 while end is 1, so the trimmed
            // slice is empty.
            val match = this[if (first) st else end] <= ' '
            when(first){
                true -> {
                    if (!match) first = false else st++
                }
                false -> {
                    if (!match) break else end--
                }
            }
        }
        if(this.subSequence(st, end + 1).toString() == ""){
            return defaultValue
        }
        return try {
            // Parses the untrimmed receiver, so padded input such as " 12" ends in the catch and
            // returns the default.
            Integer.valueOf(this)
        }catch (e:Exception){
            defaultValue
        }
    }else{
        return defaultValue
    }

}


fun String.toDBC(): String {
    val c = this.toCharArray();
    for (i in 0 until c.size) {
        // Char 12288 becomes a space. Chars 65281 to 65374 are shifted down by 65248, so 65281
        // becomes 33 and 65374 becomes 126.
        if (c[i].toInt() == 12288) {
            c[i] = 32.toChar();
        } else if (c[i].toInt() > 65280 && c[i].toInt() < 65375) {
            c[i] = (c[i] - 65248);
        }
    }
    return String(c);
}


fun Double.preciseDouble(): String {
    // Goes through toString so the decimal text is rounded rather than the binary value: 2.345
    // gives "2.35" and 1.0 gives "1.00". NaN or infinity makes BigDecimal throw
    // NumberFormatException.
    return BigDecimal(this.toString()).setScale(2, RoundingMode.HALF_UP).toString()
}

/**
 * Uses DecimalFormat's default HALF_EVEN rounding and the default locale. For example "0.00" with
 * 1.5 gives "1.50".
 */
fun Double.formatDouble(format: String): String =
    DecimalFormat(format).format(this)









/**
 * The receiver is non-null, so this is true only for "".
 */
fun String.`_isEmptyOrNull`(): Boolean = TextUtils.isEmpty(this)

fun Any.showMsg() {
    ToastUtils.showShortToast(this.toString())
}
fun Any.showLongMsg() {
    ToastUtils.showLongToast(this.toString())
}
fun Any.logTag(tag: String = "TAG") {
    LogUtils.i(tag, this.toString())
}



/**
 * 手机号验证
 */
const val REGEX_MOBILE_SIMPLE = "^[1]\\d{10}\$"
/**
 * Eleven digits: a three-digit prefix from the listed groups, then eight digits.
 */
const val REGEX_MOBILE_EXACT = "^((13[0-9])" + "|(14[5,7])" + "|(15[0-3,5-9])" + "|(17[0,3,1,5-8])" + "|(18[0-9])" +
        "|(147))\\d{8}\$"
/**
 * A leading 0 and 2 to 3 more digits, an optional dash or space, then 7 to 8 digits, as in
 * "010-12345678".
 */
const val REGEX_TEL = "^0\\d{2,3}[- ]?\\d{7,8}"
fun String?.isMobileSimple(): Boolean {
    return isMatch(REGEX_MOBILE_SIMPLE, this)
}

fun String?.isMobileExact(): Boolean {
    return isMatch(REGEX_MOBILE_EXACT, this)
}

/**
 * 固定电话验证
 */
fun String?.isTel(): Boolean {
    return isMatch(REGEX_TEL, this)
}


/**
 * 身份证号验证
 */
const val REGEX_ID_CARD15 = "^[1-9]\\d{7}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}$"
/**
 * The last character may be a digit, X or x.
 */
const val REGEX_ID_CARD18 = "^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}([0-9Xx])$"
fun String?.isIDCard15(): Boolean {
    return isMatch(REGEX_ID_CARD15, this)
}

fun String?.isIDCard18(): Boolean {
    return isMatch(REGEX_ID_CARD18, this)
}

/**
 * 邮箱验证
 */
const val REGEX_EMAIL = "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$"
fun String?.isEmail(): Boolean {
    return isMatch(REGEX_EMAIL, this)
}

/**
 * URL验证
 */
const val REGEX_URL = "[a-zA-z]+://[^\\s]*"
fun String?.isURL(): Boolean {
    return isMatch(REGEX_URL, this)
}

/**
 * 汉字
 */
const val REGEX_ZH = "^[\\u4e00-\\u9fa5]+\$"
fun String?.isZh(): Boolean {
    return isMatch(REGEX_ZH, this)
}

/**
 * 用户名
 */
const val REGEX_USERNAME = "^[\\w\\u4e00-\\u9fa5]{6,20}(?<!_)\$"
fun String?.isUserName(): Boolean {
    return isMatch(REGEX_USERNAME, this)
}

/**
 * 日期
 */
const val REGEX_DATE = "^(?:(?!0000)[0-9]{4}-(?:(?:0[1-9]|1[0-2])-(?:0[1-9]|1[0-9]|2[0-8])|(?:0[13-9]|1[0-2])-" + "(?:29|30)|(?:0[13578]|1[02])-31)|(?:[0-9]{2}(?:0[48]|[2468][048]|[13579][26])|(?:0[48]|[2468][048]|" + "[13579][26])00)-02-29)\$"
fun String?.isDate(): Boolean {
    return isMatch(REGEX_DATE, this)
}

/**
 * IP 地址
 */
const val REGEX_IP = "((2[0-4]\\d|25[0-5]|[01]?\\d\\d?)\\.){3}(2[0-4]\\d|25[0-5]|[01]?\\d\\d?)"
fun String?.isIP(): Boolean {
    return isMatch(REGEX_IP, this)
}

/**
 *只能包含数字和英文字母
 */
const val REGEX_NUMBER_LETTER = "^[A-Za-z0-9]+\$"
fun String?.isOnlyNumberWithLetter(): Boolean {
    return isMatch(REGEX_NUMBER_LETTER, this)
}

/**
 * 不能包含特殊字符%&',;=?$~\"
 */
const val REGEX_NO_SPECIALSYMBOL = "[^%&',;=?$~\\x22]+"
fun String?.isNotHaveSpecialSymbol(): Boolean {
    return isMatch(REGEX_NO_SPECIALSYMBOL, this)
}

/**
 * 账号
 */
const val REGEX_ACCOUNT = "^[a-zA-Z][a-zA-Z0-9_]{4,15}\$"
fun String?.isLegalAccount(): Boolean {
    return isMatch(REGEX_ACCOUNT, this)
}

/**
 * 中文邮编
 */
const val REGEX_ZH_ZIPCODE = "[1-9]\\d{5}(?!\\d)"
fun String?.isZhZipCode(): Boolean {
    return isMatch(REGEX_ZH_ZIPCODE, this)
}

/**
 * 密码
 */
const val REGEX_PASSWORD = "^[a-zA-Z]\\w{5,17}\$"
fun String?.isLegalPassword(): Boolean {
    return isMatch(REGEX_PASSWORD, this)
}

/**
 * Collects non-overlapping matches in order. For example "a1b22" with "\\d+" gives ["1", "22"]; no
 * match gives an empty list.
 */
fun CharSequence.getMatches(regex: String): List<String> {
    val result = mutableListOf<String>()
    val pattern = Pattern.compile(regex)
    val matcher = pattern.matcher(this.toString())
    while (matcher.find()) {
        result.add(matcher.group())
    }
    return result.toList()
}

fun CharSequence.getReplaceFirst(regex: String, replacement: String): String {
    // The replacement follows Matcher rules: "$1" inserts group 1, and a literal "$" or "\" must
    // be escaped.
    return Pattern.compile(regex).matcher(this.toString()).replaceFirst(replacement)
}

fun CharSequence.getReplaceSpace(regex: String, replacement: String): String {
    // Replaces only the first newline followed by optional whitespace and then a carriage return.
    val p = Pattern.compile(REGEX_SPLACE)
    val m = p.matcher(this.toString())
    return m.replaceFirst(replacement)
}

const val REGEX_SPLACE = "\\n\\s*\\r"

fun CharSequence.getReplaceAll(regex: String, replacement: String): String {
    val p = Pattern.compile(regex)
    val m = p.matcher(this.toString())
    return m.replaceAll(replacement)
}

/**
 * 设置部分变色
 */
fun CharSequence.setSpan(span: ParcelableSpan, start: Int, end: Int): SpannableString {
    // Copies the text into a new SpannableString. The inner setSpan is the SpannableString member,
    // not this extension. start and end must lie within the text with start ≤ end, or
    // SpannableString throws.
    return SpannableString(this@setSpan).apply {
        this.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
    }
}

 private fun isMatch(regex: String, input: String?): Boolean {
     return input?.let {
         if (it.isNotEmpty()) {
             return Pattern.matches(regex, it)
         }else{
             return false
         }
     }?:false
 }

fun String?.defaultValue(defValue: String): String? {
    // Only null or "" take defValue; whitespace-only text is kept.
    return if (this == null || this.length == 0) defValue else this
}

fun String?.getString(): String {
    return this ?: ""
}

fun List<String>.commaSpliceStr(): String {
    val sb = StringBuilder()
    for (str in this) {
        sb.append(str).append(",")
    }
    // Removes the trailing comma: ["a", "b"] gives "a,b", and an empty list gives "".
    return if (sb.toString().length > 1) {
        sb.delete(sb.length - 1, sb.length).toString()
    } else {
        sb.toString()
    }
}


fun Array<String>.commaSpliceStr(): String {
    val sb = StringBuilder()
    for (str in this) {
        sb.append(str).append(",")
    }
    // Same joining as the List version: ["a", "b"] gives "a,b", and an empty array gives "".
    return if (sb.toString().length > 1) {
        sb.delete(sb.length - 1, sb.length).toString()
    } else {
        sb.toString()
    }
}
