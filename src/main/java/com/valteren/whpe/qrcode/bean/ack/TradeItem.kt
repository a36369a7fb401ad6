/*
 * Holds one trade's amount, time, type and payment way, with zero or empty defaults.
 */
package com.valteren.whpe.qrcode.bean.ack

class TradeItem {
    var tradeAmount = 0
    var tradeTime = ""
    var tradeType = ""
    var tradePayWay = ""
}
