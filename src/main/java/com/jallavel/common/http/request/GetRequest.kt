/*
 * Builds a GET Request in two passes: first Restful placeholders in the url are replaced from
 * pathParam, then params are appended as query parameters, either one by one or as a single
 * encrypted data value.
 */
package com.jallavel.common.http.request

import android.net.Uri
import com.jallavel.common.http.aesc.AESCHelper
import com.jallavel.common.utils.GsonUtil
import okhttp3.Request

class GetRequest(url: String?) : BaseRequest(url) {
    override fun buildRequest(): Request? {
        val urlStr = appendParamsForUrl(url, params, pathParam)
        return if (urlStr != null) {
            builder.url(urlStr).get().build()
        } else {
            null
        }
    }

    private fun appendParamsForUrl(url: String?, params: HashMap<String, Any>, pathParam: HashMap<String, Any>?): String? {
        var resultUrl = url
        //1、处理Restful风格参数
        if (resultUrl != null) {
            if (pathParam != null) {
                for (key in pathParam.keys) {
                    // A key id matches the literal text {id}; keys with no placeholder in the url
                    // are skipped, and a null value for a present placeholder throws.
                    val currKey = "{$key}"
                    if (resultUrl!!.contains(currKey)) {
                        val keyValue = pathParam[key]!!
                        resultUrl = resultUrl!!.replace(currKey, keyValue.toString())
                    }
                }
            }
            //2、处理普通参数
            val parse = Uri.parse(resultUrl)
            val uriBuilder = parse.buildUpon()
            // With encryption on, the whole params map is serialized to JSON, encrypted and sent
            // as one query parameter named data.
            if (isNeedEncrypt) {
                val encrypt = AESCHelper.aesEncryptString(GsonUtil.gsonString(params), "AES_KEY_16_BYTES")
                uriBuilder.appendQueryParameter("data", encrypt)
            } else {
                for (key in params.keys) {
                    uriBuilder.appendQueryParameter(key, params[key].toString())
                }
            }

            resultUrl = uriBuilder.build().toString()
        }
        return resultUrl
    }
}
