/*
 * Holds a user token and user ID, both empty strings until they are set.
 */
package com.valteren.whpe.qrcode.bean.ack

class PlatfromUserSyncAckBody {
    var token = ""      //	用户令牌
    var uid = ""        //	用户ID
}
