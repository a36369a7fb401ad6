/*
 * Body for a news list query, where pageChoose starts as "homePage".
 */
package com.valteren.whpe.qrcode.bean.request

class QueryNewsListRequestBody {

    var spaceId : String = ""
    var startWord:  String = ""
    var pageChoose : String = "homePage"
    var phoneNum :String = ""
}
