/*
 * Adds load-more to pull-to-refresh. After layout, it finds the first AbsListView among its
 * descendants and attaches a scroll listener. When scrolling stops with the last row visible, it
 * sets its loading flag and calls the OnLoadListener. The flag stays set until the caller passes
 * false to setLoading, so later stops at the bottom do nothing until then. A refresh in progress
 * also blocks load-more.
 */
package com.priratra.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

/**
 * 下拉刷新，列表滑到底部时加载更多
 */
public class SwipeRefreshView extends SwipeRefreshLayout {

    private OnLoadListener mOnLoadListener;
    private AbsListView mListView;
    /**
     * Stops onLoad from firing again while a load runs: the scroll listener sets it, and only
     * setLoading(false) from the caller clears it.
     */
    private boolean isLoading;

    public SwipeRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnLoadListener {
        void onLoad();
    }

    public void setOnLoadListener(OnLoadListener listener) {
        mOnLoadListener = listener;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The search runs on each layout until a list is found; after that the listener is
        // attached once and later layouts skip it. setOnScrollListener replaces any scroll
        // listener the list already had.
        if (mListView == null) {
            mListView = findListView(this);
            if (mListView != null) {
                mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        // 手指松开、列表停在最后一条时加载更多
                        if (scrollState == SCROLL_STATE_IDLE && mOnLoadListener != null && !isLoading && !isRefreshing()
                                && view.getCount() > 0 && view.getLastVisiblePosition() == view.getCount() - 1) {
                            // Example: with 20 rows, idle, not refreshing and last visible
                            // position 19 == 20 - 1, the flag is set before the callback so that a
                            // nested scroll event cannot fire a second load. An empty list (count
                            // 0) never triggers.
                            isLoading = true;
                            mOnLoadListener.onLoad();
                        }
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    }
                });
            }
        }
    }

    /**
     * Searches depth-first in child order and checks each child before its descendants, so the
     * first AbsListView met wins; returns null when none exists.
     */
    private AbsListView findListView(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof AbsListView) {
                return (AbsListView) child;
            }
            if (child instanceof ViewGroup) {
                AbsListView list = findListView((ViewGroup) child);
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }
}
