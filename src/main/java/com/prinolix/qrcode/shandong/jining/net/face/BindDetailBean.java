/*
 * Serializable record of one card and QR-code binding: card, code and check status fields, an
 * identity number and three image strings, each with a plain getter and setter. It extends the raw
 * BaseAckBody, so it also carries the envelope's data, sign and signType fields. BindDetailBeanNew
 * holds an instance of it in newCard.
 */
package com.prinolix.qrcode.shandong.jining.net.face;

import java.io.Serializable;

/**
 * BaseAckBody is not Serializable, so Java serialization skips the inherited data, sign and
 * signType fields and rebuilds them through BaseAckBody's no-argument constructor; after
 * deserialization they are null.
 */
public class BindDetailBean extends BaseAckBody implements Serializable {

    /**
     * The shown request code tests "0000" only on BindDetailBeanNew's top-level respCode, so when
     * this bean sits in newCard its respCode is carried along but never checked.
     */
    String respCode;        //返回码
    String respMsg;
    String cardNo;

    String name;
    String cardType;
    String cardStatus;
    String codeNo;
    String codeStatus;
    String checkTime;

    String cardTypeName;
    String checkMsg;
    String idNo;
    String idFrontImage;        //身份证正面照
    String idBackImage;        //身份证反面照
    String personImage;        //证件照
    String status;

    /**
     * Every accessor just reads or assigns its field with no validation, so null and empty values
     * pass through unchanged.
     */
    public String getCardTypeName() {
        return cardTypeName;
    }

    public void setCardTypeName(String cardTypeName) {
        this.cardTypeName = cardTypeName;
    }

    public String getCheckMsg() {
        return checkMsg;
    }

    public void setCheckMsg(String checkMsg) {
        this.checkMsg = checkMsg;
    }

    public String getIdNo() {
        return idNo;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public String getIdFrontImage() {
        return idFrontImage;
    }

    public void setIdFrontImage(String idFrontImage) {
        this.idFrontImage = idFrontImage;
    }

    public String getIdBackImage() {
        return idBackImage;
    }

    public void setIdBackImage(String idBackImage) {
        this.idBackImage = idBackImage;
    }

    public String getPersonImage() {
        return personImage;
    }

    public void setPersonImage(String personImage) {
        this.personImage = personImage;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCheckTime() {
        return checkTime;
    }

    public void setCheckTime(String checkTime) {
        this.checkTime = checkTime;
    }

    public String getCodeStatus() {
        return codeStatus;
    }

    public void setCodeStatus(String codeStatus) {
        this.codeStatus = codeStatus;
    }

    public String getCodeNo() {
        return codeNo;
    }

    public void setCodeNo(String codeNo) {
        this.codeNo = codeNo;
    }

    /**
     * schoolNo is declared here, apart from the other fields, but it is an ordinary
     * package-private field like them, with its accessors at the end of the class.
     */
    String schoolNo;
    public String getRespCode() {
        return respCode;
    }

    public void setRespCode(String respCode) {
        this.respCode = respCode;
    }

    public String getRespMsg() {
        return respMsg;
    }

    public void setRespMsg(String respMsg) {
        this.respMsg = respMsg;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getCardStatus() {
        return cardStatus;
    }

    public void setCardStatus(String cardStatus) {
        this.cardStatus = cardStatus;
    }


    public String getSchoolNo() {
        return schoolNo;
    }

    public void setSchoolNo(String schoolNo) {
        this.schoolNo = schoolNo;
    }
}
