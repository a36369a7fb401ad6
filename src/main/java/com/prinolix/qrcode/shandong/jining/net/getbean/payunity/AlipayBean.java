package com.prinolix.qrcode.shandong.jining.net.getbean.payunity;

/**
 * 统一下单 (appUnifiedOrder) data for Alipay: the order number and the order string the Alipay SDK
 * takes.
 */
public class AlipayBean {

    private String merchantOrderNo;
    private PayParamBean payParam = new PayParamBean();

    public String getMerchantOderNo() {
        return merchantOrderNo;
    }

    public PayParamBean getPayParam() {
        return payParam;
    }

    public static class PayParamBean {
        private String orderStr;

        public String getOrderStr() {
            return orderStr;
        }
    }
}
