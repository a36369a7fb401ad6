package com.valteren.whpe.qrcode.bean.request

/**
 * 锁票的requestBody. Text fields may be set to null from Java, and Gson then leaves them out.
 */
class LockTicketBody {
    var interfaceVersion: Int = 0
    var phoneNum: String? = ""
    var routeRunId: String? = ""
    var ticketNum: String? = ""
    var startStation: String? = ""
    var endStation: String? = ""
}
