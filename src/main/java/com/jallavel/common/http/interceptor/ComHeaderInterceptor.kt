package com.jallavel.common.http.interceptor

import com.jallavel.common.UserExt
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 公共请求头：已登录时带上当前用户的 userId
 */
class ComHeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        val userId = UserExt.INSTANCE.getUserId()
        if (!userId.isNullOrEmpty()) {
            builder.header("userId", userId)
        }
        return chain.proceed(builder.build())
    }
}
