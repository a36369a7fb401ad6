/*
 * Mutable request bean holding a team order's stations, ticket, contact, identity, vehicle,
 * schedule and demand fields, each starting empty or zero until the caller sets it.
 */
package com.valteren.whpe.qrcode.bean.request

class TeamOrderBody {
    var id = 0
    var startStation: String = ""
    var endStation: String = ""
    var ticketType: String = ""
    var ticketNum: String = ""
    var phone: String = ""
    var name: String = ""
    var idCardNo: String = ""
    var carType: String = ""
    var interfaceVersion: String = ""
    var runDay: String = ""
    var runTime: String = ""
    var remark: String = ""
    var validTimeStr: String = ""
    var carNumId: String = ""
    var demandType: String = ""
}
