/*
 * Describes one payment option by its payWayCode, a payWayName and a payLevel, all strings kept
 * exactly as set.
 */
package com.prinolix.qrcode.shandong.jining.custombus.net.bean;

/**
 *支付方式
 */

public class PaytypeCustombusBean {
    /**
     * All three stay null until set; no default code or name is supplied.
     */
    private String payLevel;
    private String payWayCode;
    private String payWayName;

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
}
