/*
 * Sets Accept: application/json on every request, replacing any Accept already there, before
 * passing the request on.
 */
package com.jallavel.common.http.interceptor

import okhttp3.Interceptor
import okhttp3.Response

/**
 * 公共请求头：接口都以 json 应答
 */
class ComHeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(chain.request().newBuilder().header("Accept", "application/json").build())
}
