/*
 * Turns Android permission names into localized, user-facing labels that say what was denied, and
 * joins such labels into one line of text. getPermissionDescriptions maps each denied permission
 * to a string resource. For some groups the choice depends on the running SDK level or on which
 * other permissions are in the same denied list. Each label is kept once, in first-seen order.
 * joinNames can then join a list of labels with the "、" separator, or give a fallback resource
 * when there is nothing to join. Both methods are static and keep no state.
 */
package com.prinolix.qrcode.shandong.jining.util3;

import android.content.Context;
import android.os.Build;

import com.prinolix.qrcode.shandong.jining.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Only static helpers and no fields, so callers use it without creating an instance and no state
 * carries over between calls.
 */
public final class PermissionTexts {

    /**
     * Builds the result in one pass, putting the separator "、" before every name except the first,
     * so ["A", "B", "C"] gives "A、B、C" and ["A"] gives "A" with no separator at all.
     */
    public static String joinNames(Context context, List<String> names) {
        // A null or empty list never reaches the loop; the caller gets the fallback resource text
        // instead of an empty string.
        if (names == null || names.isEmpty()) {
            return context.getString(R.string.update_certified_apply_permission_system_value);
        }
        StringBuilder sb = new StringBuilder();
        for (String name : names) {
            // The first-name test looks at the builder's length, not at the loop position, so an
            // empty first name leaves the builder empty. For example, ["", "B"] gives "B", not
            // "、B". A null element is appended as the four characters "null".
            if (sb.length() == 0) {
                sb.append(name);
            } else {
                sb.append("、").append(name);
            }
        }
        return sb.toString();
    }

