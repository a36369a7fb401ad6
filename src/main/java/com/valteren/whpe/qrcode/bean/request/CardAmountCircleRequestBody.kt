/*
 * Request body that mixes an Int amount with string card data. cardHome, isam and encryType are
 * prefilled, and the other fields start empty or zero.
 */
package com.valteren.whpe.qrcode.bean.request

 class CardAmountCircleRequestBody {
    /**
     * reciveMoney : 6990
     * cardHome : 0105
     * cardArea : 4401
     * baseFile : 0105dfef0000766b0302000818009999999999999999000000000000000000000000000000000000165700000000
     * appFile : 012f 1600a0000000000309002f1800003073734f3500000000000000000000240904227546686f00000000000000000000
     * qcInit : 0101070701695002014401003900000000000000000400ac3fc70b7cb4b6be7702faab194943d1
     * csn : d9d17f1f
     * isam : 200000000001
     * encryType : 22
     * ccount : 12578.98
     * terminalOrderNo : 00000000000000000000
     * plateOrderId : 20230409120829000197
     */
    var reciveMoney = 0
    var cardHome = "0105"
    var cardArea = ""
    var baseFile = ""
    var appFile = ""
    var qcInit = ""
    var csn = ""
    /**
     * Prefilled default that is sent unless the caller overrides it.
     */
    var isam = "200000000002"
    var encryType = "22"
    /**
     * ccount is a String, unlike the Int reciveMoney, so decimal text such as the documented
     * 12578.98 passes through unchanged.
     */
    var ccount = ""
    var terminalOrderNo = ""
    var plateOrderId = ""
}
