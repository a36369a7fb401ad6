/*
 * Groups a pay way with its bind parameters as a JSON object and a bind order id.
 */
package com.valteren.whpe.qrcode.bean.ack

import com.google.gson.JsonObject

class BindUnBindPayWayAckBody {
    var bindParam: JsonObject = JsonObject()
    var payWay: String = ""
    var bindOrderId = ""
}
