/*
 * Gives a ListView adapter one holder per row: a recycled row hands back the holder stored in its
 * tag, otherwise a new row is inflated, and child views that are looked up are cached by id.
 */
package com.brirevan.common.widget;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Holder for ListView rows: inflates a row once, keeps itself in the row's tag and caches its
 * views by id.
 */
public class ViewHolder {

    /**
     * A miss caches null, so an id that is not in the row is searched for again on every call.
     */
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        // With attachToRoot false the parent supplies layout params, but adding the row to the
        // list is left to the list.
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        convertView.setTag(this);
    }

    /**
     * The holder of a recycled row, or a new row inflated from layoutId.
     */
    public static ViewHolder getHolder(Context context, View convertView, ViewGroup parent, int layoutId) {
        // A recycled row is reused whatever layoutId asks for; a null row, or one tagged with
        // something else, gets a new row.
        if (convertView != null && convertView.getTag() instanceof ViewHolder) {
            return (ViewHolder) convertView.getTag();
        }
        return new ViewHolder(context, parent, layoutId);
    }

    public View get(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }

    public View getConvertView() {
        return convertView;
    }
}
