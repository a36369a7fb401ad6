package com.valteren.whpe.qrcode.bean.request

/**
 * 解锁票的requestBody. Text fields may be set to null from Java, and Gson then leaves them out.
 */
class UnLockTicketBody {
    var interfaceVersion: Int = 0
    var preOrderId: String? = ""
}
