package com.valteren.whpe.qrcode.bean.request

/**
 * 线路运营时间的requestBody. Text fields may be set to null from Java, and Gson then leaves them out.
 */
class QueryRouteRunListBody {
    var interfaceVersion: Int = 0
    var routeId: String? = ""
    var runDate: String? = ""
}
