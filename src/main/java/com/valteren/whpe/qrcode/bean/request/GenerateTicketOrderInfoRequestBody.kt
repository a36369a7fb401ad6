package com.valteren.whpe.qrcode.bean.request

class GenerateTicketOrderInfoRequestBody {
    /*
    票务订单请求体
     */

    var ticketNum = 0 //票的数量
    var interfaceVersion = "0" //	默认为0

    var lineRunId = "" //走行编号

    var palce = "" //地点

    /**
     * Stored as text, not Boolean; empty until a caller sets it.
     */
    var isVip = "" //是否为vip
    var chooseLayerNum = 1 //楼层选择
}
