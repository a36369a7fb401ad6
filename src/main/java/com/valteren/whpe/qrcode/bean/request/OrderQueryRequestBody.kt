/*
 * Query for transaction records. By default it selects by uid with the gateway select type, and
 * paging is given as strings.
 */
package com.valteren.whpe.qrcode.bean.request

/**
 * @Description: 查询交易流水
 * - selectPramType: 查询参数类型，默认为uid
 */
class OrderQueryRequestBody {
    var selectType = "gateway"
    var selectPramType = "uid"
    var selectPram = ""
    var payPurpose = ""
    var pageNo = ""
    var pageSize = ""
}
