package com.prinolix.qrcode.shandong.jining.net.getbean;

/**
 * 版本检查 (the data of versionCheck): the newest version and the address of its APK
 */
public class GetCheckVersioncodeBean {
    private int version;
    private String url = "";

    public int getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }
}
