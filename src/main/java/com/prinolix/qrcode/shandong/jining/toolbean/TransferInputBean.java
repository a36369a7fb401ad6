/*
 * Plain holder for one place in a place-picking list; all fields stay null or 0 until their
 * setters are called.
 */
package com.prinolix.qrcode.shandong.jining.toolbean;

import com.amap.api.maps.model.LatLng;

/**
 * 地点选择项: a place's name, district, point and distance in km from the caller's point (-1 when
 * unknown).
 */
public class TransferInputBean {
    private String key;
    private String district;
    private LatLng latLng;
    /**
     * Defaults to 0, not -1, so whoever builds the item must set -1 explicitly when the distance
     * is unknown.
     */
    private double distance;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }
}
