/*
 * Body of the paged bus line query. The two page fields are integers starting at 0, and the rest
 * are strings.
 */
package com.valteren.whpe.qrcode.bean.request

/*****************************************************
 * 分页查询公交线路
 *****************************************************/
class QueryBusLinePageRequestBody {
    var currentPage: Int = 0
    var pageNo = 0
    var interfaceVersion: String = "0"
    var queryType: String = ""
    var queryParam: String = ""
}
