/*
 * Mutable request bean for a unified payment order, carrying the amount, card, payment channel and
 * reader details, nested Bluetooth info and an identity block.
 */
package com.valteren.whpe.qrcode.bean.request

class UnifiedOrderRequestBody {
    var rechargeAmount: Int = 0
    var payPurpose: String = "00"
    var cardNo: String = ""
    var payWay: String = ""
    var phoneNum: String = ""
    var tradeType: String = ""
    var cardArea: String = ""
    var readWay: String = ""
    var balance: String = ""
    var goodsOrderNum: String = ""
    var bluetoothInfo: BluetoothInfoItem = BluetoothInfoItem()
    var plateOrderId: String = ""

    var name: String = ""
    var IDCard: String = ""
    var type: String = ""
}
