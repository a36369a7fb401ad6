/*
 * Describes one station row of a live bus view: the station name and id, a bus name, a Leave or
 * Stop state and an int flag for whether a bus is there. Values arrive through the constructor and
 * can be replaced later by setters.
 */
package com.prinolix.qrcode.shandong.jining.toolbean;

/**
 * @Description: 实时公交车的站点及站点编号，是否有车，
 * 班车名称，Leave或Stop
 */
public class RealTimeBusBean {
    /**
     * Callers pass site, stationId, busName, leaveOrStop and then havebus. The first four are all
     * Strings, so passing two of them in swapped order still compiles. The body assigns them in a
     * different order, which has no effect.
     */
    public RealTimeBusBean(String site, String stationId, String busName, String leaveOrStop, int havebus) {
        this.site = site;
        this.stationId = stationId;
        this.havebus = havebus;
        this.busName = busName;
        this.leaveOrStop = leaveOrStop;
    }

    private String busName; //班车名称

    public String getBusName() {
        return busName;
    }

    public int getHavebus() {
        return havebus;
    }

    public String getLeaveOrStop() {
        return leaveOrStop;
    }

    public String getSite() {
        return site;
    }

    public String getStationId() {
        return stationId;
    }

    public void setBusName(String busName) {
        this.busName = busName;
    }

    public void setHavebus(int havebus) {
        this.havebus = havebus;
    }

    public void setLeaveOrStop(String leaveOrStop) {
        this.leaveOrStop = leaveOrStop;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }

    private String leaveOrStop; //Leave或Stop
    /**
     * Stored as an int rather than a boolean, so callers decide which values mean a bus is
     * present.
     */
    private int havebus;//是否有车
    private String stationId;//站点编号
    private String site;    //站点

}
