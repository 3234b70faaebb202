package com.brirevan.widget.common.ptrrefresh.header.checker;

import android.view.View;

import com.brirevan.widget.common.ptrrefresh.layout.BaseFrameLayout;

/**
 * A pull may start once the content cannot scroll further up.
 */
public abstract class DefaultRefreshChecker implements RefreshChecker {

    public static boolean canChildScrollUp(View view) {
        return view != null && view.canScrollVertically(-1);
    }

    @Override
    public boolean checkCanDoRefresh(BaseFrameLayout frame, View content, View header) {
        return !canChildScrollUp(content);
    }
}
