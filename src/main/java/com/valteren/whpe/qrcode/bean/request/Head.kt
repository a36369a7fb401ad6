package com.valteren.whpe.qrcode.bean.request

import com.valteren.whpe.qrcode.utils.DateUtils
import java.util.UUID

/**
 * @Description: 请求头
 * - appVersion 应用版本号
 * - currentTime 当前系统时间
 * - cmdType 接口标识号
 * - deviceType 设备或应用平台
 */
class Head {
    var appVersion: String = ""
    var protocolVersion = ""
    /**
     * Set once at construction, so reusing a Head resends the same time and uid.
     */
    var currentTime = DateUtils.getYYYYMMddHHmmss()
    var token = ""
    var uid = UUID.randomUUID().toString()
    var systemInfo = ""
    var cmdType = ""
    var interfaceType = ""
    var cityCode = ""
    var appId = ""
    /**
     * Preset, so the adapter writes deviceType unless it is cleared.
     */
    var deviceType = "Android"
    var cityQrParamVersion: String = ""
    /**
     * Set only on the head of a style-A reply (AckWithoutData). Null on request heads, so Gson
     * leaves them out of what is sent and signed.
     */
    var errCode: String? = null
    var errMsg: String? = null

    /**
     * The protocol version under its style-A name.
     */
    val version: String get() = protocolVersion

    constructor()

    /**
     * A style-A reply head: token, protocol version, error code and message, command and time.
     */
    constructor(token: String, version: String, errCode: String, errMsg: String, cmdType: String, currentTime: String) {
        this.token = token
        this.protocolVersion = version
        this.errCode = errCode
        this.errMsg = errMsg
        this.cmdType = cmdType
        this.currentTime = currentTime
    }
}

/**
 * The token under its style-A name.
 */
val Head.Token: String get() = token
