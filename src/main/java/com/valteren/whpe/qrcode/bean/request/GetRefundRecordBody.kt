package com.valteren.whpe.qrcode.bean.request

/**
 * 退款记录查询的requestBody.
 */
class GetRefundRecordBody(var billNo: String?)
