package com.prinolix.qrcode.shandong.jining.net.getbean.payunity;

/**
 * 统一下单 (appUnifiedOrder) data for UnionPay: the order number and the tn the UnionPay SDK takes.
 */
public class UnionBean {

    private String merchantOrderNo;
    private PayParamBean payParam = new PayParamBean();

    public String getMerchantOderNo() {
        return merchantOrderNo;
    }

    public PayParamBean getPayParam() {
        return payParam;
    }

    public static class PayParamBean {
        private String tn;

        public String getTn() {
            return tn;
        }
    }
}
