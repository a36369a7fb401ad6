package com.valteren.whpe.qrcode.bean.ack

class QueryTicketByLineIdItem {
    var busPrice = 0            //车次当前票价 钱
    var lineRunId = ""          //车次运行方案ID
    var layerNum = ""           //楼层
    /**
     * limitTicketNo, saleStatus and supportVip are strings, so check them as text.
     */
    var limitTicketNo = ""      //是否为限号票
    var saleStatus = ""         //车次当日售票状态
    var supportVip = ""         //是否支持VIP票预定
    var surplusTicket = 0       //当日余票
    var vipPrice = 0            //VIP票价
    var dayNum = ""             //售票关键词
}
