/*
 * Holds one station's name together with its list of bus times as strings, through plain getters
 * and setters that store and return the same references without checks.
 */
package com.prinolix.qrcode.shandong.jining.custombus.net.bean;

import java.util.List;

public class BusTimeTableInfo {
    private List<String> busTimes;
    private String stationName;

    public List<String> getBusTimes() {
        return busTimes;
    }

    public String getStationName() {
        return stationName;
    }

    public void setBusTimes(List<String> busTimes) {
        this.busTimes = busTimes;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }
}
