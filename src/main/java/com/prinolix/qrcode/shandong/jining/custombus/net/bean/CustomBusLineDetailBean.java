/*
 * Models a custom-bus line detail in two parts: a CustomRouteInfoBean with the route's descriptive
 * and status fields, and a list of StationInfoListBean stops. Each stop carries its own routeId
 * field alongside the route's routeId. Every accessor reads or writes one field with no checks,
 * conversion or copying, so whoever fills the object decides what each string holds.
 */
package com.prinolix.qrcode.shandong.jining.custombus.net.bean;

import java.util.List;

/**
 *线路详情model
 */

public class CustomBusLineDetailBean {


    /**
     * One route record per detail; stays null until setCustomRouteInfo is called.
     */
    private CustomRouteInfoBean customRouteInfo;
    /**
     * Stop list kept by reference exactly as passed to setStationInfoList; an absent list stays
     * null, not empty, so callers iterating it must check for null first.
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
     * Route-level record; int fields default to 0 and String fields to null when not set, so a 0
     * seat count or price cannot be told apart from a missing value.
     */
    public static class CustomRouteInfoBean {
        private int agreeCount;
        /**
         * delFlag and the status and type fields below are free-form strings; no set of allowed
         * values is enforced here.
         */
        private String delFlag;
        /**
         * Kept as a string, so any arithmetic on distance needs the caller to parse it first.
         */
        private String distance;
        private String endStation;
        private String imageUrl;
        private String routeDesc;
        private String routeId;
        private String routeName;
        private String routeType;
        private String runStatus;
        private String runType;
        private int seatCount;
        private String startStation;
        /**
         * Start time is text; its format is whatever the setter received, and nothing here parses
         * or checks it.
         */
        private String startTime;
        /**
         * Held as a whole int with no unit recorded here; the caller must know the scale before
         * showing it as money.
         */
        private int ticketPrice;

        public int getAgreeCount() {
            return agreeCount;
        }

        public String getDelFlag() {
            return delFlag;
        }

        public String getDistance() {
            return distance;
        }

        public String getEndStation() {
            return endStation;
        }

        public String getImageUrl() {
            return imageUrl;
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

        public String getRouteType() {
            return routeType;
        }

        public String getRunStatus() {
            return runStatus;
        }

        public String getRunType() {
            return runType;
        }

        public int getSeatCount() {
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

        public void setAgreeCount(int agreeCount) {
            this.agreeCount = agreeCount;
        }

        public void setDelFlag(String delFlag) {
            this.delFlag = delFlag;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public void setEndStation(String endStation) {
            this.endStation = endStation;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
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

        public void setRouteType(String routeType) {
            this.routeType = routeType;
        }

        public void setRunStatus(String runStatus) {
            this.runStatus = runStatus;
        }

        public void setRunType(String runType) {
            this.runType = runType;
        }

        public void setSeatCount(int seatCount) {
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
     * One stop on the route; all six fields are strings, including the coordinates.
     */
    public static class StationInfoListBean {
        private String arriveTime;
        /**
         * lat and lng are kept as strings, so a map consumer must parse them and handle null or
         * non-numeric text itself.
         */
        private String lat;
        private String lng;
        /**
         * Same routeId field as on CustomRouteInfoBean; nothing here keeps the two values in step.
         */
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
