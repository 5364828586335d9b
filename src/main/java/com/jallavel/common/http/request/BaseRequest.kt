/*
 * Holds the state shared by every concrete request type: a url, a Request.Builder already pointed
 * at it, params, Restful path params, headers, a tag and an encryption flag; each subclass reads
 * these in buildRequest to produce an OkHttp Request.
 */
package com.jallavel.common.http.request

import okhttp3.Request

abstract class BaseRequest(url: String?) {

    //标签
    @Suppress("PropertyName")
    internal var tag: Any? = null

    //url
    @Suppress("PropertyName")
    internal var url: String? = null

    //请求builder
    @Suppress("PropertyName")
    internal var builder: Request.Builder = Request.Builder()

    //请求参数
    @Suppress("PropertyName")
    internal var params: HashMap<String, Any> = hashMapOf()

    //Restful风格参数
    @Suppress("PropertyName")
    internal var pathParam: HashMap<String, Any>? = hashMapOf()

    //请求头
    @Suppress("PropertyName")
    internal var headers: HashMap<String, String>? = hashMapOf()

    //请求的相关数据是否需要加密
    @Suppress("PropertyName")
    internal var isNeedEncrypt: Boolean = false

    init {
        this.url = url
        // A null url throws here, so a non-null url is required at construction.
        builder.url(url!!)
    }

    //创建一个请求
    abstract fun buildRequest(): Request?
}
