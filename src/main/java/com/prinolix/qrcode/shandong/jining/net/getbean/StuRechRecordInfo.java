/*
 * Holds one record as a mutable bean of eleven private fields, each read and written only through
 * its own getter and setter with no checks or conversion. Setters store the value exactly as
 * given, so null and empty strings pass through. A field never set keeps the language default:
 * null for the strings, 0 for the two int fields.
 */
package com.prinolix.qrcode.shandong.jining.net.getbean;

public class StuRechRecordInfo {

    private String bankCode ;
    private String cardNo ;
    /**
     * discount is a String while orderAmt and serviceCharge are ints, so any sum or difference
     * involving it needs a parse step by the caller.
     */
    private String discount ;
    private String merchantOrderNo ;
    private String name ;
    /**
     * An unset int reads as 0, so a record whose amount was never filled in looks the same here as
     * one with an amount of zero.
     */
    private int orderAmt ;
    /**
     * Both time fields are plain strings with no enforced format, so ordering records by them
     * depends on the stored text.
     */
    private String orderGenerateTime ;
    private String orderResultTime ;
    private String payPurpose ;
    private String refundFlag ;
    private int serviceCharge ;

    public String getBankCode() {
        return bankCode;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getDiscount() {
        return discount;
    }

    public String getMerchantOrderNo() {
        return merchantOrderNo;
    }

    public String getName() {
        return name;
    }

    public int getOrderAmt() {
        return orderAmt;
    }

    public String getOrderGenerateTime() {
        return orderGenerateTime;
    }

    public String getOrderResultTime() {
        return orderResultTime;
    }

    public String getPayPurpose() {
        return payPurpose;
    }

    public String getRefundFlag() {
        return refundFlag;
    }

    public int getServiceCharge() {
        return serviceCharge;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setMerchantOrderNo(String merchantOrderNo) {
        this.merchantOrderNo = merchantOrderNo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderAmt(int orderAmt) {
        this.orderAmt = orderAmt;
    }

    public void setOrderGenerateTime(String orderGenerateTime) {
        this.orderGenerateTime = orderGenerateTime;
    }

    public void setOrderResultTime(String orderResultTime) {
        this.orderResultTime = orderResultTime;
    }

    public void setPayPurpose(String payPurpose) {
        this.payPurpose = payPurpose;
    }

    public void setRefundFlag(String refundFlag) {
        this.refundFlag = refundFlag;
    }

    public void setServiceCharge(int serviceCharge) {
        this.serviceCharge = serviceCharge;
    }
}
