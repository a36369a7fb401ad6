/*
 * Holds seventeen fields for one card entry, mixing strings with four ints (id, amount,
 * updateCount, totalAmount). Every field has a plain getter and setter with no checks, so null
 * strings and negative numbers are stored as given. Fields never set read as null or 0, which
 * makes an unset number look the same as a real zero.
 */
package com.prinolix.qrcode.shandong.jining.net.getbean;

public class StudentCardInfo {

    private int id ;
    private String name ;
    private String idNo ;
    /**
     * amount and totalAmount are independent. Nothing here keeps one within the other or
     * recomputes either when the other changes.
     */
    private int amount ;
    /**
     * school, schoolCode and schoolName are separate fields that are not kept in step, so setting
     * one leaves the other two as they were.
     */
    private String school ;
    /**
     * expireTime is a plain string, so any expiry check needs the caller to parse it first.
     */
    private String expireTime ;
    private String faceCardId ;
    /**
     * registerStatus is free text, so comparisons against it must match the exact stored string.
     */
    private String registerStatus ;
    private String registerTime ;
    /**
     * updateCount is only stored; no method here increments it when other fields change.
     */
    private int updateCount ;
    private String appId ;
    private String cardTypeName ;
    private String phone ;
    private String schoolCode ;
    private String schoolName ;
    private int totalAmount ;
    private String uid ;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIdNo() {
        return idNo;
    }

    public int getAmount() {
        return amount;
    }

    public String getSchool() {
        return school;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public String getFaceCardId() {
        return faceCardId;
    }

    public String getRegisterStatus() {
        return registerStatus;
    }

    public String getRegisterTime() {
        return registerTime;
    }

    public int getUpdateCount() {
        return updateCount;
    }

    public String getAppId() {
        return appId;
    }

    public String getCardTypeName() {
        return cardTypeName;
    }

    public String getPhone() {
        return phone;
    }

    public String getSchoolCode() {
        return schoolCode;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public int getTotalAmount() {
        return totalAmount;
    }

    public String getUid() {
        return uid;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public void setFaceCardId(String faceCardId) {
        this.faceCardId = faceCardId;
    }

    public void setRegisterStatus(String registerStatus) {
        this.registerStatus = registerStatus;
    }

    public void setRegisterTime(String registerTime) {
        this.registerTime = registerTime;
    }

    public void setUpdateCount(int updateCount) {
        this.updateCount = updateCount;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setCardTypeName(String cardTypeName) {
        this.cardTypeName = cardTypeName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSchoolCode(String schoolCode) {
        this.schoolCode = schoolCode;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public void setTotalAmount(int totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
