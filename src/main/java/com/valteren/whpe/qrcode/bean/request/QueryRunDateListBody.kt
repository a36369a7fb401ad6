package com.valteren.whpe.qrcode.bean.request

/**
 * 线路可选日期的requestBody. Text fields may be set to null from Java, and Gson then leaves them out.
 */
class QueryRunDateListBody {
    var interfaceVersion: Int = 0
    var routeId: String? = ""
    var month: String? = ""
    var showType: String? = ""
}
