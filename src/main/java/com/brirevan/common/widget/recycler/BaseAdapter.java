/*
 * Keeps its own list of items and hands the RecyclerView calls for view type, holder creation and
 * binding to three abstract methods that a subclass fills in.
 */
package com.brirevan.common.widget.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of items; subclasses make and fill the holders.
 */
public abstract class BaseAdapter extends RecyclerView.Adapter<BaseHolder> {

    protected Context context;
    /**
     * Items are held as Object, so subclasses cast what getItem returns.
     */
    protected final List<Object> dataList = new ArrayList<>();

    public BaseAdapter(Context context) {
        this.context = context;
    }

    /**
     * The given items are copied in, so later changes to the caller's list are not seen; null
     * leaves the adapter empty.
     */
    public BaseAdapter(Context context, List<?> dataList) {
        this.context = context;
        if (dataList != null) {
            this.dataList.addAll(dataList);
        }
    }

    /**
     * Replaces the items and redraws.
     */
    public void fillList(List<?> list) {
        // A null list simply empties the adapter; notifyDataSetChanged then rebinds every row.
        dataList.clear();
        if (list != null) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside 0 to getItemCount() - 1.
     */
    public Object getItem(int position) {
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
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCustomViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        bindCustomViewHolder(holder, position);
    }

    public abstract int getCustomViewType(int position);

    public abstract BaseHolder createCustomViewHolder(ViewGroup parent, int viewType);

    public abstract void bindCustomViewHolder(BaseHolder holder, int position);
}
