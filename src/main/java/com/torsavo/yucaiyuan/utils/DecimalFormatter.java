/*
 * Turns any Number into a fixed-decimal string via BigDecimal; both overloads without digits round
 * to whole numbers.
 */
package com.torsavo.yucaiyuan.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Formats numbers with a fixed count of decimals, rounding half up and without grouping.
 */
public class DecimalFormatter {

    public static String format(Number value, int digits) {
        // Going through toString makes a double round as written: 2.675 to 2 digits gives 2.68,
        // not 2.67.
        return new BigDecimal(value.toString()).setScale(digits, RoundingMode.HALF_UP).toPlainString();
    }

    public static String format(Number value) {
        return format(value, 0);
    }

    public static String formatInteger(Number value) {
        return format(value, 0);
    }
}
