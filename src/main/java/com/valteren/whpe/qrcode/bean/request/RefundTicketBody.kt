package com.valteren.whpe.qrcode.bean.request

/**
 * 退票的requestBody. Text fields may be set to null from Java, and Gson then leaves them out.
 */
class RefundTicketBody {
    var interfaceVersion: Int = 0
    var phoneNum: String? = ""
    var ticketId: String? = ""
}
