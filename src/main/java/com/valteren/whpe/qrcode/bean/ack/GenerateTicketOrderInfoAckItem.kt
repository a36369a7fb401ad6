/*
 * Describes one ticket: chosen date and time, integer layer, price, seat number and seat
 * coordinates, plus the palce and isVip strings.
 */
package com.valteren.whpe.qrcode.bean.ack

class GenerateTicketOrderInfoAckItem {
    var chooseDate = ""
    var chooseTime = ""
    var layerNo = 0
    var reallyPrice = 0
    var seatNo = 0
    var seatX = 0
    var seatY = 0
    var palce = ""
    var isVip = ""
}
