/*
 * Describes a pay way entry by code, type, name and level, all strings defaulting to empty.
 */
package com.valteren.whpe.qrcode.bean.ack

class PayWayItem {
    var payWayCode = ""
    var payWayType = ""
    var payWayName: String = ""  // 支付方式的名称
    var payLevel = ""
}
