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
}
