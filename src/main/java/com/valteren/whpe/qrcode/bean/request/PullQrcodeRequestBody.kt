package com.valteren.whpe.qrcode.bean.request

/**
 * @Description: 生成码接口参数
 * - platformUserId: 外部平台用户ID
 * - qrCardNo: 二维码编号
 * - payWay: 支付方式，默认00
 * - phoneNum：手机号码
 */
class PullQrcodeRequestBody {
    var platformUserId: String = ""
    var qrCardNo: String = ""
    /**
     * Requests that never set payWay send 00.
     */
    var payWay: String = "00"
    var phoneNum: String = ""
}
