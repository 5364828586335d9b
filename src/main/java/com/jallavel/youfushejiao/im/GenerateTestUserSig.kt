package com.jallavel.youfushejiao.im

import android.util.Base64
import org.json.JSONObject

/**
 * Makes the IM login signature (UserSig) on the client. The IM replacement (stubs/android,
 * com.tencent.imsdk) reads it as Base64 of these JSON fields and checks the app id, the user and the
 * expiry; no secret is held here, so the signature carries no HMAC.
 */
object GenerateTestUserSig {
    /** The IM application id, the one TUIKit.init is given. */
    const val SDKAPPID = 1400000001

    /** Seconds a signature stays valid: 7 days. */
    private const val EXPIRETIME = 604800L

    @JvmStatic
    fun genTestUserSig(userId: String): String {
        val sig = JSONObject()
            .put("TLS.ver", "2.0")
            .put("TLS.identifier", userId)
            .put("TLS.sdkappid", SDKAPPID)
            .put("TLS.time", System.currentTimeMillis() / 1000)
            .put("TLS.expire", EXPIRETIME)
        return Base64.encodeToString(sig.toString().toByteArray(), Base64.NO_WRAP)
    }
}
