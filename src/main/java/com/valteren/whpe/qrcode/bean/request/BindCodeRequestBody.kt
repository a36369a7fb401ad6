package com.valteren.whpe.qrcode.bean.request

/**
 * actType defaults to "01", so binding is sent unless set to "02".
 */
class BindCodeRequestBody {
    /**
     * actType : 01 绑定二维码
     * actType : 02 解绑二维码
     * phoneNum :
     * code : 2000000169970705
     */
    var actType = "01"
    var phoneNum = ""
    var code = ""
}
