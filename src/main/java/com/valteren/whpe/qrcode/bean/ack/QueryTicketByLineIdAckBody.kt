/*
 * Holds a chosen date, a direction and that date's ticket entries.
 */
package com.valteren.whpe.qrcode.bean.ack

class QueryTicketByLineIdAckBody {
    var chooseTime = ""         //选择日期
    var showSeq = ""            //上行下行
    var ticketList = ArrayList<QueryTicketByLineIdItem>()
}
