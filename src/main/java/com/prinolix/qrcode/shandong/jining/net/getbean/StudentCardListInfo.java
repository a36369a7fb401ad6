/*
 * Wraps a list of StudentCardInfo entries. The getter returns the same list instance that was set,
 * or null before any set.
 */
package com.prinolix.qrcode.shandong.jining.net.getbean;

import java.util.List;

public class StudentCardListInfo {

    private List<StudentCardInfo> dataArray;

    public List<StudentCardInfo> getDataArray() {
        return dataArray;
    }

    public void setDataArray(List<StudentCardInfo> dataArray) {
        this.dataArray = dataArray;
    }
}
