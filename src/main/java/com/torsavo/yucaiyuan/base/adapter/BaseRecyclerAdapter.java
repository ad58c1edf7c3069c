/*
 * Adapts a list to a RecyclerView with one row layout: subclasses fill each row in convert, and
 * taps and long presses go to an optional listener with the row's position. The list is held by
 * reference, and clear, addAll and setData change or swap it, each followed by a full refresh of
 * the list.
 */
package com.torsavo.yucaiyuan.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Inflates one row layout per item and hands each row to convert.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<ItemViewHolder> {

    protected Context context;
    public List<T> data;
    private final int layoutId;
    private OnItemClickListener onItemClickListener;

    public BaseRecyclerAdapter(Context context, List<T> data, int layoutId) {
        this.context = context;
        // Held, not copied: clear and addAll change the caller's own list, and the caller's later
        // edits show after the next notify.
        this.data = data;
        this.layoutId = layoutId;
    }

    public abstract void convert(ItemViewHolder holder, T item);

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ItemViewHolder holder = new ItemViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
        // Listeners are attached once per holder and read the position and the listener field at
        // tap time, so recycled rows report their current position and a listener set later still
        // takes effect.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, holder.getLayoutPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemLongClick(v, holder.getLayoutPosition());
                }
                // Always consumes the long press, even with no listener, so a long press never
                // also fires the click.
                return true;
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        convert(holder, data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    /**
     * Swaps the reference; getItemCount and onBindViewHolder then read the new list, which must
     * not be null.
     */
    public void setData(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void addAll(List<T> items) {
        data.addAll(items);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
