/*
 * Computes MD5 digests and renders bytes as uppercase hexadecimal. The string overload encodes its
 * input, hashes it with the byte-array overload, then formats each byte through the lookup table,
 * giving a 32-character result.
 */
package com.valteren.whpe.qrcode.utils

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

class MD5Util {
    /**
     * Each index is a nibble value from 0 to 15, and the letters are uppercase, so the output is
     * uppercase hex.
     */
    private val hexDigits = arrayOf("0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "A", "B", "C", "D", "E", "F")

    // 将byte转为16进制
    private fun byteToHexString(bytes: Byte): String {
        // Bytes are signed, so adding 256 maps -1 to 255, which gives m=15, n=15 and "FF".
        var ret = bytes.toInt()
        if (ret < 0) ret += 256
        val m: Int = ret / 16
        val n: Int = ret % 16
        return hexDigits[m] + hexDigits[n]
    }

    /**
     * 转换字节数组为16进制字串
     */
    fun byteArrayToHexString(b: ByteArray): String {
        val sb = StringBuffer()
        for (byte in b) {
            sb.append(byteToHexString(byte))
        }
        return sb.toString()
    }

    /**
     * MD5摘要
     */
    @Throws(NoSuchAlgorithmException::class)
    fun md5Digest(src: ByteArray): ByteArray {
        // A new digest instance on each call keeps calls independent of one another.
        val md5 = MessageDigest.getInstance("MD5")
        return md5.digest(src)
    }

    @Throws(NoSuchAlgorithmException::class)
    fun md5Digest(src: String): String {
        // Kotlin's toByteArray() encodes the string as UTF-8 by default.
        val resultByte = md5Digest(src.toByteArray())
        return byteArrayToHexString(resultByte)
    }

    companion object {
        @Throws(NoSuchAlgorithmException::class)
        @JvmStatic
        fun main(args: Array<String>) {
            val st = "body={\"h5_info\":\"{\\\"app_name\\\":\\\"王者荣耀\\\",\\\"package_name\\\":\\\"com.tencent.tmgp.sgame\\\",\\\"type\\\":\\\"Android\\\"}\"}&channelid=CHANNEL_ID_PLACEHOLDER&merid=MERCHANT_ID_PLACEHOLDER&notifyurl=http://www.baidu.com&opt=wxPreOrder&termid=TERMINAL_ID_PLACEHOLDER&tradeamt=1&tradetrace=GW9DE5FCBF80B6330BE531D020780CCD5D&tradetype=H5&key=SIGN_KEY_PLACEHOLDER"
            MD5Util().md5Digest(st)
        }
    }
}
