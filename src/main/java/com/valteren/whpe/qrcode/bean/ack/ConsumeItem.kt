/*
 * One consume record: an integer amount defaulting to 0, plus city, status, time, route, terminal
 * and trade number strings defaulting to empty.
 */
package com.valteren.whpe.qrcode.bean.ack

class ConsumeItem {
    var amount = 0
    var cityCode = ""
    var cityName = ""
    var orderStatus = ""
    var consumeTime = ""
    var routeNo = ""
    var terminalNo = ""
    var tableTradeNo = ""
}
