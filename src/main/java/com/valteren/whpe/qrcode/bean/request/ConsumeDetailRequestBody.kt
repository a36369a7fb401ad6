/*
 * Request body of four string fields identifying a user, a card, a source type and a phone number.
 */
package com.valteren.whpe.qrcode.bean.request

class ConsumeDetailRequestBody {
    /**
     * qrCardNo : 1234567890
     * phoneNum :
     * sourceType : 07
     * platformUserId : V202411141146032667813
     */
    var platformUserId = ""
    var qrCardNo = ""
    var sourceType = ""
    var phoneNum = ""

}
