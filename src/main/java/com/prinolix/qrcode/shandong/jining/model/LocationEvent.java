package com.prinolix.qrcode.shandong.jining.model;

/**
 * EventBus message with a location fix: its address (null when the fix has none) and point.
 */
public class LocationEvent {
    public String address;
    public double latitude;
    public double longitude;

    public LocationEvent(String address, double latitude, double longitude) {
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
