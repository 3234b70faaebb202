/*
 * Base for presenters: holds the view until onDestroy sets it to null, and takes the application
 * context from BuildConfigApi at construction.
 */
package com.brirevan.watchappmanager.presenter;

import android.content.Context;

import com.brirevan.common.api.BuildConfigApi;

/**
 * 描述:mvp模式中Presenter的基类
 *
 */
public abstract class BasePresenter<T extends IView> {

	protected T view;     //mvp中的View
	protected Context mApplicationContext;   //Application上下文

	public BasePresenter(T view) {
		this.view = view;
		mApplicationContext = BuildConfigApi.getApplicationContext();
	}

	public void onDestroy() {
		view = null;
	}
}
