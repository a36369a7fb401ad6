/*
 * Wraps a list of StuRechRecordInfo records plus one refundTip string. getDataArray returns the
 * stored list itself and is null until setDataArray runs, so edits through it change this object.
 */
package com.prinolix.qrcode.shandong.jining.net.getbean;

import java.util.List;

public class StuRechRecordListInfo {

    private List<StuRechRecordInfo> dataArray;
    private String refundTip ;

    public List<StuRechRecordInfo> getDataArray() {
        return dataArray;
    }

    public String getRefundTip() {
        return refundTip;
    }

    public void setDataArray(List<StuRechRecordInfo> dataArray) {
        this.dataArray = dataArray;
    }

    public void setRefundTip(String refundTip) {
        this.refundTip = refundTip;
    }
}
