/*
 * Installs a scroll listener that forwards every event to onCallbackScrollListener and then asks
 * the base class to load once the last row is reached. It replaces any listener the list had
 * before. Footers go in through ListView's own footer methods.
 */
package com.brirevan.widget.common.ptrrefresh.footer.LoadMoreHelper;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Load-more for a ListView; the footer is a list footer view. It takes over the list's scroll
 * listener and passes the events on through setOnCallbackScrollListener.
 */
public class ListViewLoadMoreHelper extends LoadMoreHelper {

    /**
     * Remembered so that onScroll triggers loading only during a drag or fling, not while the list
     * is idle.
     */
    private int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;

    @Override
    protected void setUpView(View view) {
        final ListView listView = (ListView) view;
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int state) {
                scrollState = state;
                if (onCallbackScrollListener != null) {
                    onCallbackScrollListener.onScrollStateChanged(view, state);
                }
                // Catches a scroll that stops with the last row already on screen; the list's
                // count includes the footer view.
                if (state == SCROLL_STATE_IDLE && view.getCount() > 0
                        && view.getLastVisiblePosition() >= view.getCount() - 1) {
                    tryToLoadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (onCallbackScrollListener != null) {
                    onCallbackScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                if (scrollState != SCROLL_STATE_IDLE && totalItemCount > 0
                        && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    tryToLoadMore();
                }
            }
        });
    }

    @Override
    protected void addFooterView(View footer) {
        ((ListView) attachedView).addFooterView(footer);
    }

    @Override
    protected void removeFooterView(View footer) {
        ((ListView) attachedView).removeFooterView(footer);
    }
}
