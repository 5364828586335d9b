/*
 * Builds a working object from an annotated service interface: each call on the proxy reads the
 * method's annotations and the annotations on its parameters into an HttpData, turns that into a
 * BaseRequest, and returns a LiveData for the response. Calling the method does not send the
 * request. The request is sent the first time the returned LiveData gets an active observer, and
 * only once per LiveData. Success, failure and business-failure callbacks all post into that same
 * LiveData. The interface method's declared return type must be parameterized, because its first
 * type argument is handed to the JSON callback.
 */
package com.jallavel.common.http

import androidx.lifecycle.LiveData
import com.jallavel.common.http.bean.BaseResponse
import com.jallavel.common.http.callback.JsonCallBack
import com.jallavel.common.http.inject.Body
import com.jallavel.common.http.inject.ENCRYPT
import com.jallavel.common.http.inject.Field
import com.jallavel.common.http.inject.FieldMap
import com.jallavel.common.http.inject.FormUrlEncoded
import com.jallavel.common.http.inject.GET
import com.jallavel.common.http.inject.HOST
import com.jallavel.common.http.inject.Header
import com.jallavel.common.http.inject.MultiFile
import com.jallavel.common.http.inject.POST
import com.jallavel.common.http.inject.Path
import com.jallavel.common.http.request.BaseRequest
import com.jallavel.common.utils.GsonUtil
import java.io.File
import java.lang.reflect.Method
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Proxy
import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 使用动态代理
 * 将请求方式放到注解中
 */

class HttpProxy {

