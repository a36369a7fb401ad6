package com.prinolix.qrcode.shandong.jining.net.getbean.payunity;

/**
 * 统一下单 (appUnifiedOrder) data for CCB: payParam is the bank's payment page content.
 */
public class CcbBean {

    private String payParam;

    public String getPayParam() {
        return payParam;
    }
}
