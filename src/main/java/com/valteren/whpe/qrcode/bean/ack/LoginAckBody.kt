/*
 * Carries the token and uid strings, both empty until assigned.
 */
package com.valteren.whpe.qrcode.bean.ack

class LoginAckBody {
    var token: String = ""
    var uid: String = ""
}
