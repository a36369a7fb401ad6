/*
 * Formats the current local time as a 14-digit yyyyMMddHHmmss string with 24-hour hours, using
 * Android's DateFormat.
 */
package com.prinolix.qrcode.shandong.jining.util3;

import android.text.format.DateFormat;

import java.util.Date;

public class DateUtil {

    public static String getNowTimeString(){
        CharSequence formatted = DateFormat
                .format("yyyyMMddHHmmss", new Date());
        return formatted.toString();
    }

}
