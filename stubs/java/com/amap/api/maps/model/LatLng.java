// Stand-in for the AMap SDK's LatLng (not served; the served map2d artifact has only maps2d): a
// point given by latitude and longitude in degrees.
package com.amap.api.maps.model;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
