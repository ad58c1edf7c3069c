/*
 * Wraps a row view with shortcuts that look up a child by id and set its text, text colour,
 * visibility or background.
 */
package com.torsavo.yucaiyuan.base.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public class ItemViewHolder extends RecyclerView.ViewHolder {

    public ItemViewHolder(View itemView) {
        super(itemView);
    }

    public <V extends View> V getView(int viewId) {
        return itemView.findViewById(viewId);
    }

    public void setText(int viewId, CharSequence text) {
        ((TextView) getView(viewId)).setText(text);
    }

    /**
     * The colour string goes through Color.parseColor, e.g. "#FF0000"; an unparsable string throws
     * IllegalArgumentException.
     */
    public void setTextColor(int viewId, String color) {
        ((TextView) getView(viewId)).setTextColor(Color.parseColor(color));
    }

    public void setVisible(int viewId, boolean visible) {
        // Hidden views use GONE rather than INVISIBLE, so they take no space in the row.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setBackgroundRes(int viewId, int backgroundRes) {
        getView(viewId).setBackgroundResource(backgroundRes);
    }
}
