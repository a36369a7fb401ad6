/*
 * Body of the login request: the phone number and the check code that goes with it.
 */
package com.valteren.whpe.qrcode.bean.request

/*****************************************************
 * 用户登录接口的requestBody
 *****************************************************/
class LoginRequestBody {
    var phoneNum: String = ""
    var checkCode: String = ""
}
