/*
 * Holds eight String fields with plain getters and setters and no logic, so every field is null
 * until its setter is called.
 */
package com.prinolix.qrcode.shandong.jining.net.getbean;

public class MonthCardPullQrCodeBean {

    private String accessId;
    private String merId;
    /**
     * qrData is stored exactly as received and nothing here decodes it, so rendering or parsing it
     * is left to the caller.
     */
    private String qrData;
    private String qrModel;
    private String respCode;
    private String respMsg;
    /**
     * sign and signType travel with the other fields, but nothing in this class verifies or
     * recomputes the signature.
     */
    private String sign;
    private String signType;

    public String getAccessId() {
        return accessId;
    }

    public String getMerId() {
        return merId;
    }

    public String getQrData() {
        return qrData;
    }

    public String getQrModel() {
        return qrModel;
    }

    public String getRespCode() {
        return respCode;
    }

    public String getRespMsg() {
        return respMsg;
    }

    public String getSign() {
        return sign;
    }

    public String getSignType() {
        return signType;
    }

    public void setAccessId(String accessId) {
        this.accessId = accessId;
    }

    public void setMerId(String merId) {
        this.merId = merId;
    }

    public void setQrData(String qrData) {
        this.qrData = qrData;
    }

    public void setQrModel(String qrModel) {
        this.qrModel = qrModel;
    }

    public void setRespCode(String respCode) {
        this.respCode = respCode;
    }

    public void setRespMsg(String respMsg) {
        this.respMsg = respMsg;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }
}
