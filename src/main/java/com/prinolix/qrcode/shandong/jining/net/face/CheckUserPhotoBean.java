/*
 * Photo-check result with public respCode, respMsg, recogId and picScore; only respCode has a
 * getter.
 */
package com.prinolix.qrcode.shandong.jining.net.face;

public class CheckUserPhotoBean extends BaseAckBody {
    public String respCode;
    public String respMsg;
    public String recogId;
    public double picScore;

    public String getRespCode() {
        return respCode;
    }
}
