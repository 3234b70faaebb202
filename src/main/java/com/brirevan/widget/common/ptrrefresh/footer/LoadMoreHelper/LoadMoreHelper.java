/*
 * Base class of the list-specific load-more helpers. attachToView builds the footer through
 * PushLoadMoreView, lets the subclass hook its scroll events, and then inserts the footer.
 * Subclasses call tryToLoadMore when the end is reached; it sets loading, shows progress and calls
 * the listener. loadMoreComplete clears loading and sets the footer text.
 */
package com.brirevan.widget.common.ptrrefresh.footer.LoadMoreHelper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.brirevan.widget.common.ptrrefresh.footer.OnLoadMoreListener;
import com.brirevan.widget.common.ptrrefresh.footer.PushLoadMoreView;

/**
 * Loads the next page when a list is scrolled to its "load more" footer. Loading runs while
 * load-more is enabled, the footer is in the list, there may be more and no load is running;
 * {@link #loadMoreComplete(boolean)} ends it.
 */
public abstract class LoadMoreHelper {

    protected View attachedView;
    protected PushLoadMoreView loadMoreView;
    protected OnLoadMoreListener onLoadMoreListener;
    protected OnCallbackScrollListener onCallbackScrollListener;
    private boolean loadMoreEnable = true;
    private boolean hasMore = true;
    private boolean loading;
    private boolean footerAdded;

    public void attachToView(View view, PushLoadMoreView loadMoreView) {
        this.attachedView = view;
        this.loadMoreView = loadMoreView;
        // The footer must exist before addFooter runs, since addFooter skips a null footer view. A
        // tap on the footer goes through the same checks as scrolling.
        loadMoreView.createFooterView((ViewGroup) view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tryToLoadMore();
            }
        });
        // setUpView runs before the footer is inserted, so a subclass can check its list first.
        setUpView(view);
        addFooter();
    }

    /**
     * Installs the scroll watching on the list.
     */
    protected abstract void setUpView(View view);

    protected abstract void addFooterView(View footer);

    protected abstract void removeFooterView(View footer);

    public void addFooter() {
        // footerAdded stops the same footer from being inserted twice; before attachToView this
        // method does nothing because loadMoreView is null.
        if (!footerAdded && loadMoreView != null && loadMoreView.getFooterView() != null) {
            addFooterView(loadMoreView.getFooterView());
            footerAdded = true;
        }
    }

    public void removeFooter() {
        // footerAdded being true means attachToView has already set loadMoreView, so no null check
        // is needed.
        if (footerAdded) {
            removeFooterView(loadMoreView.getFooterView());
            footerAdded = false;
        }
    }

    /**
     * Turning load-more off also takes the footer out of the list; on puts it back.
     */
    public void setLoadMoreEnable(boolean enable) {
        this.loadMoreEnable = enable;
        if (enable) {
            addFooter();
        } else {
            removeFooter();
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void setOnCallbackScrollListener(OnCallbackScrollListener onCallbackScrollListener) {
        this.onCallbackScrollListener = onCallbackScrollListener;
    }

    /**
     * Ends a load; hasMore false shows "no more" and stops loading until it is called with true.
     */
    public void loadMoreComplete(boolean hasMore) {
        this.loading = false;
        this.hasMore = hasMore;
        if (loadMoreView == null) {
            return;
        }
        if (hasMore) {
            loadMoreView.showNormal();
        } else {
            loadMoreView.showNoMore();
        }
    }

    /**
     * Called by the subclass when the last item of the list is shown.
     */
    protected void tryToLoadMore() {
        if (!loadMoreEnable || !hasMore || loading || !footerAdded) {
            return;
        }
        // loading is set before the listener runs, so a listener that calls loadMoreComplete right
        // away leaves it cleared, and repeated scroll events in the meantime start nothing.
        loading = true;
        loadMoreView.showLoading();
        if (onLoadMoreListener != null) {
            onLoadMoreListener.loadMore();
        }
    }

    /**
     * The list view's scroll events, passed on to the screen.
     */
    public interface OnCallbackScrollListener {
        void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);

        void onScrollStateChanged(AbsListView view, int scrollState);
    }
}
