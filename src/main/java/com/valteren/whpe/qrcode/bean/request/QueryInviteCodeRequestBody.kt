/*
 * Body for an invite code query, where actType starts at "01" unless it is reassigned.
 */
package com.valteren.whpe.qrcode.bean.request

class QueryInviteCodeRequestBody {
    var actType : String = "01"
    var phoneNum:String = ""
}
