/*
 * Holds a route list reply: a new-data flag, a timestamp string and a list of routes, each with a
 * numeric id, a name and a name extension. Field names start with capitals to match the reply's
 * keys, and the accessors keep that spelling.
 */
package com.prinolix.qrcode.shandong.jining.net.getbean;

import java.util.List;

public class AllRouteInfo {
    /**
     * IsNewData : 0
     * RouteList : [{"RouteID":972,"RouteName":"101","RouteNameExt":"。"},{"RouteID":973,"RouteName":"102","RouteNameExt":"。"}]
     * TimeStamp : yyyyMMddHHmmss#yyyy-MM-dd HH:mm:ss
     */

    private String IsNewData;
    /**
     * The sample gives TimeStamp as two date patterns joined by '#'; it is stored whole, and
     * splitting or parsing is left to callers.
     */
    private String TimeStamp;
    private List<RouteListBean> RouteList;

    public String getIsNewData() {
        return IsNewData;
    }

    public String getTimeStamp() {
        return TimeStamp;
    }

    public List<RouteListBean> getRouteList() {
        return RouteList;
    }

    public void setIsNewData(String IsNewData) {
        this.IsNewData = IsNewData;
    }

    public void setTimeStamp(String TimeStamp) {
        this.TimeStamp = TimeStamp;
    }

    public void setRouteList(List<RouteListBean> RouteList) {
        this.RouteList = RouteList;
    }

    public static class RouteListBean {
        /**
         * RouteID : 972
         * RouteName : 101
         * RouteNameExt : 。
         */

        private int RouteID;
        /**
         * Route names are strings even when they look numeric, such as "101", while RouteID is an
         * int.
         */
        private String RouteName;
        private String RouteNameExt;

        public int getRouteID() {
            return RouteID;
        }

        public String getRouteName() {
            return RouteName;
        }

        public String getRouteNameExt() {
            return RouteNameExt;
        }

        public void setRouteID(int RouteID) {
            this.RouteID = RouteID;
        }

        public void setRouteName(String RouteName) {
            this.RouteName = RouteName;
        }

        public void setRouteNameExt(String RouteNameExt) {
            this.RouteNameExt = RouteNameExt;
        }
    }
}
