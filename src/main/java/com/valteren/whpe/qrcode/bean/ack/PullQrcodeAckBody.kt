package com.valteren.whpe.qrcode.bean.ack

/**
 * 拉取动态码的返回数据: qrData is the code's content, Base64 encoded.
 */
class PullQrcodeAckBody {
    var qrData: String = ""
}
