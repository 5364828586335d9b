/*
 * Builds a POST Request whose body is a url-encoded form made from params, or a single encrypted
 * data field when encryption is on.
 */
package com.jallavel.common.http.request

import com.jallavel.common.http.aesc.AESCHelper
import com.jallavel.common.utils.GsonUtil
import okhttp3.FormBody
import okhttp3.Request
import okhttp3.RequestBody

class PostBodyRequest(url: String?) : BaseRequest(url), RequestBodyIpl {
    override fun buildRequestBody(): RequestBody? {
        return setPostParams(params)
    }

    override fun buildRequest(): Request? {
        val requestBody = buildRequestBody()
        return builder.post(requestBody!!).build()
    }

    private fun setPostParams(parmas: HashMap<String, Any>): RequestBody {
        var requestBody: RequestBody
        val mFormBodyBuilder = FormBody.Builder()
        // Encrypted mode serializes the whole map to JSON and sends it as one form field named
        // data instead of one field per param; plain mode sends each value by its toString form.
        if (isNeedEncrypt) {
            val encryptStr = AESCHelper.aesEncryptString(GsonUtil.gsonString(parmas), "AES_KEY_16_BYTES")
            mFormBodyBuilder.add("data", encryptStr)
        } else {
            for ((key, value) in parmas) {
                mFormBodyBuilder.add(key, value.toString())//对请求参数进行编码
            }
        }
        requestBody = mFormBodyBuilder.build()
        return requestBody
    }
}
