/*
 * A RecyclerView that reports item taps, long presses and pull-to-refresh to one OnZTouchListener.
 * It registers itself as its own item touch listener and feeds every touch to a gesture detector.
 * The detector maps a tap or long press to the child under the finger, and then to that child's
 * ViewHolder. Refresh is wired through a scroll listener that attaches to a SwipeRefreshLayout
 * parent. All of this is set up in onFinishInflate, so an instance built in code without inflation
 * gets no gesture or refresh handling.
 */
package com.obdavia.uicore.widget;

import android.content.Context;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

public class ZRecyclerView extends RecyclerView implements RecyclerView.OnItemTouchListener {
    private GestureDetectorCompat gestureDetector;
    private OnZTouchListener touchListener;
    private boolean canDrag = true;
    private boolean canSwipe = false;


    public ZRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ZRecyclerView(Context context) {
        this(context, null);
    }

    public ZRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setVerticalScrollBarEnabled(true);
        // The detector, the touch listener and the scroll listener exist only after inflation; the
        // null checks on gestureDetector cover any touches that arrive before that.
        gestureDetector = new GestureDetectorCompat(getContext(), new TouchGestureListener());
        addOnItemTouchListener(this);
        addOnScrollListener(new ScrollListener());
    }

    /**
     * 为recyclerview设置item点击、长按及下拉刷新监听
     * @param zTouchListener
     */
    public void setZTouchListener(OnZTouchListener zTouchListener){
        // The listener is read when each event happens, so it can be set or replaced before or
        // after inflation.
        this.touchListener = zTouchListener;
    }

    public void setCanDrag(boolean canDrag) {
        this.canDrag = canDrag;
    }

    public void setCanSwipe(boolean canSwipe) {
        this.canSwipe = canSwipe;
    }

    public void setItemTouchHelper(ItemTouchHelper helper) {
        helper.attachToRecyclerView(this);
    }

    public interface OnZTouchListener {
        public void onItemClick(ViewHolder viewHolder);
        public void onItemLongPress(ViewHolder viewHolder);
        public void onRefresh(RecyclerView recyclerView, SwipeRefreshLayout refreshLayout);
    }

    /**
     * A no-op implementation, so callers override only the callbacks they need.
     */
    public static class EmptyZTouchListener implements OnZTouchListener{
        @Override
        public void onItemClick(ViewHolder viewHolder) {

        }

        @Override
        public void onItemLongPress(ViewHolder viewHolder) {

        }

        @Override
        public void onRefresh(RecyclerView recyclerView, SwipeRefreshLayout refreshLayout) {

        }
    }
    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // The detector only observes the event; returning false never takes the gesture away, so
        // scrolling and child clicks keep working.
        if(gestureDetector != null){
            gestureDetector.onTouchEvent(e);
        }

        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        if(gestureDetector != null){
            gestureDetector.onTouchEvent(e);
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    public class ScrollListener extends RecyclerView.OnScrollListener{
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            final ViewParent parent = recyclerView.getParent();
            // The refresh listener is set from onScrolled, so it is installed only after the first
            // scroll callback and set again on every later one. getParent() here returns the same
            // view as recyclerView.getParent(), because this listener is added to this list.
            if(parent != null && parent instanceof SwipeRefreshLayout){
                final SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) getParent();
                refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        if(touchListener != null){
                            touchListener.onRefresh(recyclerView, refreshLayout);
                        }
                    }
                });
            }
        }
    }

    public class TouchGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (touchListener != null) {
                // A tap on empty space beside or after the items finds no child, so nothing is
                // reported.
                View view = findChildViewUnder(e.getX(), e.getY());
                if (view != null) {
                    ViewHolder viewHolder = findContainingViewHolder(view);
                    touchListener.onItemClick(viewHolder);
                }
            }
            return super.onSingleTapUp(e);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            if (touchListener != null) {
                View view = findChildViewUnder(e.getX(), e.getY());
                if(view != null) {
                    ViewHolder vh = findContainingViewHolder(view);
                    touchListener.onItemLongPress(vh);
                }
            }
            super.onLongPress(e);
        }
    }
}
