/*
 * Filters out rapid repeat clicks: onClick forwards to the subclass hook onNoDoubleClick only when
 * enough time has passed since the last accepted click.
 */
package com.brirevan.watch.view.account.talent.utils;

import android.view.View;

import com.brirevan.log.LogUtil;

import java.util.Calendar;

public abstract class NoDoubleClickListener implements View.OnClickListener{

    private static final int MIN_CLICK_INTERVAL = 600;
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // The comparison is strictly greater, so a click exactly 600 ms after the last accepted
        // one is still dropped; rejected clicks leave lastClickTime unchanged.
        if (currentTime - lastClickTime > MIN_CLICK_INTERVAL) {
            lastClickTime = currentTime;
            onNoDoubleClick(v);
            LogUtil.d("点击回调");
        } else {
            LogUtil.w("别点击太快了！");
        }

    }

    public abstract void onNoDoubleClick(View v);
}
