/*
 * Callback while a finger is on a chart entry; the event argument carries the MotionEvent action
 * alongside the entry data.
 */
package com.brirevan.watch.view.widget.sportview.listener;

import android.graphics.Rect;

/**
 * A finger is on a chart entry (event: the MotionEvent action): its set, index, value and area.
 */
public interface OnEntryTouchListener {

    void onTouch(int setIndex, int entryIndex, int value, int event, Rect rect);
}
