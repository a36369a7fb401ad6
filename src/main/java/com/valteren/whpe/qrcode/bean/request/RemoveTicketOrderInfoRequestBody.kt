/*
 * Body for removing a ticket order by preOrderId, where interfaceVersion starts at "0".
 */
package com.valteren.whpe.qrcode.bean.request

class RemoveTicketOrderInfoRequestBody {
   var interfaceVersion : String = "0"
    var preOrderId:String = ""
}
