/*
 * Body for an SMS request, carrying a phone number and a checkvalue.
 */
package com.valteren.whpe.qrcode.bean.request

class QuerySmsRequestBody {
    var phoneNum : String = ""
    var checkvalue : String = ""
}
