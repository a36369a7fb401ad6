/*
 * Request bean pairing a business type and route id with free-form JSON parameters.
 */
package com.valteren.whpe.qrcode.bean.request

import com.google.gson.JsonObject

class TransparentRequestBody {
    var businessType: String = ""
    var param: JsonObject = JsonObject()
    var routeId: String = ""
}
