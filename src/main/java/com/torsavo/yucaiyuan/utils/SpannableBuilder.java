/*
 * Wraps a SpannableStringBuilder: append records where the new part starts, and size and color
 * span from that point to the end, so each style call must follow the append it targets. of and
 * from, size and setProportion, color and setForegroundColor are each one operation under two
 * names.
 */
package com.torsavo.yucaiyuan.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

/**
 * Builds styled text part by part: each size or colour applies to the part appended last.
 */
public class SpannableBuilder {

    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    /**
     * Start of the last appended part; every span runs from here to the current end.
     */
    private int partStart;

    public static SpannableBuilder of(String text) {
        return new SpannableBuilder().append(text);
    }

    public static SpannableBuilder from(String text) {
        return of(text);
    }

    public SpannableBuilder append(String text) {
        // Recorded before appending, so of("¥").append("100").size(2f) enlarges only "100".
        partStart = builder.length();
        builder.append(text);
        return this;
    }

    public SpannableBuilder size(float proportion) {
        return span(new RelativeSizeSpan(proportion));
    }

    public SpannableBuilder setProportion(float proportion) {
        return size(proportion);
    }

    public SpannableBuilder color(int color) {
        return span(new ForegroundColorSpan(color));
    }

    public SpannableBuilder setForegroundColor(int color) {
        return color(color);
    }

    private SpannableBuilder span(Object what) {
        // Inclusive at the start, so an empty part takes its span without throwing.
        builder.setSpan(what, partStart, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpannableStringBuilder build() {
        // Returns the live builder, not a copy, so appending afterwards changes text already
        // handed out.
        return builder;
    }
}
