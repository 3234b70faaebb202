/*
 * Holds one process-wide IntegralSubject and lets observers attach to or detach from it, giving
 * each observer its callback before attaching. getInstance must run before any other use, because
 * it creates both the singleton and the subject.
 */
package com.brirevan.watch.service.paradise.event;

import android.content.Context;

import com.brirevan.watch.service.paradise.observer.callback.IIntegralEventCallBack;
import com.brirevan.watch.service.paradise.observer.concreteobserver.IntegralObserver;
import com.brirevan.watch.service.paradise.observer.concretesuject.IntegralSubject;

/**
 * @desc : 积分观察者管理类
 */
public class IntegralManager {

    public static final String H5_SIGN = "h5Sign";

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile IntegralManager instance;
    private static IntegralSubject subject;

    public static final int MODE_DEFAULT = 0;
    public static final int MODE_SHOW = 1;
    public static final int MODE_HIDE = 2;
    public static final int ERROR_CODE_NOT_FOUND = 101050;
    public static final int DEFAULT_VALUE = 0;

    private IntegralManager(){}

    public static IntegralManager getInstance(Context context) {
        if (instance == null) {
            synchronized (IntegralManager.class) {
                if (instance == null) {
                    // Only the first call's context is used, and only its application context, so
                    // the subject never keeps an Activity alive.
                    subject = new IntegralSubject(context.getApplicationContext());
                    instance = new IntegralManager();
                }
            }
        }
        return instance;
    }

    /**
     * Never null here, because an instance exists only after getInstance has created the subject.
     */
    public IntegralSubject getSubject() {
        return subject;
    }

    public void registerObserver(IntegralObserver observer, IIntegralEventCallBack callBack) {
        // The callback is set before attaching, so the observer already has it once the subject
        // can reach it. On unregister the callback is cleared before the observer is detached.
        observer.setCallback(callBack);
        subject.attach(observer);
    }

    public void unregisterObserver(IntegralObserver observer) {
        observer.setCallback(null);
        subject.detach(observer);
    }
}
