/*
 * Wraps doubles with BigDecimal.valueOf, which uses their shortest decimal text, so sums are exact
 * where plain double math drifts.
 */
package com.torsavo.yucaiyuan.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Exact decimal arithmetic on amounts and rates.
 */
public class DecimalMathUtils {

    public static BigDecimal multiply(double a, double b) {
        // multiply(0.1, 3) gives exactly 0.3, where 0.1 * 3 in double gives 0.30000000000000004.
        return BigDecimal.valueOf(a).multiply(BigDecimal.valueOf(b));
    }

    public static BigDecimal subtract(double a, double b) {
        return BigDecimal.valueOf(a).subtract(BigDecimal.valueOf(b));
    }

    public static double divide(double a, double b) {
        // Four decimals, half up: divide(1, 3) gives 0.3333; a zero divisor throws
        // ArithmeticException.
        return BigDecimal.valueOf(a).divide(BigDecimal.valueOf(b), 4, RoundingMode.HALF_UP).doubleValue();
    }
}
