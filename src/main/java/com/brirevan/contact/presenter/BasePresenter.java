/*
 * Base for presenters: it holds the attached view and the application context from BuildConfigApi,
 * and onDestroy clears the view, so subclasses must null-check it afterwards.
 */
package com.brirevan.contact.presenter;

import android.content.Context;

import com.brirevan.common.api.BuildConfigApi;
import com.brirevan.contact.view.IView;

public abstract class BasePresenter<T extends IView> {

    protected T view;
    protected Context mApplicationContext;

    public BasePresenter(T view) {
        this.view = view;
        mApplicationContext = BuildConfigApi.getApplicationContext();
    }

    /**
     * Called when the view is detach
     */
    public void onDestroy() {
        view = null;
    }
}
