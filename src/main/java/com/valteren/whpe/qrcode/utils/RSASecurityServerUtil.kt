package com.valteren.whpe.qrcode.utils

/**
 * Signs the requests and uploads sent to the server.
 */
object RSASecurityServerUtil {
    /**
     * content signed with priKey as UTF-8 (see RSACLS.sign); "" when there is no usable key.
     */
    @JvmStatic
    fun sign(content: String, priKey: String): String {
        return RSACLS.sign(content, priKey, "UTF-8")
    }
}
