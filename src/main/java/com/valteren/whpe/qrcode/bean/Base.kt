package com.valteren.whpe.qrcode.bean

import com.google.gson.Gson
import com.google.gson.GsonBuilder

/**
 * Common base of the request and the ack: the serializer that signing uses and the signing key.
 */
open class Base {
    /**
     * Serializes head and data for the signature the same way QrcodeRequest serializes what it
     * sends (no HTML escaping), so the signed text matches the sent text. Transient, so it is never
     * written into a request or an ack.
     */
    @Transient
    val mGson: Gson = GSON

    /**
     * The app's private signing key. None ships with the app, so this is "" and signing yields "".
     */
    fun getPriKey(): String {
        return ""
    }

    private companion object {
        val GSON: Gson = GsonBuilder().disableHtmlEscaping().create()
    }
}
