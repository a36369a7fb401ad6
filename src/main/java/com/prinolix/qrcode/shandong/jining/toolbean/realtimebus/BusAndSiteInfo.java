package com.prinolix.qrcode.shandong.jining.toolbean.realtimebus;

import java.util.List;

/**
 * A route's stations and buses, the reply to "Require_RouteStatData". Field names keep the
 * capitalised JSON keys, as in AllRouteInfo.
 */
public class BusAndSiteInfo {
    private int RouteID;
    private String RouteName;
    private String RouteNameExt;
    private List<StationBean> StationList;
    private List<BusBean> BusList;

    public int getRouteID() {
        return RouteID;
    }

    public String getRouteName() {
        return RouteName;
    }

    public String getRouteNameExt() {
        return RouteNameExt;
    }

    public List<StationBean> getStationList() {
        return StationList;
    }

    public List<BusBean> getBusList() {
        return BusList;
    }

    /** One station, in the route's order. */
    public static class StationBean {
        private String StationID;
        private String StationName;

        public String getStationID() {
            return StationID;
        }

        public String getStationName() {
            return StationName;
        }
    }

    /** One bus, at or leaving (LeaveOrStop "Leave" or "Stop") the station StationID. */
    public static class BusBean {
        private String BusID;
        private String BusName;
        private String StationID;
        private String LeaveOrStop;

        public String getBusID() {
            return BusID;
        }

        public String getBusName() {
            return BusName;
        }

        public String getStationID() {
            return StationID;
        }

        public String getLeaveOrStop() {
            return LeaveOrStop;
        }
    }
}
