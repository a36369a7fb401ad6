package com.prinolix.qrcode.shandong.jining.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils2 {

    /** 当前时间 yyyyMMddHHmmss */
    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
    }

    /** yyyyMMddHHmmss (as the server sends dates) into the given pattern; other text is returned as it is */
    public static String formatDate(String date, String pattern) {
        try {
            Date d = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).parse(date);
            return new SimpleDateFormat(pattern, Locale.CHINA).format(d);
        } catch (Exception e) {
            return date;
        }
    }

    /** 时长: seconds as 小时/分钟 */
    public static String formatDuration(int seconds) {
        int minutes = seconds / 60;
        return minutes < 60 ? minutes + "分钟" : minutes / 60 + "小时" + minutes % 60 + "分钟";
    }
}
