/*
 * Holds an electronic card's number, status code, deposit and balance in cents, platform user ID
 * and supported binding ways.
 */
package com.valteren.whpe.qrcode.bean.ack

class QrcodeStatusQueryAckBody {
    var qrCardNo = ""           //	电子卡号
    var qrCardStatus = ""       //	电子卡状态：0-未激活;1-正常;2-挂失;3-注销
    var deposit = 0             //	押金，单位：分
    var balance = 0             //	余额，单位：分
    var platformUserId = ""     //	平台用户ID
    /**
     * Starts as an empty list, never null.
     */
    var bindWay: List<PayWay> = ArrayList()        //	支持的绑定方式
}
