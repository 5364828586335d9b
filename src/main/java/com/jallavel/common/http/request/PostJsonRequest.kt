/*
 * Builds a POST Request whose body is the params map as JSON, or, with encryption on, a JSON
 * object whose only key data holds the encrypted JSON of params.
 */
package com.jallavel.common.http.request

import com.jallavel.common.http.aesc.AESCHelper
import com.jallavel.common.utils.GsonUtil
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

class PostJsonRequest(url: String?) : BaseRequest(url), RequestBodyIpl {
    private val MEDIA_TYPE_PLAIN = "application/json; charset=UTF-8".toMediaTypeOrNull()
    override fun buildRequestBody(): RequestBody? {
        return setPostParams(params)
    }

    override fun buildRequest(): Request? {
        val requestBody = buildRequestBody()
        return builder.post(requestBody!!).build()
    }

    /**
     * Returns null when params is null or GsonUtil.gsonString returns null, and buildRequest
     * throws in that case.
     */
    private fun setPostParams(parmas: HashMap<String, Any>?): RequestBody? {
        var requestBody: RequestBody? = null
        if (parmas != null) {
            if (isNeedEncrypt) {
                val mapStr =  hashMapOf<String?,Any?>()
                // The whole map is encrypted as one string, so the server sees the single key data
                // however many params were set.
                val reqData = AESCHelper.aesEncryptString(GsonUtil.gsonString(parmas), "AES_KEY_16_BYTES")
                mapStr["data"] = reqData
                val reqStr = GsonUtil.gsonString(mapStr)
                if (reqStr!=null) {
                    requestBody = reqStr.toRequestBody(
                            MEDIA_TYPE_PLAIN);
                }
            }else{
                val reqStr = GsonUtil.gsonString(parmas)
                if (reqStr!=null) {
                    requestBody = reqStr.toRequestBody(
                            MEDIA_TYPE_PLAIN);
                }
            }
        }
        return requestBody
    }
}
