/*
 * Adapter base whose head portrait count, 0 unless overridden, selects the alpha curve in
 * AnimUpdateHelper.
 */
package com.brirevan.widget.phone.headportraitanim;

import android.support.v7.widget.RecyclerView;

/**
 * {@hide} recyclerView的adapter祖先类
 */
public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> {

    public int getHeadPortraitCount() {
        return 0;
    }
}
