/*
 * Turns a finished OkHttp response or a failed call into a callback to a subclass. dealSucceed
 * sends HTTP 200 bodies to dealResponse, which parses them with Gson into type and picks onSuccess
 * or onBusinessFail by the body's own code. Other HTTP codes, parse errors and exceptions given to
 * dealFailed become onFail with a message and code from HttpException. Callbacks are dispatched
 * through doInUIThread or a GlobalScope coroutine on Dispatchers.Main.
 */
package com.jallavel.common.http.callback

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.jallavel.common.http.bean.BaseResponse
import com.jallavel.common.http.exception.HttpException
import com.jallavel.common.utils.coroutines.doInUIThread
import java.io.IOException
import java.lang.reflect.Type
import java.net.ConnectException
import java.net.SocketTimeoutException
import javax.net.ssl.HttpsURLConnection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.Response

abstract class JsonCallBack<T>(val type: Type) { //对象数据请求成功返回的数据

    @Throws(IOException::class)
    fun dealSucceed(response: Response) {
        // isSuccessful admits any 2xx but only 200 is parsed; a 204, for example, falls through
        // and is reported as MSG_DEFAULT with code 204.
        if (response.isSuccessful && response.code == 200) {
            // A missing body becomes "{}", which for a BaseResponse type parses to code 0 and ends
            // in onBusinessFail.
            dealResponse(response.body?.string() ?: "{}")
        } else {
            val errmsg: String
            when (response.code) {
                HttpException.Code.NET_404 -> {
                    errmsg = HttpException.Msg.MSG_404
                }
                HttpException.Code.NET_500 -> {
                    errmsg = HttpException.Msg.MSG_500
                }
                else -> {
                    errmsg = HttpException.Msg.MSG_DEFAULT
                }
            }
            GlobalScope.launch(Dispatchers.Main) { onFail(errmsg, response.code) }
        }
    }

    private fun dealResponse(responseData: String) {
        try {
            val result: Any? = Gson().fromJson<Any>(responseData, type)
            if (result is BaseResponse<*>) {
                val t: T = result as T
                // Only a body code of 200 counts as success, and success is forced to true
                // whatever the JSON held.
                if (result.code == 200) { // 代表请求成功
                    result.success = true
                    doInUIThread {
                        onSuccess(t, responseData)
                    }
                } else {//请求错误，将error 抛出给子类
                    // HTTP 200 responses carrying another body code land here with the whole
                    // parsed object.
                    doInUIThread {
                        onBusinessFail(t)
                    }
                }
            } else {
                // 非 BaseResponse 类型直接按成功返回
                doInUIThread {
                    // An empty body string makes Gson return null, which is still handed on as T.
                    onSuccess(result as T, responseData)
                }
            }
        } catch (e: Exception) {
            // Any exception from parsing or casting is reported as a JSON parse failure instead of
            // being rethrown.
            doInUIThread { onFail(HttpException.Msg.MSG_JSON_PARSE, HttpException.Code.NET_JSON_PARSE) }
        }
    }

    //失败
    fun dealFailed(e: Exception?) {
        when (val c: Any? = e) {
// HTTP 状态错误时 返回HttpsURLConnection
            is HttpsURLConnection -> {
                val errmsg: String
                when (c.responseCode) {
                    HttpException.Code.NET_404 -> {
                        errmsg = HttpException.Msg.MSG_404
                    }
                    HttpException.Code.NET_500 -> {
                        errmsg = HttpException.Msg.MSG_500
                    }
                    else -> {
                        errmsg = HttpException.Msg.MSG_DEFAULT
                    }
                }
                GlobalScope.launch(Dispatchers.Main) { onFail(errmsg, c.responseCode) }
            }
// JSON 解析错误
            is JsonParseException -> {
                GlobalScope.launch(Dispatchers.Main) { onFail(HttpException.Msg.MSG_JSON_PARSE, HttpException.Code.NET_JSON_PARSE) }
            }
            is ConnectException, is SocketTimeoutException -> {
                // Refused connections and timeouts share one message and the NET_TIME_OUT code.
                GlobalScope.launch(Dispatchers.Main) { onFail(HttpException.Msg.MSG_NET, HttpException.Code.NET_TIME_OUT) }
            }
            else -> {
                // Anything else, including a null e, uses the exception message, or MSG_404 when
                // it has none, with the fixed code -500.
                GlobalScope.launch(Dispatchers.Main) { onFail(e?.message ?: HttpException.Msg.MSG_404, -500) }
            }
        }
    }

    abstract fun onFail(error: String, code: Int)

    abstract fun onSuccess(bean: T, json: String)

    /**
     * 业务码不为200时回调
     * @param bean T
     */
    abstract fun onBusinessFail(bean: T)
}
