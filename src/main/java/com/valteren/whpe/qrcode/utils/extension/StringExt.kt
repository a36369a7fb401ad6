package com.valteren.whpe.qrcode.utils.extension

/**
 * This text cut into pieces of len characters, the last one shorter when the length is not a
 * multiple of len: "50AB1" by 2 gives ["50", "AB", "1"].
 */
fun String.splitByLen(len: Int): ArrayList<String> {
    val pieces = ArrayList<String>()
    var start = 0
    while (start < length) {
        pieces.add(substring(start, minOf(start + len, length)))
        start += len
    }
    return pieces
}
