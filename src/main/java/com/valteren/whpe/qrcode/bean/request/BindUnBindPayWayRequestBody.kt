/*
 * Request body naming a card, an operation that defaults to bind, a pay way and a phone number.
 */
package com.valteren.whpe.qrcode.bean.request

class BindUnBindPayWayRequestBody {
    /**
     * qrCardNo : 2000000049015600
     * payWay :
     * payWayUnbindType :
     * phoneNum :
     */
    var qrCardNo = ""
    var operateType = "bind"
    var payWayUnbindType = ""
    var payWay = ""
    var phoneNum = ""
}
