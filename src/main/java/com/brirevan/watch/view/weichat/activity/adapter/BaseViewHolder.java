/*
 * Wraps one RecyclerView row and hands out its child views by id, inflating the row from a layout
 * when given a parent and a layout id; found views are cached so later binds skip the view-tree
 * search.
 */
package com.brirevan.watch.view.weichat.activity.adapter;

import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * RecyclerView 的通用 ViewHolder：由布局创建条目视图，按id查找并缓存子视图
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * Keyed by view id and filled lazily by getView, holding only views that were actually found.
     */
    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(ViewGroup parent, @LayoutRes int layoutId) {
        this(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Returns the child view with this id, or null when the layout has none.
     */
    public View getView(@IdRes int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            // Ids missing from the layout are not cached, so each call for them searches the tree
            // again and returns null.
            view = itemView.findViewById(viewId);
            if (view != null) {
                views.put(viewId, view);
            }
        }
        return view;
    }

    public View getRootView() {
        return itemView;
    }
}