    companion object {

        /**
         * baseUrl is the default host for every method, and a HOST annotation on a method
         * overrides it. Every call on the returned object, including ones without request
         * annotations, goes through the handler below.
         */
        fun <T> createService(clazz: Class<T>,baseUrl:String): T {
            // The LiveData built by the handler is the return value of each call, so interface
            // methods must declare a return type that a LiveData fits.
            return (Proxy.newProxyInstance(
                clazz.classLoader, arrayOf<Class<*>>(clazz)
            ) { _, method, args ->
                //定义动态代理
                //前期拦截注解，解析注解，封装参数

                val request = getRequest(baseUrl,method,args)

                //获取LiveData
                //前期发起请求
                getLiveData<BaseResponse<*>>(request, method)
            }) as T
        }

        /**
         * 解析注解信息
         */
        private fun getRequest(host:String, method: Method, args: Array<Any?>?): BaseRequest {
            // The host is set before the annotations are read, so a HOST annotation found later
            // replaces it.
            val data = HttpData().apply {
                this.mHost = host
            }

            // Annotations are read in order, so if a method carries both GET and POST, the one
            // read last decides the url and the verb.
            method.annotations.forEach { it ->
                it?.let {
                    when (it) {
                        is HOST -> {
                            //请求地址
                            data.mHost = it.host
                        }

                        is POST -> {
                            //请求地址
                            data.mUrl = it.value

                            //请求方式
                            data.mHttpMethod = HttpMethod.POST
                        }

                        is GET -> {
                            // GET and POST both store their value as the request path in the same
                            // url field.
                            data.mUrl = it.value

                            //请求方式
                            data.mHttpMethod = HttpMethod.GET
                        }

                        is FormUrlEncoded -> {
                            //是否是表单形式提交
                            data.isFormEncoded = it.value
                        }

                        is ENCRYPT -> {
                            //参数是否加密
                            data.isEncrypt = it.value
                        }

                        else -> {

                        }
                    }
                }
            }



            // parameterAnnotations is indexed like args, so index picks the argument that belongs
            // to each annotation.
            method.parameterAnnotations.forEachIndexed { index, annotations ->
                annotations?.forEach { it ->
                    it?.let {
                        // Header, Path and Field store the argument's toString under the
                        // annotation's value, and a null argument is stored as the text "null".
                        when (it) {
                            is Header -> {
                                //请求头
                                data.headers { map ->
                                    map[it.value] = args?.get(index).toString()
                                }
                            }
                            is Path -> {
                                // Path values go into their own map, kept apart from the Field
                                // parameters.
                                data.pathParams{map ->
                                    map[it.value] = args?.get(index).toString()
                                }
                            }

                            is Field -> {
                                // Field, FieldMap and Body all write into the same params map.
                                data.params { map ->
                                    map[it.value] = args?.get(index).toString()
                                }
                            }

                            is FieldMap -> {
                                // This local shadows the args array for the rest of the branch.
                                val args = args?.get(index)

                                // The check accepts java.util.HashMap and its subclasses such as
                                // LinkedHashMap, so a null argument or any other Map
                                // implementation goes to the exception.
                                if (args is HashMap<*, *>) {
                                    data.params { map ->
                                        args?.let {
                                            map.putAll(args as HashMap<String, String>)
                                        }
                                    }
                                } else {
                                    // The message says the parameter must be a Map.
                                    throw  RuntimeException("参数类型必须是Map类型")
                                }
                            }

                            is MultiFile -> {
                                // A null or non-File argument makes this cast throw, and a second
                                // MultiFile parameter replaces the first.
                                data.mFile = args?.get(index) as File
                            }

                            is Body -> {
                                // isBody is set even when the argument turns out to be null and
                                // adds no parameters.
                                data.isBody = true

                                // A String is treated as JSON text, and any other object is
                                // flattened into a map through GsonUtil.
                                val args = args?.get(index)

                                //是否是字符串，json对象或者bean类型
                                if (args is String) {
                                    //json
                                    data.params { map ->
                                        val maps = GsonUtil.GsonToMaps(args)
                                        // If the JSON text cannot be turned into a map, no body
                                        // parameters are added.
                                        if (maps != null) {
                                            map.putAll(maps)
                                        }
                                    }
                                } else {
                                    data.params { map ->
                                        args?.let { bean ->
                                            map.putAll(GsonUtil.transBean2AnyMap(bean))
                                        }
                                    }
                                }
                            }

                            else -> {
                                // Parameter annotations that are not recognized only print this
                                // line and add nothing to the request.
                                println("默认")
                            }
                        }
                    }
                }
            }
            // query turns all the collected settings into the request that getLiveData sends.
            return data.query()

        }

        private fun <T> getLiveData(request: BaseRequest, method: Method): LiveData<T> {
            return object : LiveData<T>() {
                /**
                 * onActive runs each time the observer count rises from zero, and this flag sends
                 * the request on the first activation only, so observers that come back receive
                 * the stored value.
                 */
                private val started = AtomicBoolean(false)
                override fun onActive() {
                    super.onActive()
                    if (started.compareAndSet(false, true)) {
                        //发起请求
                        Call<Any?>().apply {
                            // The callback gets the first type argument of the method's return
                            // type, so LiveData<BaseResponse<User>> gives BaseResponse<User>. A
                            // raw return type fails this cast on first observe, not when the
                            // method is called.
                            this.request = request
                        }.executeCallBack(
                            object : JsonCallBack<Any?>(
                                (method.genericReturnType as ParameterizedType).actualTypeArguments[0]
                            ) {
                                override fun onSuccess(data: Any?, json: String) {
                                    // postValue passes the value to the main thread, so the
                                    // callbacks may run on a background thread.
                                    postValue(data as T?)
                                }
                                override fun onFail(error: String, code: Int) {
                                    // A transport failure still reaches observers as a
                                    // BaseResponse, built from the code and error text with false
                                    // and no data.
                                    postValue(
                                        BaseResponse<Nothing>(code, error, false, null).let {
                                             it as T?
                                        }
                                    )
                                }

                                // A business failure posts the parsed data the same way success
                                // does, so observers must tell the two cases apart from the value
                                // itself.
                                override fun onBusinessFail(data: Any?) {
                                    postValue(data as T?)
                                }
                            }
                        )
                    }
                }
            }
        }
    }

}
