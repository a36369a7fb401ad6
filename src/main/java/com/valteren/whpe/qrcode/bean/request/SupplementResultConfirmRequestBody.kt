/*
 * Body carrying the supplement order id together with its resultSign and tac values.
 */
package com.valteren.whpe.qrcode.bean.request

/**
 * 补充结果确认
 */
class SupplementResultConfirmRequestBody {

    var supplementOrderId: String = ""
    var resultSign: String = ""
    var tac: String = ""
}
