/*
 * Holds a response's code, message, JSON data and sign, derives success from the code, and renders
 * all four as JSON-style text.
 */
package com.valteren.whpe.qrcode.bean.ack

import com.google.gson.JsonObject
import com.valteren.whpe.qrcode.bean.Base

class Ack : Base() {
    var respCode: String = ""
    var respMsg: String = ""
    var data: JsonObject = JsonObject()
    var sign: String = ""

    /**
     * True only when respCode is exactly "01", so the default empty code counts as failure.
     */
    val isSuccess: Boolean get() {
        return "01"==respCode
    }

    override fun toString(): String {
        return "{\"respCode\":\"$respCode\", \"respMsg\":\"$respMsg\", \"data\":$data, \"sign\":\"$sign\"}"
    }
}
