package com.jallavel.common.http

import java.net.Inet4Address
import java.net.InetAddress
import java.net.UnknownHostException

import okhttp3.Dns

class ApiDns : Dns {

    /**
     * OkHttp tries addresses in list order, so IPv4 is tried first.
     */
    override fun lookup(hostname: String): List<InetAddress> {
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
