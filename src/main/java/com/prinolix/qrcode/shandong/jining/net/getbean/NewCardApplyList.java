/*
 * Wraps a list of NewCardApplyListInfo entries, stored as given; data is null until setData runs.
 */
package com.prinolix.qrcode.shandong.jining.net.getbean;

import java.util.List;

public class NewCardApplyList {
    private List<NewCardApplyListInfo> data;

    public List<NewCardApplyListInfo> getData() {
        return data;
    }

    public void setData(List<NewCardApplyListInfo> data) {
        this.data = data;
    }
}
