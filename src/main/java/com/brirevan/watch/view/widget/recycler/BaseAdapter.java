package com.brirevan.watch.view.widget.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of items of type T with holders of type H: subclasses say
 * the view type of a position and make and fill their holders; the list is replaced with
 * fillList and one item with updateItem.
 */
public abstract class BaseAdapter<T, H extends BaseHolder> extends RecyclerView.Adapter<H> {

    protected final Context context;
    private final List<T> dataList = new ArrayList<>();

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
        if (position >= 0 && position < dataList.size()) {
            dataList.set(position, item);
            notifyItemChanged(position);
        }
    }

    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return getCustomViewType(position);
    }

    @Override
    public H onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateCustomViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(H holder, int position) {
        onBindCustomViewHolder(holder, position);
    }

    public abstract int getCustomViewType(int position);

    public abstract H onCreateCustomViewHolder(ViewGroup parent, int customViewType);

    public abstract void onBindCustomViewHolder(H holder, int position);
}
