package com.valteren.whpe.qrcode.bean.request

/**
 * 定制公交线路查询的requestBody. Text fields may be set to null from Java, and Gson then leaves them out.
 */
class CustomQueryRouteBody {
    var interfaceVersion: Int = 0
    var startStation: String? = ""
    var endStation: String? = ""
}
