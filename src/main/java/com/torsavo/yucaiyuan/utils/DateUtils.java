/*
 * Formats epoch milliseconds with a pattern chosen by index; the one-argument form uses date and
 * time.
 */
package com.torsavo.yucaiyuan.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /** Type 0 is date and time, type 1 the date alone. */
    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"};

    public static String format(long time, int type) {
        // A new formatter per call, because SimpleDateFormat instances must not be shared across
        // threads; a type outside 0..1 throws ArrayIndexOutOfBoundsException.
        return new SimpleDateFormat(PATTERNS[type], Locale.CHINA).format(new Date(time));
    }

    public static String format(long time) {
        return format(time, 0);
    }
}
