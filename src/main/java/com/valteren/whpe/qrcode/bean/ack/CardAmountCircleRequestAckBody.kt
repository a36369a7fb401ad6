/*
 * Carries an apdu string, returned content, a supplement order id and a recharge time, all empty
 * by default.
 */
package com.valteren.whpe.qrcode.bean.ack

class CardAmountCircleRequestAckBody {
    var apdu: String = ""
    var backContent: String = ""
    var supplementOrderId: String = ""
    var rechargeTime: String = ""
}
