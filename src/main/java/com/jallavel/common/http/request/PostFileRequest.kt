/*
 * Builds a multipart POST Request carrying one file plus params as text parts; unlike the other
 * request types it does not read isNeedEncrypt.
 */
package com.jallavel.common.http.request

import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody

class PostFileRequest(url: String?, var file: File?) : BaseRequest(url), RequestBodyIpl {
    override fun buildRequestBody(): RequestBody? {
        // A null file throws here, so the file must be set before building.
        return setPostParams(params, file!!)
    }



    override fun buildRequest(): Request? {
        val requestBody = buildRequestBody()
        return builder.post(requestBody!!).build()
    }

    private fun setPostParams(parmas: HashMap<String, Any>?, file: File): RequestBody {
        var requestBody: RequestBody
        val multipartBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)

        // The file always goes first, under the part name image, with its own file name and a
        // multipart/form-data content type.
        multipartBuilder.addFormDataPart(
                "image"
                , file.name
                , RequestBody.create("multipart/form-data".toMediaTypeOrNull(), file))//添加图片信息的参数
        if (parmas != null) {

                for ((key,value) in parmas) {
                    multipartBuilder.addFormDataPart(key, value.toString())//添加文本内容的参数
                }
            }
        //绑定参数与请求
        requestBody = multipartBuilder.build()
        return requestBody
    }
}
