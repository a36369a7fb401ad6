/*
 * Wraps a list of MailAddressInfo records, stored as given; data is null until setData runs.
 */
package com.prinolix.qrcode.shandong.jining.net.getbean;

import java.util.List;

public class MailAdress {
    private List<MailAddressInfo> data;

    public List<MailAddressInfo> getData() {
        return data;
    }

    public void setData(List<MailAddressInfo> data) {
        this.data = data;
    }
}
