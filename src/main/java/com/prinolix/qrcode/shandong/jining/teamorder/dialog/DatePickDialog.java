/*
 * Opens the platform date picker at today's date and posts the picked day as text on the default
 * EventBus, together with the caller's tag.
 */
package com.prinolix.qrcode.shandong.jining.teamorder.dialog;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.prinolix.qrcode.shandong.jining.model.NameCount;

import org.greenrobot.eventbus.EventBus;

import java.util.Calendar;
import java.util.Locale;

/**
 * 选择乘车日期: a date from today on; the pick is posted as NameCount(yyyy-MM-dd, tag).
 */
public class DatePickDialog {
    private final Activity activity;
    private final int tag;

    public DatePickDialog(Activity activity, int tag) {
        this.activity = activity;
        this.tag = tag;
    }

    public void show(Activity activity) {
        Calendar today = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months start at 0, hence month + 1. For example, month value 2 with
                // day 5 gives the tail -03-05.
                String date = String.format(Locale.CHINA, "%04d-%02d-%02d", year, month + 1, dayOfMonth);
                EventBus.getDefault().post(new NameCount(date, tag));
            }
        }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        // The lower bound sits one second before now, so earlier days are blocked while today
        // stays selectable.
        dialog.getDatePicker().setMinDate(today.getTimeInMillis() - 1000);
        dialog.show();
    }
}
