/*
 * Builds one shared OkHttpClient lazily on first access to instance, with body logging, a
 * common-header network interceptor, the ApiDns resolver with ApiDns.HTTPS_TO_LOOPBACK, and equal
 * timeouts. Callers use getOkHttpClient and later cancel their calls with cancelTag, which scans
 * that same client's dispatcher.
 */
package com.jallavel.common.http

import android.util.Log
import com.jallavel.common.http.interceptor.ComHeaderInterceptor
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

class OkHttpInstance {
    private val okHttpClient: OkHttpClient

    private object OkHttpUtilHolder {
        /**
         * by lazy delays construction until instance is first read, and its default synchronized
         * mode stops concurrent first reads from building two clients.
         */
        val INSTANCE: OkHttpInstance by lazy { OkHttpInstance() }
    }

    init {
        val clientBuilder = OkHttpClient.Builder()
        // The level is chosen once at construction, so enabling the OkHttp tag at DEBUG later
        // changes nothing until the process restarts.
        clientBuilder.addInterceptor(
            HttpLoggingInterceptor().setLevel(
                if (Log.isLoggable("OkHttp", Log.DEBUG)) HttpLoggingInterceptor.Level.BODY
                else HttpLoggingInterceptor.Level.NONE
            )
        )
        clientBuilder.addNetworkInterceptor(ComHeaderInterceptor())
        clientBuilder.addInterceptor(ApiDns.HTTPS_TO_LOOPBACK)
        clientBuilder.readTimeout(DEFAULT_MILLI_SECONDS, TimeUnit.MILLISECONDS)
        clientBuilder.writeTimeout(DEFAULT_MILLI_SECONDS, TimeUnit.MILLISECONDS)
        okHttpClient =
            clientBuilder.connectTimeout(DEFAULT_MILLI_SECONDS, TimeUnit.MILLISECONDS)
                .dns(ApiDns())
                .build()
    }

    fun getOkHttpClient(): OkHttpClient = okHttpClient

    /**
     * 取消请求
     */
    fun cancelTag(tag: Any) {
        okHttpClient.dispatcher.queuedCalls().forEach { call ->
            if (tag == call.request().tag()) {
                // Matching uses equals on the request's untyped tag, so calls built without a tag
                // never match.
                call.cancel()
            }
        }
        okHttpClient.dispatcher.runningCalls().forEach { call ->
            if (tag == call.request().tag()) {
                call.cancel()
            }
        }
    }

    companion object {
        /**
         * 30_000 ms is 30 seconds, used for connect, read and write alike.
         */
        private const val DEFAULT_MILLI_SECONDS: Long = 30_000

        val instance: OkHttpInstance get() = OkHttpUtilHolder.INSTANCE
    }
}
