/*
 * Shows a list dialog of boarding or alighting stations. A pick reports the chosen name to the
 * listener. isOn selects the boarding texts, and otherSet chooses the message shown when the list
 * is empty.
 */
package com.prinolix.qrcode.shandong.jining.custom.dialog;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.prinolix.qrcode.shandong.jining.util.ToastUtil;

import java.util.List;

/**
 * 选择上车/下车站点 from the stations given; otherSet tells that the list was cut by the station
 * already chosen on the other side.
 */
public class StationSelectDialog {
    private final Activity activity;
    private final List<String> stations;
    private final boolean isOn;
    private final boolean otherSet;
    private final OnStationSelectListener listener;

    public interface OnStationSelectListener {
        void onStationSelect(String station);
    }

    public StationSelectDialog(Activity activity, List<String> stations, boolean isOn, boolean otherSet, OnStationSelectListener listener) {
        this.activity = activity;
        this.stations = stations;
        this.isOn = isOn;
        this.otherSet = otherSet;
        this.listener = listener;
    }

    public void show(Activity activity) {
        if (stations.isEmpty()) {
            // With no stations, an empty list caused by the other side's choice asks the user to
            // change that side first. Otherwise it reports that there is no station information.
            // No dialog is opened in either case.
            ToastUtil.showToast(activity, otherSet ? (isOn ? "请先更换下车站点" : "请先更换上车站点") : "暂无站点信息");
            return;
        }
        // The array is final and built once, so the item index the dialog reports maps straight
        // back to the name shown.
        final String[] names = stations.toArray(new String[0]);
        new AlertDialog.Builder(activity).setTitle(isOn ? "选择上车站点" : "选择下车站点")
                .setItems(names, (dialog, which) -> listener.onStationSelect(names[which])).show();
    }
}
