/*
 * Opens the debug screen by starting DebugMainActivity as a new task, with entryType passed along
 * as an extra.
 */
package com.brirevan.component.serviceimpl;

import android.content.Context;
import android.content.Intent;

import com.brirevan.component.api.settings.IDebugService;
import com.brirevan.settings.debug.DebugMainActivity;

/**
 * 展示调试页面的模块
 */
public class DebugServiceImpl implements IDebugService {
	@Override
	public void startDebugActivity(Context context, int entryType) {
		Intent intent = new Intent(context, DebugMainActivity.class);
		// The NEW_TASK flag lets the start succeed even when context is not an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("enter_debug_view_type", entryType);
		context.startActivity(intent);
	}
}
