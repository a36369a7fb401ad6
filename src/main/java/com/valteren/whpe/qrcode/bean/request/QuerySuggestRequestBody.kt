package com.valteren.whpe.qrcode.bean.request

/**
 * Body for submitting a suggestion, where id is an Int starting at 0 and the rest are empty
 * strings.
 */
class QuerySuggestRequestBody {
    var id : Int = 0
    var phoneNum:String = ""
    var typeCode : String = ""
    var content : String = ""
    var anonymousFlag : String = ""

}
