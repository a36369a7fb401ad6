package com.valteren.whpe.qrcode.bean.request

/**
 * @Description: 同步外部平台用户信息 request Body
 */
class PlatfromUserSyncRequestBody {
    /**
     * Phone number, uid and token all default to empty strings.
     */
    var phoneNum: String = ""
    var uid: String = ""
    var token: String = ""
}
