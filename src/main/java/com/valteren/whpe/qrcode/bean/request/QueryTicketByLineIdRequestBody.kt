/*
 * Body for a ticket query by line, with interfaceVersion starting at "0" plus the chosen time,
 * date and showSeq.
 */
package com.valteren.whpe.qrcode.bean.request

class QueryTicketByLineIdRequestBody {
   var interfaceVersion : String = "0"
    var lineId:String = ""
    var chooseTime :String = ""
    var chooseDate: String = ""
    var showSeq: String = ""
}
