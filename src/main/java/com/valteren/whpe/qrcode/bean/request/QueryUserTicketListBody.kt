package com.valteren.whpe.qrcode.bean.request

/**
 * 用户票券列表的requestBody. Text fields may be set to null from Java, and Gson then leaves them out.
 */
class QueryUserTicketListBody {
    var interfaceVersion: Int = 0
}
