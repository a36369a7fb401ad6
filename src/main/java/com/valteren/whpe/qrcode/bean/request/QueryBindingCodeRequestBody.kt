/*
 * Body of the binding code query. actType defaults to "01" and phoneNum starts empty.
 */
package com.valteren.whpe.qrcode.bean.request

/******************************************************
 * 绑定码查询的Request Body实体类
 *****************************************************/
class QueryBindingCodeRequestBody {
    var actType: String = "01"
    var phoneNum: String = ""
}
