/*
 * Row holder for BaseAdapter. It is the common widget holder under the name the watch screens use,
 * and it only passes its constructors on, either inflating a layout into the parent or wrapping a
 * view that already exists.
 */
package com.brirevan.watch.view.widget.recycler;

import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;

/**
 * Row holder of {@link BaseAdapter}: the common widget holder (inflates a row layout into the
 * parent, caches looked-up views) under the name the watch screens use.
 */
public class BaseHolder extends com.brirevan.common.widget.recycler.BaseHolder {

    public BaseHolder(ViewGroup parent, @LayoutRes int res) {
        super(parent, res);
    }

    public BaseHolder(View itemView) {
        super(itemView);
    }
}
