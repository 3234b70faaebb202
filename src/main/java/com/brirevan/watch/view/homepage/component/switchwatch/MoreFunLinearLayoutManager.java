/*
 * A LinearLayoutManager whose vertical scrolling can be turned off: setScrollEnabled flips a flag
 * that canScrollVertically checks before deferring to the normal answer.
 */
package com.brirevan.watch.view.homepage.component.switchwatch;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Vertical layout of the "more" page's function list whose scrolling can be switched off (while
 * the watch switcher is managed).
 */
public class MoreFunLinearLayoutManager extends LinearLayoutManager {

    private boolean scrollEnabled = true;

    public MoreFunLinearLayoutManager(Context context) {
        super(context);
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        // Returning false here makes the RecyclerView ignore vertical drags and flings; scrolling
        // starts enabled by default.
        return scrollEnabled && super.canScrollVertically();
    }
}
