package com.valteren.whpe.qrcode.bean.request

/**
 * @Description: 请求换取H5页面URL requestBody
 * - productType 产品类型
 * - phoneNum 手机号码
 * - staffNo 业务员编号
 */
class MTHtmlRequestBody {
    /**
     * All three fields start empty until the caller sets them.
     */
    var productType = ""
    var phoneNum = ""
    var staffNo = ""
}
