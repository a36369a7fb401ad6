/*
 * Carries a refund amount and an order id, both held as strings.
 */
package com.valteren.whpe.qrcode.bean.ack

class MonthCardApplyRefundAckBody {
    var refundAmount = ""
    var orderId = ""
}
