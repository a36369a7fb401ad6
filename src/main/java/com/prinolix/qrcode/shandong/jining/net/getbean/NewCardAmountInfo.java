package com.prinolix.qrcode.shandong.jining.net.getbean;

import java.util.List;

/**
 * Wraps a list of NewCardAmountListInfo entries, stored as given; data is null until setData runs.
 */
public class NewCardAmountInfo {
    private List<NewCardAmountListInfo> data;

    public List<NewCardAmountListInfo> getData() {
        return data;
    }

    public void setData(List<NewCardAmountListInfo> data) {
        this.data = data;
    }
}
