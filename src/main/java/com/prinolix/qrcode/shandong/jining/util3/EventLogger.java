/*
 * Logging entry points: logEvent adds the fixed tag "HK" and forwards to logEventWithTag, which
 * records nothing.
 */
package com.prinolix.qrcode.shandong.jining.util3;

public class EventLogger {

    // 以默认标签记录一次事件。
    public static void logEvent(String message) {
        logEventWithTag("HK", message);
    }

    // 空实现，不做任何记录。
    public static void logEventWithTag(String tag, String message) {
    }
}
