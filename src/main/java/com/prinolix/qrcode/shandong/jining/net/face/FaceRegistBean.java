package com.prinolix.qrcode.shandong.jining.net.face;

/**
 * Reply of the face registration (register). FaceHomeAction reads respCode ("0000" is success) and respMsg.
 */
public class FaceRegistBean extends BaseAckBody {
    public String respCode;
    public String respMsg;
}
