/*
 * Shows the round-trip trip counts as a list dialog and posts the chosen one on the default
 * EventBus. The tag given at construction is copied into the event so receivers can tell pickers
 * apart.
 */
package com.prinolix.qrcode.shandong.jining.teamorder.dialog;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.prinolix.qrcode.shandong.jining.custombus.net.bean.GoBackCountBean;
import com.prinolix.qrcode.shandong.jining.model.TicketInfo;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 选择来回总趟数: the pick is posted as TicketInfo(name shown, carNumId, number of trips, tag).
 */
public class BusCountSelectDialog {
    private final Activity activity;
    private final int tag;
    private final List<GoBackCountBean.DataBean> counts;

    public BusCountSelectDialog(Activity activity, int tag, List<GoBackCountBean.DataBean> counts) {
        this.activity = activity;
        this.tag = tag;
        this.counts = counts;
    }

    public void show(Activity activity) {
        // Names are filled in list order, so the index which passed to the click handler maps
        // straight back to counts.
        String[] names = new String[counts.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = counts.get(i).getCarNumberName();
        }
        new AlertDialog.Builder(activity).setTitle("来回总趟数").setItems(names, (dialog, which) -> {
            GoBackCountBean.DataBean count = counts.get(which);
            // getCarNum must hold a decimal integer; otherwise parseInt throws inside the click
            // handler and nothing is posted.
            EventBus.getDefault().post(new TicketInfo(count.getCarNumberName(), count.getCarNumId(),
                    Integer.parseInt(count.getCarNum()), tag));
        }).show();
    }
}
