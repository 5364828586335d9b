/*
 * Fetches an OAuth client-credentials access token with one GET and returns its access_token
 * field, or an empty string when the call, the body or the JSON parse fails.
 */
package com.jallavel.youfushejiao.pal.ui.info

import com.jallavel.common.http.OkHttpInstance
import okhttp3.Request
import org.json.JSONObject

/**
 * 百度 OCR 鉴权：取 access_token，失败时返回空串
 */
object AuthService {
    private const val API_KEY = "BAIDU_OCR_API_KEY"
    private const val SECRET_KEY = "BAIDU_OCR_SECRET_KEY"
    private const val AUTH_HOST = "https://aip.baidubce.com/oauth/2.0/token"

    fun getAuth(): String {
        val url = "$AUTH_HOST?grant_type=client_credentials&client_id=$API_KEY&client_secret=$SECRET_KEY"
        return try {
            // execute() blocks the calling thread until the reply arrives.
            val response = OkHttpInstance.instance.getOkHttpClient()
                .newCall(Request.Builder().url(url).get().build()).execute()
            JSONObject(response.body!!.string()).optString("access_token")
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }
}
