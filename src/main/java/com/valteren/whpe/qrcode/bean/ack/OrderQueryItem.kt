/*
 * Describes one queried order: merchant order number, an integer amount, card, generate and result
 * times, status, city, purpose and pay merchant order ids.
 */
package com.valteren.whpe.qrcode.bean.ack

class OrderQueryItem {
    var merchantOderNo: String = ""
    var orderAmt: Int = 0               // 支付金额
    var selectType: String = ""
    var cardNo: String = ""
    var orderGenerateTime: String = ""
    var orderResultTime: String = ""
    var orderStatus: String = ""
    var cityCode: String = ""
    /**
     * Unlike the other strings, which default to empty, this one defaults to "00".
     */
    var payPurpose: String = "00"
    var payMerchantOrderIds: String = ""
}
