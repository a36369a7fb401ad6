/*
 * Describes a pay way by code, name, status and last scan time, all strings.
 */
package com.valteren.whpe.qrcode.bean.ack

class PayWay {
    var payWayCode: String = ""
    var payWayName: String = "" //支付方式的名称
    var payWayStatus: String = ""
    var lastQrcodeTime: String = "" //上次扫码时间
}
