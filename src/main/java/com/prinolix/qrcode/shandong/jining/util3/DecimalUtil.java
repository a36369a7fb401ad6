/*
 * Divides two doubles through their decimal strings and rounds half up to two places, so 10/3
 * gives "3.33" and 2/3 gives "0.67".
 */
package com.prinolix.qrcode.shandong.jining.util3;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class DecimalUtil {
    public static String divideRounded(double num1, double num2) {
        BigDecimal bd1 = new BigDecimal(Double.toString(num1));
        BigDecimal bd2 = new BigDecimal(Double.toString(num2));
        // A zero divisor makes BigDecimal.divide throw ArithmeticException.
        BigDecimal result = bd1.divide(bd2, 2, RoundingMode.HALF_UP);
        return result.toString();
    }
}
