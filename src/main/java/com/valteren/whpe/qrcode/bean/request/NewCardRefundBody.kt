package com.valteren.whpe.qrcode.bean.request

/**
 * 实体卡退款的requestBody. Text fields may be set to null from Java, and Gson then leaves them out.
 */
class NewCardRefundBody {
    var orderId: String? = ""
}
