/*
 * Holds the fields of a new-card application, from card type and photos to mailing and amounts.
 * Each field defaults to an empty string and is never null.
 */
package com.valteren.whpe.qrcode.bean.request

class NewCardRequestBody {
    var cardType = ""
    var idCardFront = ""
    var idCardBack = ""
    var studentCard = ""
    var oldCard = ""
    var loveCard = ""
    var facePhoto = ""
    var name = ""
    var phoneNum = ""
    var idCard = ""
    var mailAddress = ""
    var mailType = ""
    var mailAmount = ""
    var chargeAmount = ""
    var photoPrintAmount = ""
}
