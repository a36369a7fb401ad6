package com.valteren.whpe.qrcode.bean.request

/**
 * 退款申请的requestBody: the amount in fen as text, the order and the reason.
 */
class ApplyRefundBody(var refundAmount: String?, var orderNo: String?, var refundReason: String?)
