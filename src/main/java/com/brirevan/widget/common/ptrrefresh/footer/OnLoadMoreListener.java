/*
 * Implemented by whatever fetches the next page for a LoadMoreHelper.
 */
package com.brirevan.widget.common.ptrrefresh.footer;

/**
 * Asked for the next page when the list reaches its footer; answer with
 * LoadMoreHelper.loadMoreComplete.
 */
public interface OnLoadMoreListener {
    void loadMore();
}
