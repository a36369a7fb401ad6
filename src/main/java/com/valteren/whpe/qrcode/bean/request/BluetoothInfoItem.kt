/*
 * One entry holding a device id and two amounts, all kept as strings.
 */
package com.valteren.whpe.qrcode.bean.request

class BluetoothInfoItem {
    var deviceId = ""
    var originalAmount = ""
    var amount = ""

}
