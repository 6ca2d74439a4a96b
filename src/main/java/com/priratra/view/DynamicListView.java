/*
 * ListView that reports refresh and load-more gestures to one listener: a downward drag longer
 * than a sixth of the view's height while at the top asks for refresh, and an upward drag of that
 * length at the bottom asks for more. With setDoMoreWhenBottom(true), load-more instead fires
 * whenever scrolling comes to rest with the last item visible, and the drag path for it is
 * switched off.
 */
package com.priratra.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 列表：在顶部下拉时刷新，在底部上拉（或设置了setDoMoreWhenBottom时滑到底部）时加载更多
 */
public class DynamicListView extends ListView {

    private DynamicListViewListener mListener;
    private boolean mDoMoreWhenBottom;
    private float mDownY;

    public DynamicListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fires on every idle stop at the bottom, so repeated flings there call the
                // listener again each time.
                if (scrollState == SCROLL_STATE_IDLE && mDoMoreWhenBottom && atBottom() && mListener != null) {
                    mListener.onRefreshOrMore(DynamicListView.this, false);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    public interface DynamicListViewListener {
        /**
         * The returned boolean is not read by this class.
         */
        boolean onRefreshOrMore(DynamicListView view, boolean isRefresh);
    }

    public void setDoMoreWhenBottom(boolean doMoreWhenBottom) {
        mDoMoreWhenBottom = doMoreWhenBottom;
    }

    public void setOnMoreListener(DynamicListViewListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP && mListener != null) {
            float dy = ev.getY() - mDownY;
            // The threshold is one sixth of the height, e.g. 120 px for a 720 px list.
            int slop = getHeight() / 6;
            if (dy > slop && atTop()) {
                mListener.onRefreshOrMore(this, true);
            } else if (-dy > slop && atBottom() && !mDoMoreWhenBottom) {
                mListener.onRefreshOrMore(this, false);
            }
        }
        // Default ListView handling always runs as well, so these gestures still scroll the list.
        return super.onTouchEvent(ev);
    }

    private boolean atTop() {
        // An empty list counts as at the top; otherwise the first item must be fully in view below
        // the top padding.
        return getChildCount() == 0 || (getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getPaddingTop());
    }

    private boolean atBottom() {
        // Needs at least one item and the last position visible, even partly.
        return getCount() > 0 && getLastVisiblePosition() == getCount() - 1;
    }
}
