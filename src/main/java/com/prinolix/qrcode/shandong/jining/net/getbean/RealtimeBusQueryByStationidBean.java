/*
 * Describes results for one station as a tree. The top bean holds a display message, a time string
 * and a list of DataListBean entries, one per route. Each route holds a list of
 * RealtimeInfoListBean entries, and each of those has a nested BusPostionBean. Every class
 * implements Serializable, so a whole result can pass through Java serialization as long as the
 * list objects themselves are serializable. Only the top class and ShowMessageBean have setters
 * for all their fields; the deeper classes expose only some accessors.
 */
package com.prinolix.qrcode.shandong.jining.net.getbean;

import java.io.Serializable;
import java.util.List;

/**
 * No class in this tree declares serialVersionUID. The default computed value changes whenever
 * fields change, and data serialized before such a change may then be rejected when read back.
 */
public class RealtimeBusQueryByStationidBean implements Serializable {

    private ShowMessageBean showMessage;
    private String timeForNow;
    private List<DataListBean> dataList;

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public ShowMessageBean getShowMessage() {
        return showMessage;
    }

    public String getTimeForNow() {
        return timeForNow;
    }

    public void setDataList(List<DataListBean> dataList) {
        this.dataList = dataList;
    }

    public void setShowMessage(ShowMessageBean showMessage) {
        this.showMessage = showMessage;
    }

    public void setTimeForNow(String timeForNow) {
        this.timeForNow = timeForNow;
    }

    public static class ShowMessageBean implements java.io.Serializable{

        private String contentId;
        private String contentName;
        private int readCount;

        public String getContentId() {
            return contentId;
        }

        public String getContentName() {
            return contentName;
        }

        public int getReadCount() {
            return readCount;
        }

        public void setContentId(String contentId) {
            this.contentId = contentId;
        }

        public void setContentName(String contentName) {
            this.contentName = contentName;
        }

        public void setReadCount(int readCount) {
            this.readCount = readCount;
        }
    }

    /**
     * Fields use capitalized names such as RouteID. This class offers getters only, so its values
     * cannot be set through its own methods.
     */
    public static class DataListBean implements java.io.Serializable{

        private int RouteID;
        private String RouteName;
        private String StationName;
        private String FirtLastShiftInfo;
        private String RoutePrice;
        private String FirstTime;
        private String LastTime;
        private String EndStaInfo;
        private String StationID;
        private List<RealtimeInfoListBean> RealtimeInfoList;

        public String getEndStaInfo() {
            return EndStaInfo;
        }

        public String getFirstTime() {
            return FirstTime;
        }

        public String getFirtLastShiftInfo() {
            return FirtLastShiftInfo;
        }

        public String getLastTime() {
            return LastTime;
        }

        public List<RealtimeInfoListBean> getRealtimeInfoList() {
            return RealtimeInfoList;
        }

        public int getRouteID() {
            return RouteID;
        }

        public String getRouteName() {
            return RouteName;
        }

        public String getRoutePrice() {
            return RoutePrice;
        }

        public String getStationID() {
            return StationID;
        }

        public String getStationName() {
            return StationName;
        }

        /**
         * Getters cover BusName, ForeCastInfo1, RunTime and SpaceNum, and setters cover BusName,
         * RunTime and SpaceNum. The remaining fields have no accessor in this class.
         */
        public static class RealtimeInfoListBean implements java.io.Serializable{

            private String BusID;
            private String BusName;
            private int ISLast;
            private BusPostionBean BusPostion;
            private String ForeCastInfo1;
            private String ForeCastInfo2;
            private int SpaceNum;
            private int RunTime;
            private String StationID;
            private int SubRouteID;
            private int LeaveOrStop;
            private String ArriveStaName;
            private String ArriveTime;
            private int Productid;

            public String getBusName() {
                return BusName;
            }

            public String getForeCastInfo1() {
                return ForeCastInfo1;
            }

            public int getRunTime() {
                return RunTime;
            }

            public int getSpaceNum() {
                return SpaceNum;
            }

            /**
             * The capitalized field name differs from the parameter name, so the assignment needs
             * no this prefix.
             */
            public void setBusName(String busName) {
                BusName = busName;
            }

            public void setRunTime(int runTime) {
                RunTime = runTime;
            }

            public void setSpaceNum(int spaceNum) {
                SpaceNum = spaceNum;
            }

            /**
             * Longitude and Latitude are private and have no accessors. Java still lets code
             * inside the enclosing top-level class reach them.
             */
            public static class BusPostionBean implements java.io.Serializable{

                private double Longitude;
                private double Latitude;


            }
        }
    }
}
