/*
 * Body for querying QR code status by phone number, with prepay as the default type.
 */
package com.valteren.whpe.qrcode.bean.request

class QrcodeStatusQueryRequestBody {
    var phoneNum = ""
    var qrPayType = "prepay"
}
