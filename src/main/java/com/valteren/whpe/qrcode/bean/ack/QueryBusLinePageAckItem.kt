package com.valteren.whpe.qrcode.bean.ack

class QueryBusLinePageAckItem {
    /**
     * Price, mileage and transit time start at -1, so an unset value differs from a real zero.
     */
    var busPrice = -1               //	票价
    var lineId = ""              //	车次ID
    var lineNum = ""             //  线路编号
    var beginStation = ""       //	起始站
    var endStation = ""         //	目的站
    var totalLen = -1              //	里程
    var ascTime = ArrayList<String>()            //	上行时刻
    var descTime = ArrayList<String>()           //	下行时刻
    var isTemp = ""             //	是否临时班次
    var consumTime = -1            //	在途时间
    var supportDesc = ""        //	备注
    var showSeq = ""            //	方向（上行/下行）
    var busDescription = ""     //	线路描述
 }
