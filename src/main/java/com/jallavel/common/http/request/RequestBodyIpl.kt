/*
 * Implemented by the POST request types so their body can be built apart from the full Request.
 */
package com.jallavel.common.http.request

import okhttp3.RequestBody

interface RequestBodyIpl {
    //创建post请求的requestBody
    fun  buildRequestBody(): RequestBody?
}
