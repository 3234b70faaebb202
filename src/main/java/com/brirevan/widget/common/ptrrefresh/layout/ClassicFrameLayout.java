/*
 * Pull-to-refresh container that builds one NewSuccRefreshHeader in every constructor, shows it as
 * the header view and registers it as a refresh handler, and getHeader returns that same instance
 * for further setup.
 */
package com.brirevan.widget.common.ptrrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;

import com.brirevan.widget.common.ptrrefresh.header.NewSuccRefreshHeader;

public class ClassicFrameLayout extends BaseFrameLayout {

	private NewSuccRefreshHeader mPtrClassicHeader;

	public ClassicFrameLayout(Context context) {
		super(context);
		initViews();
	}

	public ClassicFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public ClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	private void initViews() {
		mPtrClassicHeader = new NewSuccRefreshHeader(getContext());
		setHeaderView(mPtrClassicHeader);
		// Without this registration the header would be shown but would get no refresh-handler
		// callbacks from the base layout.
		addUIRefreshHandler(mPtrClassicHeader);
	}

	public NewSuccRefreshHeader getHeader() {
		return mPtrClassicHeader;
	}
}
