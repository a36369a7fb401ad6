package com.prinolix.qrcode.shandong.jining.net.face;

/**
 * Reply of bindCard and bindCode. FaceHomeAction reads respCode ("0000" is success) and respMsg.
 */
public class BindCardBean extends BaseAckBody {
    public String respCode;
    public String respMsg;
}
