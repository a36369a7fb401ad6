package com.valteren.whpe.qrcode.utils

import android.util.Base64
import java.security.KeyFactory
import java.security.Signature
import java.security.spec.PKCS8EncodedKeySpec

/**
 * RSA signing of request content, as the server checks it.
 */
object RSACLS {
    /**
     * Signs content, encoded with charset, with SHA1WithRSA under privateKey (PKCS#8 DER, Base64)
     * and returns the signature in Base64. With no key, or one that cannot be read, there is no
     * signature: the result is "", so the request still goes out.
     */
    @JvmStatic
    fun sign(content: String, privateKey: String, charset: String): String {
        if (privateKey.isEmpty()) return ""
        return try {
            val keySpec = PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT))
            val key = KeyFactory.getInstance("RSA").generatePrivate(keySpec)
            val signature = Signature.getInstance("SHA1WithRSA")
            signature.initSign(key)
            signature.update(content.toByteArray(charset(charset)))
            Base64.encodeToString(signature.sign(), Base64.NO_WRAP)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }
}
