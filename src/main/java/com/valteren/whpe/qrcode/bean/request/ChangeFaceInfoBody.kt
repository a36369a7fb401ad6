package com.valteren.whpe.qrcode.bean.request

/**
 * 变更人脸信息的requestBody. Text fields may be set to null from Java, and Gson then leaves them out.
 */
class ChangeFaceInfoBody {
    var faceCardId: String? = ""
    var phone: String? = ""
    var schoolNo: String? = ""
    var idFrontImage: String? = ""
    var idBackImage: String? = ""
    var personImage: String? = ""
}
