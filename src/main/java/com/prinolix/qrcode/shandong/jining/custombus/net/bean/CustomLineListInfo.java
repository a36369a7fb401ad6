/*
 * Collects route entries into three lists, routeInfoList, userRouteInfoList and voteRouteInfoList,
 * all of the same RouteInfoListBean type, plus a tips string. Each entry extends TypeAble, and its
 * only constructor takes a type and a title and hands them to the inherited setType and
 * setTitleForType. Every entry is therefore built with those two values set before its route
 * fields are filled through setters.
 */
package com.prinolix.qrcode.shandong.jining.custombus.net.bean;

import java.io.Serializable;
import java.util.List;

/**
 *线路list
 */

public class CustomLineListInfo {


    private String tips;
    /**
     * All three lists stay null until their setters run, and each setter keeps the caller's list
     * itself.
     */
    private List<RouteInfoListBean> routeInfoList;
    private List<RouteInfoListBean> userRouteInfoList;
    private List<RouteInfoListBean> voteRouteInfoList;

    public List<RouteInfoListBean> getRouteInfoList() {
        return routeInfoList;
    }

    public String getTips() {
        return tips;
    }

    public List<RouteInfoListBean> getUserRouteInfoList() {
        return userRouteInfoList;
    }

    public List<RouteInfoListBean> getVoteRouteInfoList() {
        return voteRouteInfoList;
    }

    public void setRouteInfoList(List<RouteInfoListBean> routeInfoList) {
        this.routeInfoList = routeInfoList;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setUserRouteInfoList(List<RouteInfoListBean> userRouteInfoList) {
        this.userRouteInfoList = userRouteInfoList;
    }

    public void setVoteRouteInfoList(List<RouteInfoListBean> voteRouteInfoList) {
        this.voteRouteInfoList = voteRouteInfoList;
    }

    /**
     * Every count-like field here, agreeCount and seatCount included, is a String; ticketPrice is
     * the only int.
     */
    public static class RouteInfoListBean  extends TypeAble implements Serializable {
/**
 * Declaring this constructor removes the implicit no-argument one, so any code that builds entries
 * must supply a type and a title.
 */
public RouteInfoListBean(String type,String title){
    // Both calls go to TypeAble and run before any route field is set; those fields stay null or 0
    // until their own setters are called.
    setType(type);
    setTitleForType(title);
}
        private String agreeCount;
        private String distance;
        private String endStation;
        private String routeDesc;
        private String routeId;
        private String routeName;
        private String routeType;
        private String runType;
        /**
         * seatCount is text here, while the detail beans keep it as a number, so converting
         * between them needs parsing.
         */
        private String seatCount;
        private String startStation;
        private String startTime;
        /**
         * The only numeric field; reads 0 when the source never set it.
         */
        private int ticketPrice;

        public String getAgreeCount() {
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

        public String getRouteType() {
            return routeType;
        }

        public String getRunType() {
            return runType;
        }

        public String getSeatCount() {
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

        public void setAgreeCount(String agreeCount) {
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

        public void setRouteType(String routeType) {
            this.routeType = routeType;
        }

        public void setRunType(String runType) {
            this.runType = runType;
        }

        public void setSeatCount(String seatCount) {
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
}
