/*
 * Checks the helper rules behind the screens' figures: decimal formatting and exact arithmetic,
 * last-part span styling, phone masking, date formats and byte encoding.
 */
package com.torsavo.yucaiyuan.utils;

import static org.junit.Assert.assertEquals;

import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

/**
 * The number, text and date rules that the screens' figures rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void amountsRoundHalfUpWithoutGroupingOrBinaryErrors() {
        assertEquals("0.0", DecimalFormatter.format(0d, 1));
        // 1234567.005 rounds half-up to .01 and prints with no grouping separators.
        assertEquals("1234567.01", DecimalFormatter.format(1234567.005, 2));
        // Trailing zeros are dropped, so 25.00 prints as 25; formatInteger rounds 24.5 up to 25.
        assertEquals("25", DecimalFormatter.format(new BigDecimal("25.00")));
        assertEquals("25", DecimalFormatter.formatInteger(24.5));
        // The multiply gives exactly 7.0; a plain double product of 0.07 and 100 is not exactly 7.
        assertEquals("7.0", DecimalFormatter.format(DecimalMathUtils.multiply(0.07, 100d), 1));
        assertEquals(7.0, DecimalMathUtils.multiply(0.07, 100d).doubleValue(), 0);
        assertEquals(7499.5, DecimalMathUtils.subtract(10000, 2500.5).doubleValue(), 0);
        // divide(1, 3) times 100 prints as 33 with no fraction.
        assertEquals("33", DecimalFormatter.format(DecimalMathUtils.divide(1, 3) * 100));
    }

    @Test
    public void eachStyleAppliesToThePartAppendedLast() {
        // Each color() styles only the part appended just before it, so color(3) after an empty
        // append covers no characters.
        SpannableStringBuilder text = SpannableBuilder.of("8").color(1).append(".5%").color(2).append("").color(3).build();
        assertEquals("8.5%", text.toString());
        assertEquals(1, text.getSpans(0, 1, ForegroundColorSpan.class)[0].getForegroundColor());
        assertEquals(2, text.getSpans(2, 3, ForegroundColorSpan.class)[0].getForegroundColor());
        // Only one span covers ".5%", so the color(2) style does not overlap the first part's
        // style.
        assertEquals(1, text.getSpans(2, 3, ForegroundColorSpan.class).length);
    }

    @Test
    public void phoneDateAndOrderIdForms() {
        assertEquals("138****5678", PhoneMaskUtils.mask("13812345678", 3, 4));
        // A number shorter than the kept 3 plus 4 digits comes back unchanged.
        assertEquals("1234", PhoneMaskUtils.mask("1234", 3, 4));
        long noonUtc = 1806580800000L;   // 2027-04-01 12:00 UTC
        assertEquals("2027-04-01", DateUtils.format(noonUtc, 1));
        assertEquals("2027-04-01", DateUtils.format(noonUtc).substring(0, 10));
        // 19 characters: the 10-character date, a separator and an 8-character time.
        assertEquals(19, DateUtils.format(noonUtc).length());
        assertEquals("STAyMDI=", EncodeUtils.encode("I0202".getBytes()));
    }
}
