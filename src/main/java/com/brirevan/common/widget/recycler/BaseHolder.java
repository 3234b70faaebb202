/*
 * Wraps a RecyclerView item view and caches child views by id, so a recycled row calls
 * findViewById once per id instead of on every bind.
 */
package com.brirevan.common.widget.recycler;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 基本Holder
 */
public class BaseHolder extends RecyclerView.ViewHolder {

    /**
     * Maps view id to the child found under itemView; a null result is stored as null and is
     * searched for again on the next call.
     */
    private SparseArray<View> viewArray = new SparseArray<>();

    public BaseHolder(ViewGroup parent, @LayoutRes int res) {
        // Inflates with attachToRoot false, because RecyclerView attaches the item view itself.
        super(LayoutInflater.from(parent.getContext()).inflate(res, parent, false));
    }

    public BaseHolder(View itemView) {
        super(itemView);
    }

    public <T extends View> T getView(@IdRes int id) {
        View view = viewArray.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            viewArray.put(id, view);
        }
        // The cast is unchecked, so asking for the wrong view type throws ClassCastException where
        // the caller assigns the result.
        return (T) view;
    }

    protected Context getContext() {
        return itemView.getContext();
    }
}
