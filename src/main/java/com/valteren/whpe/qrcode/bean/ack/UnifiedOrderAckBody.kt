/*
 * Holds an order number, a card number and payment parameters kept as a raw Gson JSON object.
 */
package com.valteren.whpe.qrcode.bean.ack

import com.google.gson.JsonObject

class UnifiedOrderAckBody {
    var merchantOrderNo = ""        //	订单编号
    var cardNo = ""                 //	卡号
    var payParam = JsonObject()               //	响应数据内容
}
