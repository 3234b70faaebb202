/*
 * Caches child views per row by storing a SparseArray keyed by view id in the row's tag. Repeated
 * lookups then skip findViewById.
 */
package com.brirevan.watch.view.schoolguard.adapter;

import android.util.SparseArray;
import android.view.View;

public class ViewHolder {
    @SuppressWarnings("unchecked")
    public static <T extends View> T findCachedView(View view, int id) {
        // Takes over the row's tag. A row whose tag holds any other type fails this cast, so
        // adapters using this helper must not set their own tag.
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            view.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        // A missing child is stored as null and looked up again on each call.
        if (childView == null) {
            childView = view.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }

}
