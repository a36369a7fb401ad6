/*
 * Wraps a list of DataBean entries, each pairing an int id with appId, carNum, carNumId,
 * carNumberName and openStatus strings. The entries are plain holders: getters return fields as
 * stored and setters overwrite them without checks.
 */
package com.prinolix.qrcode.shandong.jining.custombus.net.bean;

import java.util.List;

/**
 *请求往返次数
 */

public class GoBackCountBean {


    /**
     * Null until setData runs; the setter stores the caller's list rather than a copy.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String appId;
        private String carNum;
        private String carNumId;
        private String carNumberName;
        /**
         * id is the only int field and reads 0 when unset; the rest default to null.
         */
        private int id;
        private String openStatus;

        public String getAppId() {
            return appId;
        }

        public String getCarNum() {
            return carNum;
        }

        public String getCarNumId() {
            return carNumId;
        }

        public String getCarNumberName() {
            return carNumberName;
        }

        public int getId() {
            return id;
        }

        public String getOpenStatus() {
            return openStatus;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setCarNum(String carNum) {
            this.carNum = carNum;
        }

        public void setCarNumId(String carNumId) {
            this.carNumId = carNumId;
        }

        public void setCarNumberName(String carNumberName) {
            this.carNumberName = carNumberName;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setOpenStatus(String openStatus) {
            this.openStatus = openStatus;
        }
    }
}
