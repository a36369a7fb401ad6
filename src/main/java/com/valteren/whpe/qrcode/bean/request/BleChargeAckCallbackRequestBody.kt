/*
 * Request body pairing an order id with a status, both as strings.
 */
package com.valteren.whpe.qrcode.bean.request

class BleChargeAckCallbackRequestBody {
    /**
     * orderId : 1234567676
     * status : 0
     */
    var orderId = ""
    var status = ""


}
