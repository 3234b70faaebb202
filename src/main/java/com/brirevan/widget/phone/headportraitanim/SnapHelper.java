/*
 * Wraps one support library snap helper and forwards attachToRecyclerView to it, so a subclass
 * only chooses which helper to pass in.
 */
package com.brirevan.widget.phone.headportraitanim;

import android.support.v7.widget.RecyclerView;

/**
 * Snaps a RecyclerView to an item when a scroll or fling ends; the snapping rule comes from the
 * support library helper handed in by the subclass.
 */
public abstract class SnapHelper {

    /**
     * Set once by the constructor; all snapping state lives inside this helper.
     */
    private final android.support.v7.widget.SnapHelper helper;

    protected SnapHelper(android.support.v7.widget.SnapHelper helper) {
        this.helper = helper;
    }

    /**
     * The RecyclerView must have no fling listener yet; null detaches.
     */
    public void attachToRecyclerView(RecyclerView recyclerView) {
        helper.attachToRecyclerView(recyclerView);
    }
}
