/*
 * Holds a single recogId string, reached only through its getter and setter.
 */
package com.prinolix.qrcode.shandong.jining.net.face;

/**
 * @Description: 人脸注册之前需要的检测bean
 */

public class IdentifyFaceCheckBean {

    private String recogId;

    public String getRecogId() {
        return recogId;
    }

    public void setRecogId(String recogId) {
        this.recogId = recogId;
    }
}
