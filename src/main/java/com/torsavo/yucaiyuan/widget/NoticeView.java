/*
 * Fills a ViewFlipper with one single-line TextView per title and reports a tap with its index and
 * text; the flipping itself is left to ViewFlipper.
 */
package com.torsavo.yucaiyuan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * A ticker that flips through the notice titles, one line at a time.
 */
public class NoticeView extends ViewFlipper {

    private OnNoticeClickListener onNoticeClickListener;

    public NoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNotices(List<String> notices) {
        // Removes the previous lines first, so each call replaces the list rather than adding to
        // it.
        removeAllViews();
        for (int i = 0; i < notices.size(); i++) {
            // Copied into a final local so each click handler keeps its own index.
            final int position = i;
            final TextView textView = new TextView(getContext());
            textView.setSingleLine();
            textView.setText(notices.get(i));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at tap time, so one set after setNotices still receives
                    // taps.
                    if (onNoticeClickListener != null) {
                        onNoticeClickListener.onNoticeClick(position, textView.getText().toString());
                    }
                }
            });
            addView(textView);
        }
    }

    public void setOnNoticeClickListener(OnNoticeClickListener onNoticeClickListener) {
        this.onNoticeClickListener = onNoticeClickListener;
    }

    public interface OnNoticeClickListener {
        void onNoticeClick(int position, String info);
    }
}
