/*
 * Longitude/latitude helpers, longitude first in every signature: bdEncrypt shifts a point by a
 * fixed formula, getDistance gives the great-circle distance in metres, and getDistanceKm rounds
 * that result to kilometres.
 */
package com.prinolix.qrcode.shandong.jining.util3;

public class GeoUtils {

    /**
     * 将GCJ-02坐标转换为BD-09坐标
     * @param gcjLon GCJ-02经度
     * @param gcjLat GCJ-02纬度
     * @return double[2] {bdLon, bdLat}
     */
    public static double[] bdEncrypt(double gcjLon, double gcjLat) {
        final double X_PI = 52.35987755982988;
        double x = gcjLon;
        double y = gcjLat;
        // Radius and angle of the point, each nudged by a small sine or cosine term of the other
        // coordinate scaled by X_PI, before the fixed offsets are added.
        double z = Math.sqrt(x * x + y * y) + Math.sin(y * X_PI) * 0.00002;
        double theta = Math.atan2(y, x) + Math.cos(x * X_PI) * 0.000003;
        double bdLon = Math.cos(theta) * z + 0.0065;
        double bdLat = z * Math.sin(theta) + 0.006;
        return new double[]{bdLon, bdLat};
    }


    /**
     * 计算两点间距离（米）
     */
    public static double getDistance(double gpsLon1,double gpsLat1, double gpsLon2,double gpsLat2) {
        double radLat1 = Math.toRadians(gpsLat1);
        double radLat2 = Math.toRadians(gpsLat2);

        double a = radLat1 - radLat2;
        double b = Math.toRadians(gpsLon1) - Math.toRadians(gpsLon2);
        // Haversine formula on a sphere, with a and b as the latitude and longitude differences in
        // radians.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1)
                * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        s = s * 6378137.0;// 取WGS84标准参考椭球中的地球长半径(单位:m)
        // Rounds to four decimals, e.g. 1234.56789 m becomes 1234.5679.
        s = Math.round(s * 10000) / 10000.0;
        return s;
    }

    /**
     * 计算两点间距离（千米，保留两位小数）
     */
    public static double getDistanceKm(double gpsLon1,double gpsLat1, double gpsLon2,double gpsLat2) {
        // Example: 1234.5679 m / 1000 = 1.2345679, times 100 rounds to 123, giving 1.23 km.
        return Math.round((getDistance(gpsLon1, gpsLat1, gpsLon2, gpsLat2) / 1000) * 100
        ) / 100.0;
    }
}
