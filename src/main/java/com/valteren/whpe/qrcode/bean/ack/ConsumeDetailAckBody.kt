/*
 * Collects two lists of ConsumeItem and one of TradeItem, each starting empty rather than null.
 */
package com.valteren.whpe.qrcode.bean.ack

import java.util.ArrayList

class ConsumeDetailAckBody {
    var busData: ArrayList<ConsumeItem> = arrayListOf()
    var oweData: ArrayList<ConsumeItem> = arrayListOf()
    var tradeData: ArrayList<TradeItem> = arrayListOf()
}
