/*
 * Null-tolerant emptiness checks: a null list counts as empty, and null or "" text fails the
 * non-empty test.
 */
package com.prinolix.qrcode.shandong.jining.util;

import java.util.List;

public class DialogUtils {

    public static boolean isEmptyList(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isNotNullOrEmpty(String text) {
        return text != null && !text.isEmpty();
    }
}
