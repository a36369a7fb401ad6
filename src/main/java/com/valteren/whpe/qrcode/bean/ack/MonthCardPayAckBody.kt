/*
 * Carries pay purpose, pay way, recharge amount, card number, phone number and times, all as
 * strings.
 */
package com.valteren.whpe.qrcode.bean.ack

class MonthCardPayAckBody {
    var payPurpose = ""
    var payWay = ""
    var rechargeAmount = ""
    var cardNo = ""
    var phoneNum = ""
    var times = ""
}
