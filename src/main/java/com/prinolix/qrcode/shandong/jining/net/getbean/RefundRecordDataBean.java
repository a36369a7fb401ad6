package com.prinolix.qrcode.shandong.jining.net.getbean;

import com.google.gson.JsonObject;

/**
 * 退款记录查询 (getRefundRecord) data: its "data" object holds the records (RefundRecordsListBean).
 */
public class RefundRecordDataBean {

    private JsonObject data;

    public JsonObject getData() {
        return data;
    }
}
