package com.jallavel.common.http

import java.net.Inet4Address
import java.net.InetAddress
import java.net.UnknownHostException

import okhttp3.Dns
import okhttp3.Interceptor

class ApiDns : Dns {

    companion object {
        /**
         * The one setting: true (the default; system property "youfu.loopback") points every host the
         * code names at this machine (127.0.0.1), where the server replacement (stubs/server) listens
         * at the ports the code names; false looks hosts up as usual.
         */
        @JvmField
        val LOOPBACK: Boolean = System.getProperty("youfu.loopback", "true").toBoolean()

        /**
         * With LOOPBACK, an https call (WeChat sign-in, Baidu OCR) goes to its host over plain http at
         * port 8443, where stubs/server stands in for those outside services.
         */
        @JvmField
        val HTTPS_TO_LOOPBACK = Interceptor { chain ->
            val request = chain.request()
            chain.proceed(if (LOOPBACK && request.isHttps) request.newBuilder()
                .url(request.url.newBuilder().scheme("http").port(8443).build()).build() else request)
        }
    }

    /**
     * OkHttp tries addresses in list order, so IPv4 is tried first.
     */
    override fun lookup(hostname: String): List<InetAddress> {
        if (LOOPBACK) return listOf(InetAddress.getByName("127.0.0.1"))
        try {
            val addresses = InetAddress.getAllByName(hostname)
            val inetAddresses = ArrayList<InetAddress>() //IPv4 地址排在前面
            for (address in addresses) {
                if (address is Inet4Address) {
                    // Inserting at 0 reverses the IPv4 order: [a4, b6, c4] becomes [c4, a4, b6].
                    inetAddresses.add(0, address)
                } else {
                    inetAddresses.add(address)
                }
            }
            return inetAddresses
        } catch (e: NullPointerException) {
            // OkHttp expects UnknownHostException from lookup, so the NullPointerException is
            // wrapped.
            val unknownHostException = UnknownHostException("Broken system behaviour")
            unknownHostException.initCause(e)
            throw unknownHostException
        }
    }
}
