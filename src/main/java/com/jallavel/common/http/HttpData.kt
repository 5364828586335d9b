/*
 * Collects the pieces of one call (host, path, method, params, headers, path params, file and
 * flags), and query() turns them into a GetRequest, PostJsonRequest, PostFileRequest or
 * PostBodyRequest. The headers, params and pathParams methods hand a lambda the live map to fill,
 * so repeated calls add to the same map. The full URL is mHost followed directly by mUrl. For
 * example, mHost ending in "/" plus "User/quit" joins as-is; no separator is added.
 */
package com.jallavel.common.http

import com.jallavel.common.http.request.BaseRequest
import com.jallavel.common.http.request.GetRequest
import com.jallavel.common.http.request.PostBodyRequest
import com.jallavel.common.http.request.PostFileRequest
import com.jallavel.common.http.request.PostJsonRequest
import java.io.File

/**
 * 将请求信息封装成类
 */
class HttpData {
    var mUrl = ""

    //请求方式
    var mHttpMethod = HttpMethod.GET

    //请求参数
    var mParams = HashMap<String, Any>()

    //请求头
    var mHeaders = HashMap<String, String>()

    //请求路径中的参数
    var mPathParam = HashMap<String, Any>()

    //baseurl
    var mHost = ""

    //是否是表单形式提交
    var isFormEncoded = false

    //是否是json提交
    var isBody = false

    //上传文件
    var mFile: File? = null

    //参数是否加密
    var isEncrypt = false

    fun headers(header: (HashMap<String, String>) -> Unit) {
        header(mHeaders)
    }

    fun params(body: (HashMap<String, Any>) -> Unit) {
        body(mParams)
    }

    fun pathParams(body: (HashMap<String, Any>) -> Unit) {
        body(mPathParam)
    }
}

/**
 * 根据请求方式和注解信息生成对应的请求
 */
fun HttpData.query(): BaseRequest {
    // For GET, request types and flag checks follow the method. For POST, isBody wins over a file,
    // and the plain form body is the fallback.
    return when(mHttpMethod){
        HttpMethod.GET->{
            val request = GetRequest(mHost + mUrl)
            // The request is already built, but either flag aborts with a RuntimeException before
            // it is returned.
            if(isFormEncoded){
                throw RuntimeException("GET请求不能使用FormUrlEncoded注解")
            }
            if(isBody){
                throw RuntimeException("GET请求不能使用Body注解")
            }

            request.let {
                it.params = mParams
                // Only the GET branch passes mPathParam on; the POST requests never receive it.
                it.pathParam = mPathParam
                it.headers = mHeaders
                it.isNeedEncrypt = isEncrypt
            }
            request
        }

        HttpMethod.POST->{
            // This is checked first, so a set mFile is ignored when isBody is true.
            if (isBody){
                val request = PostJsonRequest(mHost + mUrl)
                request.let { it ->
                    it.params = mParams
                    it.headers = mHeaders
                    it.isNeedEncrypt = isEncrypt
                }
                request
            }else if(mFile!=null){
                val request = PostFileRequest(mHost + mUrl, mFile!!)
                // A file upload without isFormEncoded throws instead of sending.
                if(!isFormEncoded){
                    throw RuntimeException("上传文件必须使用FormUrlEncoded注解")
                }

                request.let { it ->
                    it.params = mParams
                    it.headers = mHeaders
                    it.file = mFile!!
                    it.isNeedEncrypt = isEncrypt
                }
                request

            }else{
                // Used for POST with neither body nor file, whatever isFormEncoded is.
                val request = PostBodyRequest(mHost + mUrl)

                request.let {
                    it.params = mParams
                    it.headers = mHeaders
                    it.isNeedEncrypt = isEncrypt
                }
                request
            }
        }
    }
}
