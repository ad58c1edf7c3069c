package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * Stand-in for the XRecyclerView library (not served by any registry): a RecyclerView whose
 * first row is a pull-to-refresh header and whose last row is a load-more footer, so the data
 * rows sit one position behind the header. An empty list shows the empty view instead.
 */
public class XRecyclerView extends RecyclerView {

    private static final int TYPE_HEADER = -1;
    private static final int TYPE_FOOTER = -2;

    private Adapter adapter;
    private LoadingListener loadingListener;
    private View emptyView;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private int arrowImageRes = android.R.drawable.arrow_down_float;
    private float downY = -1;

    /**
     * Only a full onChanged notice reaches the wrapping adapter and the empty check here; the
     * library also forwards item-range notices, shifted past its header.
     */
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            getAdapter().notifyDataSetChanged();
            checkEmpty();
        }
    };

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    public void setLoadingListener(LoadingListener loadingListener) {
        this.loadingListener = loadingListener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
    }

    public void setArrowImageView(int resId) {
        arrowImageRes = resId;
    }

    /** Every style shows the platform's plain spinner here. */
    public void setRefreshProgressStyle(int style) {
    }

    /**
     * Ignored here as well, while the library sets the footer's loading animation from this style.
     */
    public void setLoadingMoreProgressStyle(int style) {
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        checkEmpty();
    }

    public void refresh() {
        if (pullRefreshEnabled && loadingListener != null) {
            setRefreshing(true);
            loadingListener.onRefresh();
        }
    }

    public void refreshComplete() {
        setRefreshing(false);
    }

    public void loadMoreComplete() {
        loadingMore = false;
        getAdapter().notifyItemChanged(getAdapter().getItemCount() - 1);
    }

    private void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        if (getAdapter() != null) {
            getAdapter().notifyItemChanged(0);
        }
    }

    @Override
    public void setAdapter(final Adapter adapter) {
        this.adapter = adapter;
        adapter.registerAdapterDataObserver(observer);
        super.setAdapter(new Adapter<ViewHolder>() {
            @Override
            public int getItemViewType(int position) {
                if (position == 0) {
                    return TYPE_HEADER;
                }
                return position == getItemCount() - 1 ? TYPE_FOOTER : adapter.getItemViewType(position - 1);
            }

            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                if (viewType != TYPE_HEADER && viewType != TYPE_FOOTER) {
                    return adapter.onCreateViewHolder(parent, viewType);
                }
                View view = viewType == TYPE_HEADER ? new ImageView(getContext()) : new ProgressBar(getContext());
                view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                return new ViewHolder(view) {
                };
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onBindViewHolder(ViewHolder holder, int position) {
                int type = getItemViewType(position);
                // The header shows its arrow while refreshing, the footer its spinner while loading
                // more; otherwise each folds to no height.
                if (type == TYPE_HEADER) {
                    ((ImageView) holder.itemView).setImageResource(arrowImageRes);
                    holder.itemView.getLayoutParams().height = refreshing ? LayoutParams.WRAP_CONTENT : 0;
                } else if (type == TYPE_FOOTER) {
                    holder.itemView.getLayoutParams().height = loadingMore ? LayoutParams.WRAP_CONTENT : 0;
                } else {
                    adapter.onBindViewHolder(holder, position - 1);
                }
            }

            @Override
            public int getItemCount() {
                return adapter.getItemCount() + 2;
            }
        });
        checkEmpty();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN && !canScrollVertically(-1)) {
            downY = e.getY();
        } else if (e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL) {
            // The header never follows the finger here: a release more than a sixth of the view's
            // height below the touch-down point refreshes, whereas the library drags its header
            // and refreshes once it is pulled past its full height.
            boolean pulled = downY >= 0 && e.getY() - downY > getHeight() / 6f;
            downY = -1;
            if (pulled && !refreshing) {
                refresh();
            }
        }
        return super.onTouchEvent(e);
    }

    /** Loads more once scrolling stops with the last data row, the one before the footer, shown. */
    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        LayoutManager layoutManager = getLayoutManager();
        if (state == SCROLL_STATE_IDLE && loadingMoreEnabled && loadingListener != null && !loadingMore && !refreshing
                && layoutManager instanceof LinearLayoutManager
                && ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition() >= layoutManager.getItemCount() - 2) {
            loadingMore = true;
            getAdapter().notifyItemChanged(getAdapter().getItemCount() - 1);
            loadingListener.onLoadMore();
        }
    }

    private void checkEmpty() {
        if (emptyView != null && adapter != null) {
            boolean empty = adapter.getItemCount() == 0;
            emptyView.setVisibility(empty ? VISIBLE : GONE);
            setVisibility(empty ? GONE : VISIBLE);
        }
    }
}
