/*
 * Masks the middle of a string, keeping a given count of characters at each end.
 */
package com.torsavo.yucaiyuan.utils;

public class PhoneMaskUtils {

    /**
     * Keeps the first head and last tail characters and masks the rest: 13812345678 -> 138****5678.
     */
    public static String mask(String phone, int head, int tail) {
        // Nothing would be left to mask, so the input comes back whole: mask("1234", 3, 4) gives
        // "1234"; a null phone throws.
        if (phone.length() <= head + tail) {
            return phone;
        }
        StringBuilder masked = new StringBuilder(phone.substring(0, head));
        for (int i = head; i < phone.length() - tail; i++) {
            masked.append('*');
        }
        return masked.append(phone.substring(phone.length() - tail)).toString();
    }
}
