package com.valteren.whpe.qrcode.bean.request

/**
 * 站点或线路搜索的requestBody. Text fields may be set to null from Java, and Gson then leaves them out.
 */
class SearchStationOrRouteBody {
    var interfaceVersion: Int = 0
    var searchName: String? = ""
    var searchType: String? = ""
}
