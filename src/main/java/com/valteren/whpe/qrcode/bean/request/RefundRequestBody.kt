/*
 * Body for a refund, with the card number, amount and rebackDepositType all held as strings.
 */
package com.valteren.whpe.qrcode.bean.request

class RefundRequestBody {

    var cardNo :String = ""
    var refundAmount :String = ""
    var rebackDepositType :String = ""

}
