/*
 * Carries two nested records as one Serializable object: a face registration record and a card
 * binding record, both made of string fields filled through setters and read through getters. Both
 * nested classes implement Serializable too. Java serialization of the outer object walks into
 * each non-null field and would fail on one that is not serializable. Nothing here checks or links
 * the two records, and either may be null, as the sample shows for faceRecognition.
 */
package com.prinolix.qrcode.shandong.jining.net.face;

import java.io.Serializable;

/**
 * @Description: 人脸注册之前需要的检测bean
 */

public class IdentifyTotalBean implements Serializable {
    /**
     * faceRecognition : null
     * faceRecognitionBind : {"cardNo":"数字、字母混合的卡号","cardType":"2","id":1,"idNo":"身份证号","name":"姓名","uid":"xxxxxxxxx"}
     */

    private FaceRecognitionBean faceRecognition;
    /**
     * Holds the bound card's details; it is set through setFaceRecognitionBind but read through
     * getFaceRecognitionBinds.
     */
    private FaceRecognitionBindBean faceRecognitionBind;

    public FaceRecognitionBean getFaceRecognition() {
        return faceRecognition;
    }

    /**
     * The getter name ends in Binds while the field and setter use Bind, so code that matches
     * accessors by name sees two separate property names.
     */
    public FaceRecognitionBindBean getFaceRecognitionBinds() {
        return faceRecognitionBind;
    }

    public void setFaceRecognition(FaceRecognitionBean faceRecognition) {
        this.faceRecognition = faceRecognition;
    }

    public void setFaceRecognitionBind(FaceRecognitionBindBean faceRecognitionBind) {
        this.faceRecognitionBind = faceRecognitionBind;
    }


    /**
     * Card binding record: card number, card type, record id, ID number, name and uid, all held as
     * strings with no checks on format or presence.
     */
    public static class FaceRecognitionBindBean implements Serializable {
        /**
         * cardNo : 数字、字母混合的卡号
         * cardType : 2
         * id : 1
         * idNo : 身份证号
         * name : 姓名
         * uid : xxxxxxxxx
         */

        private String cardNo;
        /**
         * Kept as a string, so a value like "2" must be compared with equals rather than as a
         * number.
         */
        private String cardType;
        /**
         * Declared as String although the sample shows a bare number, so how a numeric id arrives
         * here depends on the parser that fills it.
         */
        private String id;
        private String idNo;
        private String name;
        private String uid;

        public String getCardNo() {
            return cardNo;
        }

        public String getCardType() {
            return cardType;
        }

        public String getId() {
            return id;
        }

        public String getIdNo() {
            return idNo;
        }

        public String getName() {
            return name;
        }

        public String getUid() {
            return uid;
        }

        public void setCardNo(String cardNo) {
            this.cardNo = cardNo;
        }

        public void setCardType(String cardType) {
            this.cardType = cardType;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIdNo(String idNo) {
            this.idNo = idNo;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }
    }
    /**
     * Face registration record: identity fields, phone, the ID card and face images, and
     * registration status, error message and time, each stored as a raw string.
     */
    public static class FaceRecognitionBean implements Serializable {

        /**
         * {"appId":"应用ID","bid":"信用ID","birthday":"出生日期","gender":"性别","gid":"电子卡上的卡物理编码","id":250,"idBackImage":"透明背景的身份证反面图片","idFrontImage":"透明背景的身份证正面图片","idNo":"身份证号","name":"姓名","personImage":"带蓝色边框的人脸图片","phone":"手机号","registerErrorMsg":"","registerStatus":"2","registerTime":"注册时间"}
         */

        private String appId;
        private String bid;
        private String birthday;
        private String gender;
        private String gid;
        private String id;
        /**
         * The image fields hold strings only; this class neither decodes nor loads them, so their
         * content is whatever the sender put in.
         */
        private String idBackImage;
        private String idFrontImage;
        private String idNo;
        private String name;
        private String personImage;
        private String phone;
        private String registerErrorMsg;
        /**
         * Status is a string code such as "2" in the sample, so callers compare it as text;
         * nothing here maps codes to meanings.
         */
        private String registerStatus;
        /**
         * Registration time is kept as unparsed text, so any ordering or arithmetic needs parsing
         * by the caller.
         */
        private String registerTime;

        public String getAppId() {
            return appId;
        }

        public String getBid() {
            return bid;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getGender() {
            return gender;
        }

        public String getGid() {
            return gid;
        }

        public String getId() {
            return id;
        }

        public String getIdBackImage() {
            return idBackImage;
        }

        public String getIdFrontImage() {
            return idFrontImage;
        }

        public String getIdNo() {
            return idNo;
        }

        public String getName() {
            return name;
        }

        public String getPersonImage() {
            return personImage;
        }

        public String getPhone() {
            return phone;
        }

        public String getRegisterErrorMsg() {
            return registerErrorMsg;
        }

        public String getRegisterStatus() {
            return registerStatus;
        }

        public String getRegisterTime() {
            return registerTime;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setBid(String bid) {
            this.bid = bid;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setGid(String gid) {
            this.gid = gid;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIdBackImage(String idBackImage) {
            this.idBackImage = idBackImage;
        }

        public void setIdFrontImage(String idFrontImage) {
            this.idFrontImage = idFrontImage;
        }

        public void setIdNo(String idNo) {
            this.idNo = idNo;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPersonImage(String personImage) {
            this.personImage = personImage;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setRegisterErrorMsg(String registerErrorMsg) {
            this.registerErrorMsg = registerErrorMsg;
        }

        public void setRegisterStatus(String registerStatus) {
            this.registerStatus = registerStatus;
        }

        public void setRegisterTime(String registerTime) {
            this.registerTime = registerTime;
        }
    }
}
