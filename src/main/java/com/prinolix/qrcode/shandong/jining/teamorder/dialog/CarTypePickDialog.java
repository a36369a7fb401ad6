/*
 * Shows the car types as a list dialog and posts the chosen type's id and name, with the caller's
 * tag, on the default EventBus.
 */
package com.prinolix.qrcode.shandong.jining.teamorder.dialog;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.prinolix.qrcode.shandong.jining.custombus.net.bean.CarTypeBean;
import com.prinolix.qrcode.shandong.jining.model.NameCodeCount;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 选择车辆类型: the pick is posted as NameCodeCount(carTypeId, car name shown, tag).
 */
public class CarTypePickDialog {
    private final Activity activity;
    private final int tag;
    private final List<CarTypeBean.DataBean> carTypes;

    public CarTypePickDialog(Activity activity, int tag, List<CarTypeBean.DataBean> carTypes) {
        this.activity = activity;
        this.tag = tag;
        this.carTypes = carTypes;
    }

    public void show(Activity activity) {
        // An empty list still shows the titled dialog, with no rows. The array order matches
        // carTypes, so which indexes it directly.
        String[] names = new String[carTypes.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = carTypes.get(i).getCarName();
        }
        new AlertDialog.Builder(activity).setTitle("车辆类型").setItems(names, (dialog, which) -> {
            CarTypeBean.DataBean carType = carTypes.get(which);
            // All instances post the same event class, so the tag is what tells receivers which
            // field asked.
            EventBus.getDefault().post(new NameCodeCount(carType.getCarTypeId(), carType.getCarName(), tag));
        }).show();
    }
}
