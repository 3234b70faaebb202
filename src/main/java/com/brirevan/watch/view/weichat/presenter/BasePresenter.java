/*
 * Gives each presenter a view reference and the application context; onDestroy drops the view,
 * which is why subclasses check view for null before touching it.
 */
package com.brirevan.watch.view.weichat.presenter;

import android.content.Context;

import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.view.weichat.iview.IView;

/**
 * Presenter基类
 *
 */
public abstract class BasePresenter<T extends IView> {

    //Presenter持有View的引用
    protected T     view;
    //Application上下文
    protected Context mApplicationContext;

    public BasePresenter(T view) {
        this.view = view;
        mApplicationContext = XtcApplication.getContext();
    }

    /**
     * 释放View的引用，子类重写该方法时需要调用父类实现
     */
    public void onDestroy() {
        view = null;
    }

}
