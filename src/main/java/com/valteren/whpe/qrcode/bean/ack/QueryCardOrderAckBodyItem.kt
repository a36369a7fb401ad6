package com.valteren.whpe.qrcode.bean.ack

class QueryCardOrderAckBodyItem {
    /**
     * Amounts are Long counts of fen, so 1999 means 19.99 yuan.
     */
    var payMoney = 0L            //	卡金额（分）
    var writeMoney = 0L          //	写卡金额（分）
    var cardNo = ""             //	云卡号/二维码
    var cardArea = ""           //	发卡地区
    var plateOrderId = ""       //	订单号
    var payTime = ""            //	交易时间
    var status = ""             //	交易状态0:未交易 1:已交易 2:订单已取消 3:退款中 4:已退款
 }
