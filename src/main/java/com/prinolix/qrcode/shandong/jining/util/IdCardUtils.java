/*
 * Checks an 18-character ID number in three steps (format, birth date, check digit) and returns
 * "YES" or the Chinese reason for the first check that fails.
 */
package com.prinolix.qrcode.shandong.jining.util;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 身份证号校验 (18 digits: birth date and the GB 11643 check digit)
 */
public class IdCardUtils {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    /** "YES" when valid, else the reason */
    public static String validateIdCard(String idCard) {
        if (idCard == null || !idCard.matches("\\d{17}[0-9Xx]")) {
            return "身份证号码应为18位";
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
            // Non-lenient parsing, so an impossible date such as month 13 is rejected instead of
            // rolled over.
            format.setLenient(false);
            format.parse(idCard.substring(6, 14));
        } catch (Exception e) {
            return "身份证号码出生日期无效";
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // Each of the first 17 digits is multiplied by its weight; sum % 11 then indexes
            // CHECK_CODES. For example, a remainder of 2 requires X as the last character,
            // accepted in either case.
            sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
        }
        if (Character.toUpperCase(idCard.charAt(17)) != CHECK_CODES.charAt(sum % 11)) {
            return "身份证号码校验位错误";
        }
        return "YES";
    }
}
