/*
 * Request body holding a phone number, plus a pay type that defaults to prepay.
 */
package com.valteren.whpe.qrcode.bean.request

class ApplyQrcodeRequestBody {
    /**
     * phoneNum :
     * qrPayType : prepay
     */
    var phoneNum = ""
    var qrPayType = "prepay"

}
