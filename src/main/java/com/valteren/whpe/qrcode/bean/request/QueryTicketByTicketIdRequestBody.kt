/*
 * Body for a ticket query by ticketId, where interfaceVersion starts at "0".
 */
package com.valteren.whpe.qrcode.bean.request

class QueryTicketByTicketIdRequestBody {
   var interfaceVersion : String = "0"
    var ticketId :String = ""
}
