/*
 * Three-level data holder for route voting: the outer object wraps a list of DataBean entries, and
 * each entry carries its own list of CustomVoteRouteListBean items. A DataBean describes one vote
 * by its id, start and end stations, a total count and a hasVoted flag. Each inner item describes
 * one candidate with a route id, start time, station, status string and vote count. Every level is
 * plain getters and setters, so each list is null until set, and nothing checks that sumCount
 * matches the inner counts.
 */
package com.prinolix.qrcode.shandong.jining.custombus.net.bean;

import java.util.List;

public class VoteRouteListBean {

    /**
     * Null until setData runs; getData returns the stored reference as is.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private List<CustomVoteRouteListBean> customVoteRouteList;
        private String endStation;
        /**
         * Exposed as isHasVoted, the bean accessor name for a boolean property called hasVoted.
         */
        private boolean hasVoted;
        private String startStation;
        /**
         * Kept separately from the inner voteCount values; no code here sums them.
         */
        private int sumCount;
        private String voteId;

        public List<CustomVoteRouteListBean> getCustomVoteRouteList() {
            return customVoteRouteList;
        }

        public void setCustomVoteRouteList(List<CustomVoteRouteListBean> customVoteRouteList) {
            this.customVoteRouteList = customVoteRouteList;
        }

        public String getEndStation() {
            return endStation;
        }

        public void setEndStation(String endStation) {
            this.endStation = endStation;
        }

        public boolean isHasVoted() {
            return hasVoted;
        }

        public void setHasVoted(boolean hasVoted) {
            this.hasVoted = hasVoted;
        }

        public String getStartStation() {
            return startStation;
        }

        public void setStartStation(String startStation) {
            this.startStation = startStation;
        }

        public int getSumCount() {
            return sumCount;
        }

        public void setSumCount(int sumCount) {
            this.sumCount = sumCount;
        }

        public String getVoteId() {
            return voteId;
        }

        public void setVoteId(String voteId) {
            this.voteId = voteId;
        }

        public static class CustomVoteRouteListBean {
            private String routeId;
            private String startTime;
            private String station;
            private String status;
            /**
             * Per-item count that defaults to 0 when never set.
             */
            private int voteCount;

            public String getRouteId() {
                return routeId;
            }

            public void setRouteId(String routeId) {
                this.routeId = routeId;
            }

            public String getStartTime() {
                return startTime;
            }

            public void setStartTime(String startTime) {
                this.startTime = startTime;
            }

            public String getStation() {
                return station;
            }

            public void setStation(String station) {
                this.station = station;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public int getVoteCount() {
                return voteCount;
            }

            public void setVoteCount(int voteCount) {
                this.voteCount = voteCount;
            }
        }
    }
}
