/*
 * Pairs goTime and backTime strings, stored and returned as set without parsing; each is null
 * until its setter runs.
 */
package com.prinolix.qrcode.shandong.jining.custombus.net.bean;

public class GoBackTimeBean {
    private String backTime;
    private String goTime;

    public String getBackTime() {
        return backTime;
    }

    public String getGoTime() {
        return goTime;
    }

    public void setBackTime(String backTime) {
        this.backTime = backTime;
    }

    public void setGoTime(String goTime) {
        this.goTime = goTime;
    }
}
