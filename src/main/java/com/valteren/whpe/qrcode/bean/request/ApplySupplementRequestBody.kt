package com.valteren.whpe.qrcode.bean.request

class ApplySupplementRequestBody {
    /**
     * encryType : 20或21或22
     * termianlType : 01
     * plateOrderId : 20230409142230000234
     * terminalOrderNo : 00001612523814
     * reciveMoney : 1
     * ccount : 10000.01
     * csn : 0f10f785
     * isam : 200000000001
     * cardHome : 0105
     * cardArea : 4401
     * baseFile : 0105dfef0000766b0302000818009999999999999999000000000000000000000000000000000000167100000000
     * appFile : 012f 32345987010000022f180001e541ef000002801600a0000000000309002f1800003073734f3500000000000000000000240904227546686f00000000000000000000
     * qcInit : 0101070701695002014401003900000000000000000E00eac6717e30234135f7b2f899526cf563
     */
    var encryType = "21"
    /**
     * Defaults to "02", not the "01" shown in the sample above.
     */
    var termianlType = "02"
    var plateOrderId = ""
    var terminalOrderNo = ""
    /**
     * A whole number, unlike ccount, which is decimal text such as 10000.01.
     */
    var reciveMoney = 0
    var ccount = ""
    var csn = ""
    var isam = ""
    var cardHome = ""
    var cardArea = ""
    var baseFile = ""
    var appFile = ""
    var qcInit = ""

}
