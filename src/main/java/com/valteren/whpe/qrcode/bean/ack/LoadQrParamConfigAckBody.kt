/*
 * Holds QR configuration values as strings with preset non-empty defaults, alongside the list of
 * PayWayItem entries used as pay ways.
 */
package com.valteren.whpe.qrcode.bean.ack

class LoadQrParamConfigAckBody {
    var cityQrParamVersion = ""
    var needDeposit = "0" // 是否需要押金 1 是，0 否
    var qrPayType = "prepay"
    var payWay: List<PayWayItem> = arrayListOf()

    var payWayUnbindType = "normalUnBind"
    var rebackDepositType = "normalReturnDeposit"
    /**
     * Kept as a string with default "0", so it must be parsed before any numeric comparison.
     */
    var allowOweAmnt = "0"
}
