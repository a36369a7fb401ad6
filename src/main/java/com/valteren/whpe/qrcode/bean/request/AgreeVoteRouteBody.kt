package com.valteren.whpe.qrcode.bean.request

/**
 * 投票同意线路的requestBody. Text fields may be set to null from Java, and Gson then leaves them out.
 */
class AgreeVoteRouteBody {
    var interfaceVersion: Int = 0
    var phoneNum: String? = ""
    var routeId: String? = ""
}
