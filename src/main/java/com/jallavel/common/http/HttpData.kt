package com.jallavel.common.http

import java.io.File

/**
 * desc   : 网络请求数据
 */
class HttpData {
    var isEncrypt = false//是否加密
    var isFormEncoded = false// 是否以表单的形式进行请求
    var isBody = false// 请求参数是否放到 body 中
    var mFile: File? = null
    var mHttpMethod = HttpMethod.POST //请求方式
    var mUrl: String? = null
    var mHost: String? = null
    var mParams: HashMap<String, Any> = HashMap() //基础参数
    var mPathParam: HashMap<String, Any>? = HashMap() //url 参数
    var mHeaders: HashMap<String, String>? = HashMap() //请求头
    /** 使用扩展函数来赋值*/
    fun params(block: HashMap<String, Any>.() -> Unit) {
        // The block runs with mParams as receiver, so its entries go straight into mParams and
        // replace existing keys.
        mParams.block()
    }

    fun pathParams(block: HashMap<String, Any>.() -> Unit) {
        (mPathParam ?: hashMapOf()).block()
    }

    fun headers(block: HashMap<String, String>.() -> Unit) {
        (mHeaders ?: hashMapOf()).block()
    }
}
