/*
 * Encodes bytes as URL-safe Base64 text on a single line.
 */
package com.torsavo.yucaiyuan.utils;

import android.util.Base64;

public class EncodeUtils {

    /** Base64 without line breaks, safe inside a URL. */
    public static String encode(byte[] input) {
        // URL_SAFE writes - and _ in place of + and /; NO_WRAP leaves out line breaks.
        return Base64.encodeToString(input, Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
