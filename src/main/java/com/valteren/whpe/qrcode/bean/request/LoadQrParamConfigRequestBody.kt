package com.valteren.whpe.qrcode.bean.request

/**
 * 城市二维码参数查询的requestBody. Text fields may be set to null from Java, and Gson then leaves them out.
 */
class LoadQrParamConfigRequestBody {
    var requestNo: String? = ""
}
