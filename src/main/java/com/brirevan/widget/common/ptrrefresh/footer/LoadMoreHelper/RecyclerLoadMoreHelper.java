/*
 * Connects a RecyclerView's scroll events to the base load-more checks and inserts the footer
 * through the wrapping ClassicRecyclerAdapter.
 */
package com.brirevan.widget.common.ptrrefresh.footer.LoadMoreHelper;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brirevan.widget.common.ptrrefresh.adpter.ClassicRecyclerAdapter;

/**
 * Load-more for a RecyclerView, whose adapter must be a {@link ClassicRecyclerAdapter} set before
 * attachToView: the footer is one of its footers.
 */
public class RecyclerLoadMoreHelper extends LoadMoreHelper {

    @Override
    protected void setUpView(View view) {
        RecyclerView recyclerView = (RecyclerView) view;
        // Fails before any footer is added, since attachToView calls setUpView first;
        // addFooterView and removeFooterView cast the adapter without checking.
        if (!(recyclerView.getAdapter() instanceof ClassicRecyclerAdapter)) {
            throw new IllegalStateException("RecyclerLoadMoreHelper needs a ClassicRecyclerAdapter");
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The idle state covers a scroll that stops at the end. onScrolled with dy > 0
                // catches reaching the end while moving down, and upward scrolls never start a
                // load.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && isLastItemShown(recyclerView)) {
                    tryToLoadMore();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 && isLastItemShown(recyclerView)) {
                    tryToLoadMore();
                }
            }
        });
    }

    private static boolean isLastItemShown(RecyclerView recyclerView) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // Only LinearLayoutManager and its subclasses, such as GridLayoutManager, are checked;
        // other layout managers never trigger loading by scroll.
        if (!(manager instanceof LinearLayoutManager) || adapter == null || adapter.getItemCount() == 0) {
            return false;
        }
        // The count includes the footer: 20 items plus the footer give 21, so this holds once
        // position 20 is visible.
        return ((LinearLayoutManager) manager).findLastVisibleItemPosition() >= adapter.getItemCount() - 1;
    }

    @Override
    protected void addFooterView(View footer) {
        adapter().addFooter(footer);
    }

    @Override
    protected void removeFooterView(View footer) {
        adapter().removeFooter(footer);
    }

    private ClassicRecyclerAdapter adapter() {
        return (ClassicRecyclerAdapter) ((RecyclerView) attachedView).getAdapter();
    }
}
