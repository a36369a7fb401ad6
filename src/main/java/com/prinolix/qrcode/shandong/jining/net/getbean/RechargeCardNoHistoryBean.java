/*
 * Exposes a public string list directly, with no accessors; it is null until assigned.
 */
package com.prinolix.qrcode.shandong.jining.net.getbean;

import java.util.List;

public class RechargeCardNoHistoryBean {
    public List<String> entityChargeHistory;
}
