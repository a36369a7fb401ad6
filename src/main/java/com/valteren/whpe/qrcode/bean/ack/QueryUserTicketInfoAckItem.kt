package com.valteren.whpe.qrcode.bean.ack

class QueryUserTicketInfoAckItem {
    var chooseDate = ""         //选择日期
    var chooseTime = ""         //出票时间
    var lineNum = ""            //线路名称
    var seatNo = 0              //座位
    /**
     * ticketId holds the order number.
     */
    var ticketId = ""           //订单号
}
