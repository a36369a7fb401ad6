/*
 * Holds a preOrderId and a payWaitMinute value, both strings returned exactly as set.
 */
package com.prinolix.qrcode.shandong.jining.custombus.net.bean;

public class LockTicketInfo {
    /**
     * Kept as text, so a countdown built on it must parse the number first.
     */
    private String payWaitMinute;
    private String preOrderId;

    public String getPayWaitMinute() {
        return payWaitMinute;
    }

    public String getPreOrderId() {
        return preOrderId;
    }

    public void setPayWaitMinute(String payWaitMinute) {
        this.payWaitMinute = payWaitMinute;
    }

    public void setPreOrderId(String preOrderId) {
        this.preOrderId = preOrderId;
    }
}
