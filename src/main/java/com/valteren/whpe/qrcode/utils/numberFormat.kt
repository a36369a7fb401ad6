package com.valteren.whpe.qrcode.utils

object numberFormat {
    /**
     * byteCount bytes of inBytArr from offset as upper-case hex, two digits a byte and no
     * separators: the bytes of "PE" give "5045".
     */
    @JvmStatic
    fun ByteArrToHex(inBytArr: ByteArray, offset: Int, byteCount: Int): String {
        val sb = StringBuilder()
        for (i in offset until offset + byteCount) {
            sb.append(String.format("%02X", inBytArr[i].toInt() and 0xFF))
        }
        return sb.toString()
    }
}
