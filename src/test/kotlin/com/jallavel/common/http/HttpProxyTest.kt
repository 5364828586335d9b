package com.jallavel.common.http

import android.os.Looper
import androidx.lifecycle.LiveData
import com.google.gson.Gson
import com.jallavel.common.http.aesc.AESCHelper
import com.jallavel.common.http.bean.BaseResponse
import com.jallavel.common.http.inject.ENCRYPT
import com.jallavel.common.http.inject.FieldMap
import com.jallavel.common.http.inject.GET
import com.jallavel.common.http.inject.Header
import com.jallavel.common.http.inject.Path
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The requests HttpProxy builds, as a loopback server receives them, and the answers it parses. */
@RunWith(RobolectricTestRunner::class)
class HttpProxyTest {

    interface TestApi {
        @ENCRYPT
        @GET("user/{id}/card")
        fun card(@Header("token") token: String, @Path("id") id: String, @FieldMap map: HashMap<String, Any>): LiveData<BaseResponse<Map<String, Any>>>
    }

    private class Received(val method: String, val uri: String, val headers: Map<String, List<String>>, val body: String)

    private lateinit var server: HttpServer
    private val received = mutableListOf<Received>()
    private var answer = ""
    private val host get() = "http://127.0.0.1:${server.address.port}/"

    @Before
    fun start() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { ex ->
            received += Received(ex.requestMethod, ex.requestURI.toString(), ex.requestHeaders, ex.requestBody.readBytes().decodeToString())
            val bytes = answer.toByteArray()
            ex.sendResponseHeaders(200, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        server.start()
    }

    @After
    fun stop() = server.stop(0)

    private fun <T> await(liveData: LiveData<T>): T {
        var value: T? = null
        liveData.observeForever { value = it }
        val deadline = System.currentTimeMillis() + 5_000
        while (value == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return value!!
    }

    private fun decrypt(data: String) = Gson().fromJson(AESCHelper.aesDecryptString(data, "AES_KEY_16_BYTES"), Map::class.java)

    @Test
    fun encryptedFormPostCarriesParamsAndParsesSuccess() {
        answer = """{"code":200,"msg":"ok","data":{"n":1}}"""
        val api = HttpProxy.createService(ApiStore::class.java, host)
        val response = await(api.uploadOnLineTime(hashMapOf<String, Any>("userId" to "u1", "endTime" to 5)))

        val request = received.single()
        assertEquals("POST /User/quit", "${request.method} ${request.uri}")
        assertTrue(request.body.startsWith("data="))
        val params = decrypt(URLDecoder.decode(request.body.removePrefix("data="), "UTF-8"))
        assertEquals(mapOf("userId" to "u1", "endTime" to 5.0), params)
        assertEquals(200, response.code)
        assertTrue(response.success)
        assertEquals(mapOf("n" to 1.0), response.data)
    }

    @Test
    fun encryptedGetCarriesHeaderPathAndQueryAndParsesBusinessFailure() {
        answer = """{"code":1501,"msg":"余额不足"}"""
        val api = HttpProxy.createService(TestApi::class.java, host)
        val response = await(api.card("t0k", "42", hashMapOf<String, Any>("page" to 2)))

        val request = received.single()
        assertEquals("GET", request.method)
        assertEquals(listOf("t0k"), request.headers["Token"])
        assertTrue(request.uri, request.uri.startsWith("/user/42/card?data="))
        assertEquals(mapOf("page" to 2.0), decrypt(URLDecoder.decode(request.uri.substringAfter("data="), "UTF-8")))
        assertEquals(1501, response.code)
        assertEquals("余额不足", response.msg)
        assertFalse(response.success)
    }
}
