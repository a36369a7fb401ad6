package com.valteren.whpe.qrcode.bean.request

/**
 * 学生卡查询的requestBody. Text fields may be set to null from Java, and Gson then leaves them out.
 */
class StudentCardPostBody {
    var uid: String? = ""
}
