/*
 * Carries a single plateOrderId, which is null until setPlateOrderId is called.
 */
package com.prinolix.qrcode.shandong.jining.net.getbean;

public class NewCardApplyInfo {
    private String plateOrderId;

    public String getPlateOrderId() {
        return plateOrderId;
    }

    public void setPlateOrderId(String plateOrderId) {
        this.plateOrderId = plateOrderId;
    }
}
