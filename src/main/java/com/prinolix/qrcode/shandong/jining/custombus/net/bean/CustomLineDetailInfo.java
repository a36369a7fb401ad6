/*
 * Holds a line's route record and its stop list, with the same shape as CustomBusLineDetailBean
 * but a narrower route record: agreeCount and seatCount are doubles here rather than ints, and
 * delFlag, imageUrl, routeType and runStatus are absent. Accessors read and write single fields
 * without checks or copies.
 */
package com.prinolix.qrcode.shandong.jining.custombus.net.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The outer class is not Serializable even though its route record is, so Java serialization
 * applies to CustomRouteInfoBean on its own, not to the whole detail.
 */
public class CustomLineDetailInfo {

    /**
     * Null until setCustomRouteInfo is called.
     */
    private CustomRouteInfoBean customRouteInfo;
    /**
     * Kept by reference as passed in; null until set, not an empty list.
     */
    private List<StationInfoListBean> stationInfoList;

    public CustomRouteInfoBean getCustomRouteInfo() {
        return customRouteInfo;
    }

    public List<StationInfoListBean> getStationInfoList() {
        return stationInfoList;
    }

    public void setCustomRouteInfo(CustomRouteInfoBean customRouteInfo) {
        this.customRouteInfo = customRouteInfo;
    }

    public void setStationInfoList(List<StationInfoListBean> stationInfoList) {
        this.stationInfoList = stationInfoList;
    }

    /**
     * Serializable by itself; with no serialVersionUID declared, changing its fields changes the
     * derived ID.
     */
    public static class CustomRouteInfoBean implements Serializable{
        /**
         * agreeCount and seatCount are doubles, so a whole count such as 12 reads back as 12.0 and
         * needs a cast or formatting before it is shown as an integer.
         */
        private double agreeCount;
        private String distance;
        private String endStation;
        /**
         * routeDesc and the other string fields are stored unchanged; null means the value was
         * never set.
         */
        private String routeDesc;
        private String routeId;
        private String routeName;
        private String runType;
        private double seatCount;
        private String startStation;
        private String startTime;
        /**
         * ticketPrice stays an int here, unlike the two counts above, and reads 0 when never set.
         */
        private int ticketPrice;

        public double getAgreeCount() {
            return agreeCount;
        }

        public String getDistance() {
            return distance;
        }

        public String getEndStation() {
            return endStation;
        }

        public String getRouteDesc() {
            return routeDesc;
        }

        public String getRouteId() {
            return routeId;
        }

        public String getRouteName() {
            return routeName;
        }

        public String getRunType() {
            return runType;
        }

        public double getSeatCount() {
            return seatCount;
        }

        public String getStartStation() {
            return startStation;
        }

        public String getStartTime() {
            return startTime;
        }

        public int getTicketPrice() {
            return ticketPrice;
        }

        public void setAgreeCount(double agreeCount) {
            this.agreeCount = agreeCount;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public void setEndStation(String endStation) {
            this.endStation = endStation;
        }

        public void setRouteDesc(String routeDesc) {
            this.routeDesc = routeDesc;
        }

        public void setRouteId(String routeId) {
            this.routeId = routeId;
        }

        public void setRouteName(String routeName) {
            this.routeName = routeName;
        }

        public void setRunType(String runType) {
            this.runType = runType;
        }

        public void setSeatCount(double seatCount) {
            this.seatCount = seatCount;
        }

        public void setStartStation(String startStation) {
            this.startStation = startStation;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setTicketPrice(int ticketPrice) {
            this.ticketPrice = ticketPrice;
        }
    }

    /**
     * Not Serializable, unlike CustomRouteInfoBean; every stop field, lat and lng included, is a
     * string the caller must parse.
     */
    public static class StationInfoListBean {
        private String arriveTime;
        private String lat;
        private String lng;
        private String routeId;
        private String stationId;
        private String stationName;

        public String getArriveTime() {
            return arriveTime;
        }

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }

        public String getRouteId() {
            return routeId;
        }

        public String getStationId() {
            return stationId;
        }

        public String getStationName() {
            return stationName;
        }

        public void setArriveTime(String arriveTime) {
            this.arriveTime = arriveTime;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }

        public void setRouteId(String routeId) {
            this.routeId = routeId;
        }

        public void setStationId(String stationId) {
            this.stationId = stationId;
        }

        public void setStationName(String stationName) {
            this.stationName = stationName;
        }
    }
}
