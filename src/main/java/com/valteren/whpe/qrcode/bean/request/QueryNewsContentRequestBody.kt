/*
 * Body for fetching one news item by contentId and routeName.
 */
package com.valteren.whpe.qrcode.bean.request

class QueryNewsContentRequestBody {
    var contentId  :  String = ""
    var routeName  :  String = ""
}
