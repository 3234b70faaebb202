/*
 * Gives subscribers no-op callbacks so they only override what they need.
 */
package com.brirevan.http.business;

import com.brirevan.log.LogUtil;

import rx.Subscriber;

/**
 * 订阅者基类：所有回调都有空实现，错误只写日志，子类按需覆写
 */
public class BaseSubscriber<T> extends Subscriber<T> {

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCompleted() {

    }

    /**
     * Errors are logged and then dropped, never rethrown.
     */
    @Override
    public void onError(Throwable e) {
        LogUtil.e(e);
    }

    @Override
    public void onNext(T t) {

    }
}
