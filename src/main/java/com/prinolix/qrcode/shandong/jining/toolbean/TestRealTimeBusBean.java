/*
 * Holds a station name with two boolean flags, one for whether a bus is present and one for
 * whether a site exists. Unlike RealTimeBusBean it has no argument constructor and keeps the bus
 * flag as a boolean.
 */
package com.prinolix.qrcode.shandong.jining.toolbean;

/**
 * @Description: 测试BUS类，含有裸字段区分去掉list结构
 */
public class TestRealTimeBusBean {
    private String site;    //站点

    public String getSite() {
        return site;
    }

    public boolean isHavebus() {
        return havebus;
    }

    public boolean isHavesite() {
        return havesite;
    }

    public void setHavebus(boolean havebus) {
        this.havebus = havebus;
    }

    public void setHavesite(boolean havesite) {
        this.havesite = havesite;
    }

    public void setSite(String site) {
        this.site = site;
    }

    private boolean havebus;//是否有车
    private boolean havesite;//有无站点
}
