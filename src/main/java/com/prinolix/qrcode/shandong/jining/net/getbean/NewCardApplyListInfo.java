/*
 * Holds one application record: identity fields, the take type with both mail and pickup details,
 * express tracking, payment, audit status and bookkeeping fields. Every field is private with a
 * plain getter and setter, and nothing is derived, validated or cross-checked. Strings read null,
 * and numbers and flags read 0 or false, until they are set.
 */
package com.prinolix.qrcode.shandong.jining.net.getbean;

public class NewCardApplyListInfo {
    private int id;
    /**
     * orderId is a String while id is an int. The two are independent and nothing here links them.
     */
    private String orderId;
    private String cardType;
    private String takeType;
    /**
     * orderStatus and auditStatus are raw strings kept side by side. This class does not map them
     * to states or check that they agree.
     */
    private String orderStatus;
    private String expressType;
    private String expressNo;
    private String payWay;
    /**
     * idFrontImage holds a String value, not image bytes, and is passed through untouched.
     */
    private String idFrontImage;
    /**
     * costAmount is an int with no unit fixed here. It defaults to 0, so an unset cost and a zero
     * cost read the same.
     */
    private int costAmount;
    /**
     * cancelFlag is read through getCancelFlag rather than an is-prefixed getter, and it defaults
     * to false when never set.
     */
    private boolean cancelFlag;
    /**
     * The mail fields and takeAddress are stored together whatever takeType holds. A caller must
     * choose which set to use, and nothing clears the unused one.
     */
    private String mailAddress;
    private String mailName;
    private String mailPhone;
    /**
     * takeFlag is a String, unlike the boolean cancelFlag, so callers compare its text rather than
     * test it as a flag.
     */
    private String takeFlag;
    private String businessType;
    private String name;
    /**
     * idCardNo, name and phoneNo are held in plain Strings. toString is not overridden, so
     * printing the object shows only the default class-and-hash string.
     */
    private String idCardNo;
    private String phoneNo;
    private String auditStatus;
    private String auditRemark;
    private String takeAddress;
    private String createTime;
    private String updateTime;
    private String delFlag;
    private String appId;
    private String userId;

    public String getAppId() {
        return appId;
    }

    public String getAuditRemark() {
        return auditRemark;
    }

    public String getAuditStatus() {
        return auditStatus;
    }

    public String getBusinessType() {
        return businessType;
    }

    public boolean getCancelFlag() {
        return cancelFlag;
    }

    public String getCardType() {
        return cardType;
    }

    public int getCostAmount() {
        return costAmount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDelFlag() {
        return delFlag;
    }

    public String getExpressNo() {
        return expressNo;
    }

    public String getExpressType() {
        return expressType;
    }

    public int getId() {
        return id;
    }

    public String getIdCardNo() {
        return idCardNo;
    }

    public String getIdFrontImage() {
        return idFrontImage;
    }

    public String getMailAddress() {
        return mailAddress;
    }

    public String getMailName() {
        return mailName;
    }

    public String getMailPhone() {
        return mailPhone;
    }

    public String getName() {
        return name;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getPayWay() {
        return payWay;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public String getTakeAddress() {
        return takeAddress;
    }

    public String getTakeFlag() {
        return takeFlag;
    }

    public String getTakeType() {
        return takeType;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAuditRemark(String auditRemark) {
        this.auditRemark = auditRemark;
    }

    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public void setCancelFlag(boolean cancelFlag) {
        this.cancelFlag = cancelFlag;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setCostAmount(int costAmount) {
        this.costAmount = costAmount;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDelFlag(String delFlag) {
        this.delFlag = delFlag;
    }

    public void setExpressNo(String expressNo) {
        this.expressNo = expressNo;
    }

    public void setExpressType(String expressType) {
        this.expressType = expressType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIdCardNo(String idCardNo) {
        this.idCardNo = idCardNo;
    }

    public void setIdFrontImage(String idFrontImage) {
        this.idFrontImage = idFrontImage;
    }

    public void setMailAddress(String mailAddress) {
        this.mailAddress = mailAddress;
    }

    public void setMailName(String mailName) {
        this.mailName = mailName;
    }

    public void setMailPhone(String mailPhone) {
        this.mailPhone = mailPhone;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setPayWay(String payWay) {
        this.payWay = payWay;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public void setTakeAddress(String takeAddress) {
        this.takeAddress = takeAddress;
    }

    public void setTakeFlag(String takeFlag) {
        this.takeFlag = takeFlag;
    }

    public void setTakeType(String takeType) {
        this.takeType = takeType;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
