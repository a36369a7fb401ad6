/*
 * Boolean forms of the phone and ID-number checks; the ID check passes only when IdCardUtils
 * returns exactly "YES".
 */
package com.prinolix.qrcode.shandong.jining.util;

public class InputValidator {

    /** 手机号: 11 digits starting with 1 */
    public static boolean isValidPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    public static boolean isValidIdCard(String idCard) {
        return "YES".equals(IdCardUtils.validateIdCard(idCard));
    }
}