    /**
     * Returns a new list that the caller owns. Each entry is a resolved label, not a permission
     * name, and labels appear in the order their first permission is met. The list can be shorter
     * than the input, because several permissions share one label. It can also be empty, because
     * unknown names and some names on older SDK levels add nothing.
     */
    public static List<String> getPermissionDescriptions(Context context, List<String> deniedPermissions) {
        List<String> descriptions = new ArrayList<>();
        // A null context or null list gives an empty list, not an exception, so callers can pass
        // the result on without a null check.
        if (context == null) {
            return descriptions;
        }
        if (deniedPermissions == null) {
            return descriptions;
        }
        // A null element in the list throws NullPointerException at the string switch below. A
        // name that matches no case adds nothing and the loop simply moves on.
        for (String permission : deniedPermissions) {
            String description;

            // Every branch checks contains before add, so the result never holds the same text
            // twice. The check compares resolved text, so two resources whose texts are equal in
            // the current locale also merge into one entry.
            switch (permission) {
                // Reading and writing calendar share one label, so denying both gives a single
                // calendar entry.
                case "android.permission.READ_CALENDAR":
                case "android.permission.WRITE_CALENDAR":
                    description = context.getString(R.string.permission_calendar);
                    if (!descriptions.contains(description)) {
                        descriptions.add(description);
                    }
                    break;
                case "android.permission.CAMERA":
                    description = context.getString(R.string.permission_camera);
                    if (!descriptions.contains(description)) {
                        descriptions.add(description);
                    }
                    break;
                // GET_ACCOUNTS is shown as a contacts label, so it merges with the two contacts
                // permissions.
                case "android.permission.READ_CONTACTS":
                case "android.permission.WRITE_CONTACTS":
                case "android.permission.GET_ACCOUNTS":
                    description = context.getString(R.string.permission_contacts);
                    if (!descriptions.contains(description)) {
                        descriptions.add(description);
                    }
                    break;
                // Below API 29 these entries resolve to the same text as the phone group further
                // down, so a denied call-log permission and a denied phone permission give one
                // entry there but two on API 29 and later.
                case "android.permission.READ_CALL_LOG":
                case "android.permission.WRITE_CALL_LOG":
                case "android.permission.PROCESS_OUTGOING_CALLS":
                    // Android 10 以下通话记录归入电话权限的描述
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        description = context.getString(R.string.permission_call_logs);
                    } else {
                        description = context.getString(R.string.permission_phone);
                    }
                    if (!descriptions.contains(description)) {
                        descriptions.add(description);
                    }
                    break;
                // Both legacy storage permissions share one label. MANAGE_EXTERNAL_STORAGE has its
                // own case and label.
                case "android.permission.READ_EXTERNAL_STORAGE":
                case "android.permission.WRITE_EXTERNAL_STORAGE":
                    description = context.getString(R.string.permission_storage);
                    if (!descriptions.contains(description)) {
                        descriptions.add(description);
                    }
                    break;
                // All three location permissions end in one of two labels, and the choice is made
                // from the whole denied list rather than from the current entry.
                case "android.permission.ACCESS_COARSE_LOCATION":
                case "android.permission.ACCESS_FINE_LOCATION":
                case "android.permission.ACCESS_BACKGROUND_LOCATION":
                    // The background label needs API 29 or later and neither fine nor coarse
                    // location in the denied list. So a fine or coarse entry itself always gets
                    // the general label. Denied [ACCESS_BACKGROUND_LOCATION] on API 30 gives the
                    // background label. Denied [ACCESS_FINE_LOCATION, ACCESS_BACKGROUND_LOCATION]
                    // gives the general label once. On API 28, every location entry gives the
                    // general label.
                    final boolean useBackgroundLocationText = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                            (!deniedPermissions.contains("android.permission.ACCESS_FINE_LOCATION") &&
                                    !deniedPermissions.contains("android.permission.ACCESS_COARSE_LOCATION"));
                    if (useBackgroundLocationText) {
                        description = context.getString(R.string.permission_location_background);
                    } else {
                        description = context.getString(R.string.permission_location);
                    }
                    if (!descriptions.contains(description)) {
                        descriptions.add(description);
                    }
                    break;
                // The entry is added on every SDK level, but below API 30 it uses the
                // permission_activity_recognition_unavailable_pre_r text in place of
                // permission_activity_recognition.
                case "android.permission.ACTIVITY_RECOGNITION":
                    description = context.getString(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ?
                            R.string.permission_activity_recognition :
                            R.string.permission_activity_recognition_unavailable_pre_r);
                    if (!descriptions.contains(description)) {
                        descriptions.add(description);
                    }
                    break;
                // From API 33 on, when BODY_SENSORS is not in the denied list, only the background
                // entry can reach this branch, and it gets permission_body_sensors. Otherwise
                // permission_sensors is used. For example, [BODY_SENSORS, BODY_SENSORS_BACKGROUND]
                // yields a single permission_sensors entry.
                case "android.permission.BODY_SENSORS":
                case "android.permission.BODY_SENSORS_BACKGROUND":
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                            !deniedPermissions.contains("android.permission.BODY_SENSORS")) {
                        description = context.getString(R.string.permission_body_sensors);
                    } else {
                        description = context.getString(R.string.permission_sensors);
                    }
                    if (!descriptions.contains(description)) {
                        descriptions.add(description);
                    }
                    break;
                // These share permission_phone with the call-log case below API 29, so on those
                // levels the two groups merge.
                case "android.permission.ANSWER_PHONE_CALLS":
                case "android.permission.READ_PHONE_NUMBERS":
                case "android.permission.READ_PHONE_STATE":
                case "android.permission.CALL_PHONE":
                case "android.permission.USE_SIP":
                case "com.android.voicemail.permission.ADD_VOICEMAIL":
                    description = context.getString(R.string.permission_phone);
                    if (!descriptions.contains(description)) {
                        descriptions.add(description);
                    }
                    break;
                // Below API 31 these three add nothing. A list made only of them then gives an
                // empty result, and joinNames would show its fallback text.
                case "android.permission.BLUETOOTH_CONNECT":
                case "android.permission.BLUETOOTH_ADVERTISE":
                case "android.permission.BLUETOOTH_SCAN":
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        description = context.getString(R.string.permission_nearby_devices);
                        if (!descriptions.contains(description)) {
                            descriptions.add(description);
                        }
                    }
                    break;
                case "android.permission.SEND_SMS":
                case "android.permission.RECEIVE_SMS":
                case "android.permission.RECEIVE_MMS":
                case "android.permission.RECEIVE_WAP_PUSH":
                case "android.permission.READ_SMS":
                    description = context.getString(R.string.permission_sms);
                    if (!descriptions.contains(description)) {
                        descriptions.add(description);
                    }
                    break;
                // Shares permission_nearby_devices with the Bluetooth case, so a denied Bluetooth
                // permission plus this one on API 33 or later gives one entry. Below API 33 it
                // adds nothing.
                case "android.permission.NEARBY_WIFI_DEVICES":
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        description = context.getString(R.string.permission_nearby_devices);
                        if (!descriptions.contains(description)) {
                            descriptions.add(description);
                        }
                    }
                    break;
                case "android.permission.RECORD_AUDIO":
                    description = context.getString(R.string.permission_microphone);
                    if (!descriptions.contains(description)) {
                        descriptions.add(description);
                    }
                    break;
                // Added only from API 33 on; on lower levels a denied notification entry leaves no
                // label.
                case "android.permission.POST_NOTIFICATIONS":
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        description = context.getString(R.string.permission_notifications);
                        if (!descriptions.contains(description)) {
                            descriptions.add(description);
                        }
                    }
                    break;
                // Audio media access has its own label and, like the other media cases, counts
                // only from API 33.
                case "android.permission.READ_MEDIA_AUDIO":
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        description = context.getString(R.string.permission_audio);
                        if (!descriptions.contains(description)) {
                            descriptions.add(description);
                        }
                    }
                    break;
                // This case and the special-access cases after it, up to the media cases, have no
                // SDK check, so each adds its label on every level.
                case "android.permission.SYSTEM_ALERT_WINDOW":
                    description = context.getString(R.string.permission_display_popup_windows);
                    if (!descriptions.contains(description)) {
                        descriptions.add(description);
                    }
                    break;
                case "android.permission.WRITE_SETTINGS":
                    description = context.getString(R.string.permission_modify_settings);
                    if (!descriptions.contains(description)) {
                        descriptions.add(description);
                    }
                    break;
                case "android.permission.NOTIFICATION_SERVICE":
                    description = context.getString(R.string.permission_notification_access);
                    if (!descriptions.contains(description)) {
                        descriptions.add(description);
                    }
                    break;
                case "android.permission.ACCESS_NOTIFICATION_POLICY":
                    description = context.getString(R.string.permission_do_not_disturb);
                    if (!descriptions.contains(description)) {
                        descriptions.add(description);
                    }
                    break;
                case "android.permission.REQUEST_INSTALL_PACKAGES":
                    description = context.getString(R.string.permission_install_packages);
                    if (!descriptions.contains(description)) {
                        descriptions.add(description);
                    }
                    break;
                case "android.permission.PACKAGE_USAGE_STATS":
                    description = context.getString(R.string.permission_usage_access);
                    if (!descriptions.contains(description)) {
                        descriptions.add(description);
                    }
                    break;
                case "android.permission.SCHEDULE_EXACT_ALARM":
                    description = context.getString(R.string.permission_schedule_exact_alarms);
                    if (!descriptions.contains(description)) {
                        descriptions.add(description);
                    }
                    break;
                // All-files access is labelled only from API 30; below that the entry adds nothing
                // and does not fall back to the storage label.
                case "android.permission.MANAGE_EXTERNAL_STORAGE":
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        description = context.getString(R.string.permission_all_file_access);
                        if (!descriptions.contains(description)) {
                            descriptions.add(description);
                        }
                    }
                    break;
                case "android.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS":
                    description = context.getString(R.string.permission_modify_battery_optimization);
                    if (!descriptions.contains(description)) {
                        descriptions.add(description);
                    }
                    break;
                case "android.permission.BIND_NOTIFICATION_LISTENER_SERVICE":
                    description = context.getString(R.string.permission_notifications_listener);
                    if (!descriptions.contains(description)) {
                        descriptions.add(description);
                    }
                    break;
                case "android.permission.PICTURE_IN_PICTURE":
                    description = context.getString(R.string.permission_picture_in_picture);
                    if (!descriptions.contains(description)) {
                        descriptions.add(description);
                    }
                    break;
                // The three visual media permissions merge into one photos-and-videos entry, and
                // only from API 33 on.
                case "android.permission.READ_MEDIA_VISUAL_USER_SELECTED":
                case "android.permission.READ_MEDIA_IMAGES":
                case "android.permission.READ_MEDIA_VIDEO":
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        description = context.getString(R.string.permission_photos_and_videos);
                        if (!descriptions.contains(description)) {
                            descriptions.add(description);
                        }
                    }
                    break;
                case "android.permission.BIND_VPN_SERVICE":
                    description = context.getString(R.string.permission_vpn);
                    if (!descriptions.contains(description)) {
                        descriptions.add(description);
                    }
                    break;
                case "com.android.permission.GET_INSTALLED_APPS":
                    description = context.getString(R.string.permission_get_installed_apps);
                    if (!descriptions.contains(description)) {
                        descriptions.add(description);
                    }
                    break;
                // Media location is labelled only from API 29 on.
                case "android.permission.ACCESS_MEDIA_LOCATION":
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        description = context.getString(R.string.permission_access_media_location);
                        if (!descriptions.contains(description)) {
                            descriptions.add(description);
                        }
                    }
                    break;

            }
        }
        // Returned in first-seen label order, possibly empty.
        return descriptions;
    }
}
