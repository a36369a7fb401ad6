/*
 * Carries one recharge-card payment method as a level, a code and a display name, all Strings
 * stored and returned as given; it has the same fields as the prepay bean.
 */
package com.prinolix.qrcode.shandong.jining.toolbean;

/**
 * @Description: 支付方式字段之一
 */
public class PaytypeRechargeCardBean {
    private String payLevel; // <!--支付方式级别-->

    public String getPayLevel() {
        return payLevel;
    }

    public String getPayWayCode() {
        return payWayCode;
    }

    public String getPayWayName() {
        return payWayName;
    }

    public void setPayLevel(String payLevel) {
        this.payLevel = payLevel;
    }

    public void setPayWayCode(String payWayCode) {
        this.payWayCode = payWayCode;
    }

    public void setPayWayName(String payWayName) {
        this.payWayName = payWayName;
    }

    /**
     * These fields are declared after the methods that read and write them, which Java allows
     * without any effect on behaviour.
     */
    private String payWayCode; //<!--支付方式编码-->
    private String payWayName; // <!--支付方式名称-->
}
