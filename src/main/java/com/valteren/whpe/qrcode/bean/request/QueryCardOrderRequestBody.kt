/*
 * Body of the card order query: a selection type and its parameter, both empty by default.
 */
package com.valteren.whpe.qrcode.bean.request

class QueryCardOrderRequestBody {
    var selectType: String = ""
    var selectParam: String = ""
}
