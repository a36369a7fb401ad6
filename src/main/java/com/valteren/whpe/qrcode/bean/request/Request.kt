/*
 * Holds a request's head, its body as a Gson JsonObject and a sign string, and RSA-signs text
 * built from them. The constructors fill head and data, and generateSign reads both at the moment
 * it is called, so set them before signing and store the result in sign.
 */
package com.valteren.whpe.qrcode.bean.request

import com.google.gson.JsonObject
import com.valteren.whpe.qrcode.bean.Base
import com.valteren.whpe.qrcode.utils.RSACLS
import com.valteren.whpe.qrcode.utils.RSASecurityServerUtil
import kotlin.LazyThreadSafetyMode
import kotlin.jvm.JvmStatic

class Request() : Base() {

    var head : Head = Head()
    var data : JsonObject = JsonObject()
    var sign : String = ""

    /**
     * A style-A request: head and body, with no check value yet.
     */
    constructor(head: Head, body: Any) : this() {
        this.head = head
        // Gson's asJsonObject throws if the body does not serialize to a JSON object, such as a
        // plain string or a list.
        this.data = mGson.toJsonTree(body).asJsonObject
    }

    /**
     * A style-A request with its check value (DOSACheck) as the sign.
     */
    constructor(head: Head, body: Any, check: String) : this(head, body) {
        this.sign = check
    }

    fun generateSign(thePriKey: String?): String {
        // Data comes before head, so if both serialize to {}, the text to sign is data={}&head={}.
        val content = "data=" + mGson.toJson(data) + "&" + "head=" + mGson.toJson(head)
        // A null, empty or whitespace-only key falls back to getPriKey().
        val priKey = if (thePriKey == null || thePriKey.isBlank()) getPriKey() else thePriKey
        return RSASecurityServerUtil.sign(content, priKey)
    }

    fun generateSign1(fileName : String): String {
        val content = "fileName=" + fileName
        val priKey = getPriKey()
        return RSASecurityServerUtil.sign(content, priKey)
    }

    fun sign(content: String, encode: String): String {
        return RSACLS.sign(content, getPriKey(), encode)
    }

    companion object {
        @JvmStatic
        val instance : Request by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { Request() }
        @JvmStatic fun main(args: Array<String>) {
            RSASecurityServerUtil.sign("data={\"selectType\":\"withhold\"," +
                    "\"selectPram\":\"1052150034340069452\",\"selectPramType\":\"merchantOrderNo\"}&head=" +
                    "{\"cmdType\":\"queryOrder\",\"cityCode\":\"57\",\"merchantName\":\"MTDP\"," +
                    "\"currentTime\":\"20181016190300\"}", Request().getPriKey())
        }
    }

}
