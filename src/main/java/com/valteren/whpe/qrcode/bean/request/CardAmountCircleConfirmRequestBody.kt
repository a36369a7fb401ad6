/*
 * Request body carrying an order id, a result sign and a tac, all as strings.
 */
package com.valteren.whpe.qrcode.bean.request

class CardAmountCircleConfirmRequestBody {
    /**
     * supplementOrderId : 20230410171929000031
     * resultSign : 0
     * tac : 00000000
     */
    var supplementOrderId = ""
    var resultSign = ""
    var tac = "00000000"
}
