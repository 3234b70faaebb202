/*
 * Wraps another RecyclerView adapter and puts fixed header views before its items and footer views
 * after them. Positions map as headers first, then the wrapped items shifted by the header count,
 * then footers. Each added view gets a view type key from a base value, and onCreateViewHolder
 * matches that key back to the stored view. Header and footer rows are never bound, so their
 * content is whatever the view held when added.
 */
package com.brirevan.location.view.widget;

import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class HeaderAndFooterWrapper<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Header keys run 100000, 100001 and so on, and footer keys start at 200000, keeping the two
     * sets apart.
     */
    private static final int HEADER_TYPE_BASE = 100000;
    private static final int FOOTER_TYPE_BASE = 200000;

    private SparseArrayCompat<View> headerViews = new SparseArrayCompat<View>();
    private SparseArrayCompat<View> footerViews = new SparseArrayCompat<View>();

    private RecyclerView.Adapter wrappedAdapter;

    public HeaderAndFooterWrapper(RecyclerView.Adapter adapter) {
        wrappedAdapter = adapter;
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type alone decides whether a row is a header, a footer or a wrapped item, so
        // wrapped types must not collide with the header and footer keys.
        if (headerViews.get(viewType) != null) {
            return ViewHolder.create(parent.getContext(), headerViews.get(viewType));
        } else if (footerViews.get(viewType) != null) {
            return ViewHolder.create(parent.getContext(), footerViews.get(viewType));
        }
        return wrappedAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            // Keys are added in increasing order, so keyAt(position) returns the key of the header
            // added in that position.
            return headerViews.keyAt(position);
        } else if (isFooterPosition(position)) {
            // With 2 headers, 5 items and 1 footer, position 7 gives index 7 - 2 - 5 = 0, which is
            // key 200000.
            return footerViews.keyAt(position - getHeadersCount() - getRealItemCount());
        }
        // Shifts by the header count, so with 2 headers position 3 is the wrapped adapter's
        // position 1.
        return wrappedAdapter.getItemViewType(position - getHeadersCount());
    }

    private int getRealItemCount() {
        return wrappedAdapter.getItemCount();
    }

    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer views are fixed and have nothing to bind.
        if (isHeaderPosition(position)) {
            return;
        } else if (isFooterPosition(position)) {
            return;
        }
        wrappedAdapter.onBindViewHolder(holder, position - getHeadersCount());
    }

    @Override
    public int getItemCount() {
        return getHeadersCount() + getFootersCount() + getRealItemCount();
    }
    
    private boolean isHeaderPosition(int position) {
        return position < getHeadersCount();
    }

    /**
     * Everything at or past the end of the wrapped items is a footer, so the order of checks in
     * callers does not matter for middle rows.
     */
    private boolean isFooterPosition(int position) {
        return position >= getHeadersCount() + getRealItemCount();
    }
    
    public void addHeaderView(View view) {
        // The key is the current size plus the base, so the first header gets 100000 and later
        // ones count up; adding the same view twice stores it twice.
        headerViews.put(headerViews.size() + HEADER_TYPE_BASE, view);
    }

    public void addFooterView(View view) {
        footerViews.put(footerViews.size() + FOOTER_TYPE_BASE, view);
    }

    public int getHeadersCount()
    {
        return headerViews.size();
    }

    public int getFootersCount() {
        return footerViews.size();
    }
    
    
}
