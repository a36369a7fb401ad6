/*
 * Serializable response of the bind-detail query. It has a top-level respCode and respMsg and the
 * same card, code, identity and image fields as BindDetailBean except schoolNo. A nested
 * BindDetailBean sits in newCard, and plain getters and setters expose each field.
 */
package com.prinolix.qrcode.shandong.jining.net.face;

import java.io.Serializable;

/**
 * Java serialization writes newCard as a nested object because BindDetailBean is Serializable. The
 * inherited BaseAckBody fields are skipped and come back null, because BaseAckBody is not
 * Serializable.
 */
public class BindDetailBeanNew extends BaseAckBody implements Serializable {

    /**
     * FaceHomeAction.requestBindDetail treats the response as a success only when this equals
     * "0000". Any other value, including null, makes respMsg the text the caller receives.
     */
    String respCode;        //返回码
    String respMsg;
    /**
     * Nothing in the shown code fills or checks newCard; it is set only by setNewCard or by the
     * response conversion, and stays null otherwise.
     */
    BindDetailBean newCard;


    /**
     * These flat fields repeat those of BindDetailBean but are stored apart from newCard, so
     * setting one copy leaves the other unchanged.
     */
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

    public String getCodeNo() {
        return codeNo;
    }

    public void setCodeNo(String codeNo) {
        this.codeNo = codeNo;
    }

    public String getCodeStatus() {
        return codeStatus;
    }

    public void setCodeStatus(String codeStatus) {
        this.codeStatus = codeStatus;
    }

    public String getCheckTime() {
        return checkTime;
    }

    public void setCheckTime(String checkTime) {
        this.checkTime = checkTime;
    }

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

    public BindDetailBean getNewCard() {
        return newCard;
    }

    public void setNewCard(BindDetailBean newCard) {
        this.newCard = newCard;
    }
}
