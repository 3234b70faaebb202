/*
 * Supplies the support library's LinearSnapHelper as the snapping rule of the wrapping SnapHelper.
 */
package com.brirevan.widget.phone.headportraitanim;

/**
 * Snaps the item closest to the centre of the list into the centre.
 */
public class LinearSnapHelper extends SnapHelper {

    public LinearSnapHelper() {
        super(new android.support.v7.widget.LinearSnapHelper());
    }
}
