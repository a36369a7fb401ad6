/*
 * Body for the user's ticket info query, where currentPage starts as the string "0" and pageNo as
 * the Int 10.
 */
package com.valteren.whpe.qrcode.bean.request

class QueryUserTicketInfoRequestBody {
   var interfaceVersion : String = "0"
    var currentPage : String = "0"
    var pageNo : Int = 10
}
