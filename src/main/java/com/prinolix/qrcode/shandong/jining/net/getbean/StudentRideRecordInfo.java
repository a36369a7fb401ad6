/*
 * Holds one record of eight fields with plain getters and setters. The strings read as null and
 * the two ints as 0 until set.
 */
package com.prinolix.qrcode.shandong.jining.net.getbean;

public class StudentRideRecordInfo {

    /**
     * afterAmt is a String while orderAmt is an int, so relating the two means parsing afterAmt,
     * and nothing here checks that they agree.
     */
    private String afterAmt ;
    private String bankCode ;
    private String cardNo ;
    private String merchantOrderNo ;
    private int orderAmt ;
    private String orderGenerateTime ;
    private String orderResultTime ;
    /**
     * serviceCharge is kept apart from orderAmt, and no total of the two is computed here.
     */
    private int serviceCharge ;

    public String getAfterAmt() {
        return afterAmt;
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getMerchantOrderNo() {
        return merchantOrderNo;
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

    public int getServiceCharge() {
        return serviceCharge;
    }

    public void setAfterAmt(String afterAmt) {
        this.afterAmt = afterAmt;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setMerchantOrderNo(String merchantOrderNo) {
        this.merchantOrderNo = merchantOrderNo;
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

    public void setServiceCharge(int serviceCharge) {
        this.serviceCharge = serviceCharge;
    }
}
