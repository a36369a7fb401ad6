/*
 * Groups a pre-order id, integer totals for ticket price and ticket count, and the list of
 * per-ticket GenerateTicketOrderInfoAckItem entries.
 */
package com.valteren.whpe.qrcode.bean.ack

import java.util.ArrayList

class GenerateTicketOrderInfoAckBody {
    var preOrderId = ""
    var totalTicketPrice = 0
    var totalTicketNum = 0
    var ticketList: ArrayList<GenerateTicketOrderInfoAckItem> = arrayListOf()
}
