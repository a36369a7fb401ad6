package com.valteren.whpe.qrcode.bean.request

/**
 * 线路详情的requestBody. Text fields may be set to null from Java, and Gson then leaves them out.
 */
class QueryRouteDetailBody {
    var interfaceVersion: Int = 0
    var routeId: String? = ""
}
