package com.valteren.whpe.qrcode.bean.request

/**
 * 学生卡退款的requestBody. Text fields may be set to null from Java, and Gson then leaves them out.
 */
class StudentCardRefundBody {
    var faceCardId: String? = ""
    var orderId: String? = ""
}
