package com.valteren.whpe.qrcode.bean.request

/**
 * 实体卡新卡申请的requestBody. Text fields may be set to null from Java, and Gson then leaves them out.
 */
class CardNewApplyRequstBody {
    var amount: Int = 0
    var businessType: String? = ""
    var cardType: String? = ""
    var IDCard: String? = ""
    var expressType: String? = ""
    var mailAddress: String? = ""
    var mailName: String? = ""
    var mailPhone: String? = ""
    var name: String? = ""
    var phone: String? = ""
    var payWay: String? = ""
    var takeAddressCode: String? = ""
    var takeType: String? = ""
    var credentialsImage: String? = ""
    var idFrontImage: String? = ""
}
