/*
 * Opens a 24-hour time picker starting at 08:00 and posts the chosen time on the default EventBus
 * with the row and tag given at construction, so a receiver can tell which row of which list it
 * belongs to.
 */
package com.prinolix.qrcode.shandong.jining.teamorder.dialog;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.prinolix.qrcode.shandong.jining.model.LabelAmountTimes;

import org.greenrobot.eventbus.EventBus;

import java.util.Locale;

/**
 * 选择出发/返程时间 of one row: the pick is posted as LabelAmountTimes(HH:mm, row, tag).
 */
public class GoBackTimeDialog {
    private final Activity activity;
    private final int tag;
    private final int row;

    public GoBackTimeDialog(Activity activity, int tag, int row) {
        this.activity = activity;
        this.tag = tag;
        this.row = row;
    }

    public void show(Activity activity) {
        new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Each part is zero-padded to two digits: 7 hours 5 minutes becomes 07:05.
                String time = String.format(Locale.CHINA, "%02d:%02d", hourOfDay, minute);
                EventBus.getDefault().post(new LabelAmountTimes(time, row, tag));
            }
        }, 8, 0, true).show();
    }
}
