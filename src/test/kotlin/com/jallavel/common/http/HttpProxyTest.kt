/*
 * Starts a loopback HttpServer before each test and records every request's method, URI and body,
 * replying with whatever answer holds. A service built by HttpProxy.createService is pointed at
 * that server and its LiveData result is awaited. The test then checks both the encrypted form
 * body that was sent and the parsed response.
 */
package com.jallavel.common.http

import android.os.Looper
import androidx.lifecycle.LiveData
import com.google.gson.Gson
import com.jallavel.common.http.aesc.AESCHelper
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The requests HttpProxy builds, as a loopback server receives them, and the answers it parses. */
@RunWith(RobolectricTestRunner::class)
class HttpProxyTest {

    private class Received(val method: String, val uri: String, val body: String)

    private lateinit var server: HttpServer
    private val received = mutableListOf<Received>()
    private var answer = ""
    private val host get() = "http://127.0.0.1:${server.address.port}/"

    @Before
    fun start() {
        // Port 0 lets the system pick a free port, and host reads it back after binding.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { ex ->
            received += Received(ex.requestMethod, ex.requestURI.toString(), ex.requestBody.readBytes().decodeToString())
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
        // The main looper is pumped while waiting because LiveData delivers on it; after 5 s
        // without a value, the !! throws.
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
        // The body is data= followed by URL-encoded ciphertext; URL-decoding it and then
        // decrypting with the AES key restores the JSON params.
        val params = decrypt(URLDecoder.decode(request.body.removePrefix("data="), "UTF-8"))
        // Gson reads every JSON number into a Map as a Double, so endTime 5 comes back as 5.0.
        assertEquals(mapOf("userId" to "u1", "endTime" to 5.0), params)
        assertEquals(200, response.code)
        assertTrue(response.success)
        assertEquals(mapOf("n" to 1.0), response.data)
    }
}
