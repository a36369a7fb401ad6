package com.valteren.whpe.qrcode

import com.valteren.whpe.qrcode.utils.RSASecurityServerUtil

/**
 * The check value of the style-A requests: json signed with priKey (SHA1WithRSA, Base64). It is
 * "" when there is no usable key, which the callers report as a parameter error.
 */
fun DOSACheck(json: String, priKey: String): String {
    return RSASecurityServerUtil.sign(json, priKey)
}
