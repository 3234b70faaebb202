/*
 * Generic list adapter that keeps its own copy of the item list and lets subclasses build rows
 * through getItemView. After each row is built, getView attaches the click listeners registered
 * per child-view id. Each callback receives the row, the clicked child, the position and the item.
 * Subclasses read dataList and mInflater directly.
 */
package com.brirevan.watch.view.schoolguard.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class BaseListAdapter<E> extends BaseAdapter {

    public List<E> dataList = new ArrayList<>();
    /**
     * Maps a child view resource id to its click callback. It stays null until the first
     * registration.
     */
    public Map<Integer, onInternalClickListener> onInternalClickListeners;
    public Context mContext;
    public LayoutInflater mInflater;

    /**
     * The caller's list is copied, so later changes to that list do not reach the adapter. Passing
     * null starts the adapter empty.
     */
    public BaseListAdapter(Context context, List<E> data) {
        mContext = context;
        if (data != null) {
            dataList.clear();
            dataList.addAll(data);
        }
        mInflater = LayoutInflater.from(mContext);
    }

    public List<E> getDataList() {
        return dataList;
    }

    /**
     * A null list keeps the current items but still triggers a refresh.
     */
    public void setData(List<E> data) {
        if (data != null) {
            dataList.clear();
            dataList.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Duplicates are checked with equals, so an item already present is not added twice. The
     * refresh happens either way.
     */
    public void add(E data) {
        if (!dataList.contains(data)) {
            dataList.add(data);
        }
        notifyDataSetChanged();
    }

    /**
     * An out-of-range position is ignored. This method does not notify the list view, so the
     * caller must refresh to show the change.
     */
    public void updateItem(int position, E item) {
        if (getCount() > position) {
            dataList.set(position, item);
        }
    }

    public void replaceData(List<E> dataList) {
        this.dataList.clear();
        this.dataList.addAll(dataList);
        notifyDataSetChanged();
    }

    public void remove(int position) {
        dataList.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Listeners are bound again on every call, because a recycled row still holds the
        // callbacks, position and item of its previous use.
        View view = getItemView(position, convertView, parent);
        bindClickListeners(view, position, dataList.get(position));
        return view;
    }

    public abstract View getItemView(int position, View convertView, ViewGroup parent);

    private void bindClickListeners(final View parentView, final Integer position, final Object item) {
        if (onInternalClickListeners != null) {
            Set<Integer> keys = onInternalClickListeners.keySet();
            for (final Integer key : keys) {
                // Ids missing from this row layout are skipped. A listener registered after the
                // rows are shown takes effect on their next getView.
                View view = parentView.findViewById(key);
                final onInternalClickListener listener = onInternalClickListeners.get(key);
                if (view != null && listener != null) {
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.OnClickListener(parentView, v, position, item);
                        }
                    });
                }
            }
        }
    }

    public void setOnInternalClickListener(Integer resourceId, onInternalClickListener OnClickListener) {
        if (onInternalClickListeners == null) {
            onInternalClickListeners = new HashMap<>();
        }
        onInternalClickListeners.put(resourceId, OnClickListener);
    }

    public interface onInternalClickListener {
        void OnClickListener(View parentV, View v, Integer position, Object item);
    }
}
