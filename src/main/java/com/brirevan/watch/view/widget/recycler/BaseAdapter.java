/*
 * Adapter positions are headers first, then items. Every method that takes a position subtracts
 * the number of headers to find the item index. getItemViewType gives each header a type of its
 * own, numbered up from Integer.MIN_VALUE, and onCreateViewHolder recognises that range and wraps
 * the stored header view. All other positions go to the subclass's abstract methods with the
 * header offset still included.
 */
package com.brirevan.watch.view.widget.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of items of type T with holders of type H: subclasses say
 * the view type of a position and make and fill their holders; the list is replaced with
 * fillList and one item with updateItem. Header views added with addHeaderView take the first
 * positions; positions given to and taken from subclasses are adapter positions, headers included.
 */
public abstract class BaseAdapter<T, H extends BaseHolder> extends RecyclerView.Adapter<H> {

    protected final Context context;
    /**
     * The adapter's own copy of the items. Lists passed in are copied, so later changes to those
     * lists are not seen.
     */
    private final List<T> dataList = new ArrayList<>();
    private final List<View> headerViews = new ArrayList<>();
    /** View types of the header rows: below any type a subclass returns. */
    private static final int HEADER_VIEW_TYPE = Integer.MIN_VALUE;

    public BaseAdapter(Context context) {
        this.context = context;
    }

    public BaseAdapter(Context context, List<T> dataList) {
        this.context = context;
        if (dataList != null) {
            this.dataList.addAll(dataList);
        }
    }

    /** Replaces the items (a null list empties the adapter). */
    public void fillList(List<T> list) {
        dataList.clear();
        if (list != null) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /** Replaces the item at the position and redraws its row. */
    public void updateItem(int position, T item) {
        // Example: with 2 headers, position 3 is item index 1. Header positions and positions past
        // the end are ignored without notifying.
        int index = position - headerViews.size();
        if (index >= 0 && index < dataList.size()) {
            dataList.set(index, item);
            notifyItemChanged(position);
        }
    }

    /** Adds a view shown above the items. */
    public void addHeaderView(View header) {
        headerViews.add(header);
        // A new header goes after the existing headers, so every item moves down by one position.
        notifyItemInserted(headerViews.size() - 1);
    }

    /** The items (the live list). */
    public List<T> getAllData() {
        // Changes made through this list do not notify the RecyclerView, so the caller must call a
        // notify method after making them.
        return dataList;
    }

    /** Adds the item after the last one. */
    public void appendItem(T item) {
        dataList.add(item);
        // The item's adapter position is the new count − 1, with the headers included.
        notifyItemInserted(getItemCount() - 1);
    }

    /** Removes the item at the position. */
    public void removeItem(int position) {
        int index = position - headerViews.size();
        if (index >= 0 && index < dataList.size()) {
            dataList.remove(index);
            notifyItemRemoved(position);
        }
    }

    public T getItem(int position) {
        // Only valid for item positions. A header position gives a negative index, and
        // ArrayList.get throws for it.
        return dataList.get(position - headerViews.size());
    }

    @Override
    public int getItemCount() {
        return headerViews.size() + dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerViews.size()) {
            // Example: with 2 headers, positions 0 and 1 get the types Integer.MIN_VALUE and
            // Integer.MIN_VALUE + 1.
            return HEADER_VIEW_TYPE + position;
        }
        return getCustomViewType(position);
    }

    @Override
    @SuppressWarnings("unchecked")
    public H onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= HEADER_VIEW_TYPE && viewType < HEADER_VIEW_TYPE + headerViews.size()) {
            // The holder wraps the same header view instance that addHeaderView stored.
            return (H) new BaseHolder(headerViews.get(viewType - HEADER_VIEW_TYPE));
        }
        return onCreateCustomViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(H holder, int position) {
        if (position < headerViews.size()) {
            // Header rows have nothing to bind, and their view is shown as it was given.
            return;
        }
        // The subclass receives the adapter position. getItem(position) turns it back into the
        // item.
        onBindCustomViewHolder(holder, position);
    }

    public abstract int getCustomViewType(int position);

    public abstract H onCreateCustomViewHolder(ViewGroup parent, int customViewType);

    public abstract void onBindCustomViewHolder(H holder, int position);
}
