/*
 * Carries account type, card number and maximum amount, each a string that defaults to empty.
 */
package com.valteren.whpe.qrcode.bean.ack

class MonthCardPullQrCodeAckBody {
    var accountType = ""
    var cardNum = ""
    var maxAmount = ""
}
