/*
 * Wraps a list of order records. Each ListBean holds personal fields (name, idCardNo, phoneNum,
 * uid), booking fields (startStation, endStation, runDay, runTime, car type and car number,
 * ticketNum and ticketType) and the order's status fields. Both the wrapper and ListBean implement
 * Serializable, so the object can go through Java serialization when the list it holds is itself
 * serializable. Accessors are plain field reads and writes with no validation.
 */
package com.prinolix.qrcode.shandong.jining.custombus.net.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape; adding or
 * renaming fields changes it, and copies serialized before the change then fail to read back.
 */
public class CustomBusOrderBean implements Serializable {
    /**
     * Null until setList is called; the setter stores the given list itself rather than a copy.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Also Serializable, which the outer class needs, since serializing the wrapper writes each
     * element of its list.
     */
    public static class ListBean implements Serializable {
        private String appId;
        private String carNumId;
        private String carNumberName;

        private String carTypeId;
        private String carTypeName;

        private String createTime;
        private String delFlag;


        private String demandType;
        private String endStation;
        /**
         * int id defaults to 0 when unset, so 0 cannot be told apart from a missing id.
         */
        private int id;

        /**
         * These identity fields are written out with the rest of the record during serialization,
         * since none is marked transient.
         */
        private String idCardNo;
        private String name;

        private String orderStatus;
        private String phoneNum;
        private String remark;

        /**
         * runDay and runTime are separate strings; combining them into a point in time is left to
         * the caller, in whatever format the source sent.
         */
        private String runDay;
        private String runTime;
        private String startStation;

        /**
         * ticketNum is an int and reads 0 when unset, while ticketType stays null in the same
         * case.
         */
        private int ticketNum;
        private String ticketType;

        private String uid;
        /**
         * validTimeStr is text, not a parsed time; nothing here checks that it is well formed.
         */
        private String validTimeStr;


        public String getAppId() {
            return appId;
        }

        public String getCarNumId() {
            return carNumId;
        }

        public String getCarNumberName() {
            return carNumberName;
        }

        public String getCarTypeId() {
            return carTypeId;
        }

        public String getCarTypeName() {
            return carTypeName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getDelFlag() {
            return delFlag;
        }

        public String getDemandType() {
            return demandType;
        }

        public String getEndStation() {
            return endStation;
        }

        public int getId() {
            return id;
        }

        public String getIdCardNo() {
            return idCardNo;
        }

        public String getName() {
            return name;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public String getPhoneNum() {
            return phoneNum;
        }

        public String getRemark() {
            return remark;
        }

        public String getRunDay() {
            return runDay;
        }

        public String getRunTime() {
            return runTime;
        }

        public String getStartStation() {
            return startStation;
        }

        public int getTicketNum() {
            return ticketNum;
        }

        public String getTicketType() {
            return ticketType;
        }

        public String getUid() {
            return uid;
        }

        public String getValidTimeStr() {
            return validTimeStr;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setCarNumId(String carNumId) {
            this.carNumId = carNumId;
        }

        public void setCarNumberName(String carNumberName) {
            this.carNumberName = carNumberName;
        }

        public void setCarTypeId(String carTypeId) {
            this.carTypeId = carTypeId;
        }

        public void setCarTypeName(String carTypeName) {
            this.carTypeName = carTypeName;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setDelFlag(String delFlag) {
            this.delFlag = delFlag;
        }

        public void setDemandType(String demandType) {
            this.demandType = demandType;
        }

        public void setEndStation(String endStation) {
            this.endStation = endStation;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIdCardNo(String idCardNo) {
            this.idCardNo = idCardNo;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOrderStatus(String orderStatus) {
            this.orderStatus = orderStatus;
        }

        public void setPhoneNum(String phoneNum) {
            this.phoneNum = phoneNum;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setRunDay(String runDay) {
            this.runDay = runDay;
        }

        public void setRunTime(String runTime) {
            this.runTime = runTime;
        }

        public void setStartStation(String startStation) {
            this.startStation = startStation;
        }

        public void setTicketNum(int ticketNum) {
            this.ticketNum = ticketNum;
        }

        public void setTicketType(String ticketType) {
            this.ticketType = ticketType;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setValidTimeStr(String validTimeStr) {
            this.validTimeStr = validTimeStr;
        }
    }
}
