package com.obdavia.uicore.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * RecyclerView that asks OnLoadMoreListener for more rows when it is scrolled to its last item,
 * once per load: notifyData() refreshes the rows and allows the next load.
 */
public class RefreshRecyclerView extends RecyclerView {
    private boolean loadMoreEnable;
    /**
     * Set when a load is requested and cleared only by notifyData(). Without that call, no further
     * load is asked for, even if the load brought no rows.
     */
    private boolean loading;
    private OnLoadMoreListener loadMoreListener;

    public RefreshRecyclerView(Context context) {
        this(context, null);
    }

    public RefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only a scroll towards the end counts, so a short first page does not chain loads.
                View last = getChildAt(getChildCount() - 1);
                if (loadMoreEnable && !loading && loadMoreListener != null && dy > 0 && last != null
                        && getChildAdapterPosition(last) == getAdapter().getItemCount() - 1) {
                    loading = true;
                    loadMoreListener.onLoadMore();
                }
            }
        });
    }

    /**
     * Off by default, so no load is requested until this is enabled.
     */
    public void setLoadMoreEnable(boolean enable) {
        this.loadMoreEnable = enable;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public void notifyData() {
        // Needs an adapter to be set.
        getAdapter().notifyDataSetChanged();
        loading = false;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
