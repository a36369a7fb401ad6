/*
 * Wraps a list of StudentRideRecordInfo entries. getDataArray returns the stored list itself,
 * which is null until set.
 */
package com.prinolix.qrcode.shandong.jining.net.getbean;

import java.util.List;

public class StudentRideRecordListInfo {

    private List<StudentRideRecordInfo> dataArray;

    public List<StudentRideRecordInfo> getDataArray() {
        return dataArray;
    }

    public void setDataArray(List<StudentRideRecordInfo> dataArray) {
        this.dataArray = dataArray;
    }
}
