package com.valteren.whpe.qrcode.bean.request

/**
 * 学生卡充值金额配置的requestBody. Text fields may be set to null from Java, and Gson then leaves them out.
 */
class StudentCardSettingPostBody {
    var faceCardId: String? = ""
    var type: String? = ""
}
