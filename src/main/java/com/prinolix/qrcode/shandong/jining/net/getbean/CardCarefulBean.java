/*
 * Holds a review result: the reviewed amount as a string in fen, so "150" means 1.50 yuan, and the
 * order number returned once review succeeds.
 */
package com.prinolix.qrcode.shandong.jining.net.getbean;

public class CardCarefulBean {
    private String reviewAmount; // 复核金额,复核金额，以分为单位
    private String plateOrderId; // 审核返回复核成功后，订单号


    public String getPlateOrderId() {
        return plateOrderId;
    }

    public String getReviewAmount() {
        return reviewAmount;
    }

    public void setPlateOrderId(String plateOrderId) {
        this.plateOrderId = plateOrderId;
    }

    public void setReviewAmount(String reviewAmount) {
        this.reviewAmount = reviewAmount;
    }
}
