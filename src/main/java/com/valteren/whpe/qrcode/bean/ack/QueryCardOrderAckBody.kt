/*
 * Holds a total record count and the list of card order items.
 */
package com.valteren.whpe.qrcode.bean.ack

class QueryCardOrderAckBody {
    var recordNum = ""                                          //	满足条件的记录总数
    var dataArray = ArrayList<QueryCardOrderAckBodyItem>()      //	码单二维码对象
}
