package com.valteren.whpe.qrcode.bean.ack

class QueryTicketByTicketIdAckBody {
    var chooseDate = ""         //用户选择日期
    var showSeq = ""            //上下行
    var beginStation = ""       //起点站
    var endStation = ""         //终点站
    var busPrice = 0            //票价
    /**
     * payMoeny is in fen; busPrice and vipPrice state no unit, so confirm theirs before comparing.
     */
    var payMoeny = 0            //应付金额，单位：分
    var checkTicketCode = ""    //取票码
    var chooseTime = ""         //发车时间
    var seatNo = 0              //座位号
    var seatX = 0               //座位x
    var seatY = 0               //座位y
    var palce = ""              //地点（出票地点）
    var vipPrice = 0            //VIP票价
    var layerNo = 0             //楼层编号
}
