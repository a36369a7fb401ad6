package com.valteren.whpe.qrcode.bean.request

/**
 * 票信息的requestBody. Text fields may be set to null from Java, and Gson then leaves them out.
 */
class ShowTicketBody {
    var interfaceVersion: Int = 0
    var ticketId: String? = ""
}
