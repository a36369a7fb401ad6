/*
 * Groups trip entries into todayOrderList, unUsedOrderList and usedOrderList, all using the same
 * TodayOrderListBean type despite the first list's name, plus a tips string. Each entry extends
 * TypeAble and is built through a constructor that sets its type and title with inherited setters.
 * The route, station, date, time, status and ticket fields are then filled through plain setters.
 */
package com.prinolix.qrcode.shandong.jining.custombus.net.bean;

import java.util.List;

/**
 * 行程list
 */

public class MyTicketListInfo {


    private String tips;
    /**
     * Each list is null until set and is kept by reference, so callers must null-check before
     * iterating.
     */
    private List<TodayOrderListBean> todayOrderList;
    private List<TodayOrderListBean> unUsedOrderList;
    private List<TodayOrderListBean> usedOrderList;

    public String getTips() {
        return tips;
    }

    public List<TodayOrderListBean> getTodayOrderList() {
        return todayOrderList;
    }

    public List<TodayOrderListBean> getUnUsedOrderList() {
        return unUsedOrderList;
    }

    public List<TodayOrderListBean> getUsedOrderList() {
        return usedOrderList;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setTodayOrderList(List<TodayOrderListBean> todayOrderList) {
        this.todayOrderList = todayOrderList;
    }

    public void setUnUsedOrderList(List<TodayOrderListBean> unUsedOrderList) {
        this.unUsedOrderList = unUsedOrderList;
    }

    public void setUsedOrderList(List<TodayOrderListBean> usedOrderList) {
        this.usedOrderList = usedOrderList;
    }

    public static class TodayOrderListBean extends TypeAble {
/**
 * The only constructor, so entries cannot be built without a type and a title; setType runs before
 * setTitleForType.
 */
public TodayOrderListBean(String type,String title){
    setType(type);
    setTitleForType(title);
}

        private String endStation;
        /**
         * orderStatus is a free-form string; which values count as used or unused is not decided
         * in this class.
         */
        private String orderStatus;
        private String routeId;
        private String routeName;
        /**
         * runDate and runTime are separate strings in whatever format was set; nothing here parses
         * or joins them.
         */
        private String runDate;
        private String runTime;
        private String startStation;
        /**
         * ticketId is text, not a number, so ids compare with equals rather than ==.
         */
        private String ticketId;

        public String getEndStation() {
            return endStation;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public String getRouteId() {
            return routeId;
        }

        public String getRouteName() {
            return routeName;
        }

        public String getRunDate() {
            return runDate;
        }

        public String getRunTime() {
            return runTime;
        }

        public String getStartStation() {
            return startStation;
        }

        public String getTicketId() {
            return ticketId;
        }

        public void setEndStation(String endStation) {
            this.endStation = endStation;
        }

        public void setOrderStatus(String orderStatus) {
            this.orderStatus = orderStatus;
        }

        public void setRouteId(String routeId) {
            this.routeId = routeId;
        }

        public void setRouteName(String routeName) {
            this.routeName = routeName;
        }

        public void setRunDate(String runDate) {
            this.runDate = runDate;
        }

        public void setRunTime(String runTime) {
            this.runTime = runTime;
        }

        public void setStartStation(String startStation) {
            this.startStation = startStation;
        }

        public void setTicketId(String ticketId) {
            this.ticketId = ticketId;
        }
    }
}
