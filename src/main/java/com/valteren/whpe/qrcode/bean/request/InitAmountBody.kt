package com.valteren.whpe.qrcode.bean.request

/**
 * 办卡费用查询的requestBody. Text fields may be set to null from Java, and Gson then leaves them out.
 */
class InitAmountBody {
    var businessType: String? = ""
    var expressType: String? = ""
    var takeType: String? = ""
}
