/*
 * Body for checking face binding status by card type and card number, plus type, id and idNo, all
 * empty at first.
 */
package com.valteren.whpe.qrcode.bean.request

/*****************************************************
 * 查询人脸绑定状态的Request body
 *****************************************************/
class QueryFaceBindRequestBody {
    var cardType: String = ""
    var cardNo: String = ""
    var type: String = ""
    var id: String = ""
    var idNo: String = ""
}
