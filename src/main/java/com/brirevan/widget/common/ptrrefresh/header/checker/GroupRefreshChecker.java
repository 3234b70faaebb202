package com.brirevan.widget.common.ptrrefresh.header.checker;

import android.view.View;
import android.view.ViewGroup;

import com.brirevan.widget.common.ptrrefresh.layout.BaseFrameLayout;

/**
 * For content made of several views: a pull may start only when neither the content nor any
 * shown view inside it can scroll further up.
 */
public abstract class GroupRefreshChecker implements RefreshChecker {

    @Override
    public boolean checkCanDoRefresh(BaseFrameLayout frame, View content, View header) {
        return !canScrollUp(content);
    }

    private static boolean canScrollUp(View view) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(-1)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScrollUp(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
