/*
 * Sends one prepared request asynchronously on the shared OkHttp client and passes the outcome to
 * a JsonCallBack. The request must be set before executeCallBack is called. The builder is given
 * the request's tag before buildRequest runs.
 */
package com.jallavel.common.http

import com.jallavel.common.http.callback.JsonCallBack
import com.jallavel.common.http.request.BaseRequest

import java.io.IOException

import okhttp3.Callback
import okhttp3.Response

internal class Call<T> {

    internal var request: BaseRequest? = null

    fun executeCallBack(jsonCallBack: JsonCallBack<T>) {
        val okHttpClient = OkHttpInstance.instance.getOkHttpClient()
        request?.builder?.tag(request?.tag)
        // This throws NullPointerException if request is unset or buildRequest returns null.
        okHttpClient.newCall(request!!.buildRequest()!!)
            .enqueue(object : Callback {
                override fun onFailure(call: okhttp3.Call, e: IOException) {
                    //请求被取消时直接返回
                    if (call.isCanceled()) {
                        // A cancelled call ends silently, so dealFailed never sees a cancellation.
                        return
                    }
                    jsonCallBack.dealFailed(e)
                }
                override fun onResponse(call: okhttp3.Call, response: Response) {
                    // OkHttp reports every received response here, including error status codes,
                    // so dealSucceed must check the status itself.
                    jsonCallBack.dealSucceed(response)
                }
            })
    }
}
