/*
 * Passes a click on to onSafeClick only when more than 600 ms have passed since the last click
 * that was passed on.
 */
package com.brirevan.videocall.utils;

import android.view.View;

import com.brirevan.log.LogUtil;

import java.util.Calendar;

public abstract class NoDoubleClickListener implements View.OnClickListener {
	private static final int minClickInterval = 600;
	private long lastClickTime = 0;
	@Override
	public void onClick(View v) {
		long now = Calendar.getInstance().getTimeInMillis();
		// Ignored clicks leave lastClickTime unchanged: clicks at 1000, 1500 and 1700 ms pass the
		// first and third, since 500 is not over 600 but 700 is.
		if (now - lastClickTime > minClickInterval) {
			lastClickTime = now;
			onSafeClick(v);
			LogUtil.d("点击回调");
		}else {
			LogUtil.w("别点击太快了！");
		}
	}
	public abstract void onSafeClick(View v);
}
