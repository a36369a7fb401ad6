package com.prinolix.qrcode.shandong.jining.net.face;

/**
 * Reply of nextCardNo. FaceHomeAction reads respCode ("0000" is success) and respMsg.
 */
public class ObtainCardInfo extends BaseAckBody {
    public String respCode;
    public String respMsg;
}
