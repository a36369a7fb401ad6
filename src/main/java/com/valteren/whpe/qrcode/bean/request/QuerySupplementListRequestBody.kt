/*
 * Body for a supplement list query, carrying a selectType and selectParam pair.
 */
package com.valteren.whpe.qrcode.bean.request

class QuerySupplementListRequestBody {
        var selectType: String = ""
        var selectParam: String = ""
}
