package com.prinolix.qrcode.shandong.jining.net.getbean.payunity;

/**
 * 统一下单 (appUnifiedOrder) data for WeChat Pay: the order handed to WeChat.
 */
public class WeichatBean {

    private String merchantOrderNo;

    public String getMerchantOderNo() {
        return merchantOrderNo;
    }
}
