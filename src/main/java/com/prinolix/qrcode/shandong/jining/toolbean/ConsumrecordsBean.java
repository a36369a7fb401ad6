/*
 * Holds one consumption record as five mutable String fields, each with a plain getter and setter
 * and no checks or conversion, so the order time and amount are kept exactly as the text that was
 * set.
 */
package com.prinolix.qrcode.shandong.jining.toolbean;

/**
 * @Description: 消费记录字段
 */
public class ConsumrecordsBean {
    private String date;    //下单时间
    private String paytype;
    /**
     * The amount stays a String, so callers must parse it before doing any arithmetic or
     * comparison.
     */
    private String money; //消费金额
    private String detaildinfo;
    private String payPurpose;

    public String getDate() {
        return date;
    }

    public String getDetaildinfo() {
        return detaildinfo;
    }

    public String getMoney() {
        return money;
    }

    public String getPayPurpose() {
        return payPurpose;
    }

    public String getPaytype() {
        return paytype;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDetaildinfo(String detaildinfo) {
        this.detaildinfo = detaildinfo;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setPayPurpose(String payPurpose) {
        this.payPurpose = payPurpose;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }
}
