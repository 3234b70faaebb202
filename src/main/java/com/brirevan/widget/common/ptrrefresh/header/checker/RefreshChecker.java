package com.brirevan.widget.common.ptrrefresh.header.checker;

import android.view.View;

import com.brirevan.widget.common.ptrrefresh.layout.BaseFrameLayout;

/**
 * Decides whether a pull may start and does the refresh; the refresh ends with
 * {@link BaseFrameLayout#refreshComplete(boolean)}.
 */
public interface RefreshChecker {

    boolean checkCanDoRefresh(BaseFrameLayout frame, View content, View header);

    void onRefreshBegin(BaseFrameLayout frame);
}
