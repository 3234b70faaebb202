/*
 * Callback for a tap on a single chart entry, giving its set and entry index, its value as an int
 * and its screen rectangle.
 */
package com.brirevan.watch.view.widget.sportview.listener;

import android.graphics.Rect;

/**
 * A chart entry was tapped: its set, its index, its value and the area it covers.
 */
public interface OnEntryClickListener {

    void onClick(int setIndex, int entryIndex, int value, Rect rect);
}
