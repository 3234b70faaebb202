/*
 * Callback for a confirmed single tap, with x and y in the view's own coordinates.
 */
package com.brirevan.common.widget.photoview;

import android.view.View;

/**
 * Told of a single tap on the photo, with its position in the view.
 */
public interface OnViewTapListener {
    void onViewTap(View view, float x, float y);
}
