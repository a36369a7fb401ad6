/*
 * Request body of string fields: an order id plus card area and file data. Only cardHome is
 * prefilled, and the rest start empty.
 */
package com.valteren.whpe.qrcode.bean.request

class CardAmountCircleExceptionRotationRequestBody {
    /**
     * plateOrderId : 20230410120443000012
     * cardHome : 0105
     * cardArea : 4401
     * baseFile : 0105dfef0000766b0302000818009999999999999999000000000000000000000000000000000000165700000000
     * appFile : 012f 1600a0000000000309002f1800003073734f3500000000000000000000240904227546686f00000000000000000000
     * qcInit : 0101070701695002014401003900000000000000000400ac3fc70b7cb4b6be7702faab194943d1
     */
    var plateOrderId = ""
    /**
     * This is the only prefilled field, so callers that never set it send this default.
     */
    var cardHome = "0105"
    var cardArea = ""
    var baseFile = ""
    var appFile = ""
    var qcInit = ""
}
