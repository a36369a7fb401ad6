/*
 * Request body with a card code, start and end times, and page fields, all held as strings rather
 * than numbers.
 */
package com.valteren.whpe.qrcode.bean.request

class ConsumeRecordRequestBody {
    /**
     * qrcardCode : 20230227054
     * startTime : 2023-02-27 17:26:20
     * endTime : 2023-02-27 17:26:20
     * pageNo : 1
     * pageSize : 15
     */
    var qrcardCode = ""
    var startTime = ""
    var endTime = ""
    var pageNo = ""
    var pageSize = ""
}
