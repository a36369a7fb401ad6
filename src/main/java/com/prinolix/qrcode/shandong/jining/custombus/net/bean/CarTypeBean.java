/*
 * Carries a list of car-type entries plus a tips string. Each DataBean entry pairs an int id and
 * appId, carType and carTypeId strings with carName, an int carSeat and an openStatus string.
 * Getters and setters read and write the fields directly, so nothing is checked or copied.
 */
package com.prinolix.qrcode.shandong.jining.custombus.net.bean;

import java.util.List;

public class CarTypeBean {


    /**
     * Null until setData is called; the setter keeps the caller's list itself, so later changes to
     * that list show through getData.
     */
    private List<DataBean> data;
    private String tips;

    public List<DataBean> getData() {
        return data;
    }

    public String getTips() {
        return tips;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public static class DataBean {
        private String appId;
        private String carName;
        /**
         * Stored as an int, so an unset value reads as 0 rather than null, unlike the String
         * fields.
         */
        private int carSeat;
        private String carType;
        private String carTypeId;
        private int id;
        private String openStatus;

        public String getAppId() {
            return appId;
        }

        public String getCarName() {
            return carName;
        }

        public int getCarSeat() {
            return carSeat;
        }

        public String getCarType() {
            return carType;
        }

        public String getCarTypeId() {
            return carTypeId;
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

        public void setCarName(String carName) {
            this.carName = carName;
        }

        public void setCarSeat(int carSeat) {
            this.carSeat = carSeat;
        }

        public void setCarType(String carType) {
            this.carType = carType;
        }

        public void setCarTypeId(String carTypeId) {
            this.carTypeId = carTypeId;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setOpenStatus(String openStatus) {
            this.openStatus = openStatus;
        }
    }
}
