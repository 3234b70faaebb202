/*
 * Ends RxJava streams on demand, by tag and lifecycle event name. bindLifeEvent attaches a stream
 * to a per-tag PublishSubject held in a process-wide map, so that the stream completes at the
 * first matching event. cancelSubscribe pushes an event into that subject. A tag's subject is
 * created on its first bind and no method here removes it, so every stream bound to the same tag
 * shares it.
 */
package com.brirevan.common.util;

import android.support.annotation.NonNull;
import android.support.annotation.StringDef;
import android.text.TextUtils;

import com.brirevan.log.LogUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

public class RxLifeManager {
    private static final String TAG = "RxLifeManager";

    public static final String ON_STOP = "on_stop";
    public static final String ON_DESTROY = "on_destroy";
    public static final String ON_PAUSE = "on_pause";

    private RxLifeManager() {
    }

    private static class SingletonHolder {
        private static final RxLifeManager INSTANCE = new RxLifeManager();
    }

    public static RxLifeManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private ConcurrentHashMap<String, PublishSubject> mLifeList = new ConcurrentHashMap<>();


    /**
     * description：与rxjava绑定生命周期事件,用法参考：
     * <pre>
     *  Observable.just(1).compose(RxLifeManager.getInstance()
                .bindLifeEvent(getComponentName().toString(), RxLifeManager.ON_DESTROY)).subscribe(action1);
     * </pre>
     *
     * @param tag          tag
     * @param lifeCallback 哪个生命周期方法取消订阅
     */
    public <T> Observable.Transformer<T, T> bindLifeEvent(@NonNull final String tag, @ActivityLifeEvent final String lifeCallback) {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> tObservable) {
                // This runs when compose applies the transformer, so the subject exists before any
                // event for the tag can be sent.
                PublishSubject<String> subject = mLifeList.get(tag);
                if (subject == null) {
                    subject = PublishSubject.create();
                    mLifeList.put(tag, subject);
                    LogUtil.d(TAG, "put cancel tag:" + tag);
                }
                // takeFirst ignores other events, so a stream bound to ON_DESTROY keeps running
                // after cancelSubscribe(tag, ON_PAUSE) and completes only on ON_DESTROY. At that
                // point takeUntil unsubscribes from the source.
                return tObservable.takeUntil(subject.takeFirst(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String lifeEvent) {
                        boolean result = lifeEvent.equals(lifeCallback);
                        if (result) {
                            LogUtil.d(TAG, tag + " LifeCycleEvent " + lifeEvent + " is cancel:" + result);
                        }
                        return result;
                    }
                }));
            }
        };

    }

    /**
     * 取消订阅，相应的Observable必须调用过 {@link #bindLifeEvent(String, String)}
     *
     * @param tag tag
     */
    public void cancelSubscribe(String tag, @ActivityLifeEvent String lifeCallback) {
        if (TextUtils.isEmpty(tag)) {
            LogUtil.w(TAG, "tag is null");
            return;
        }

        PublishSubject<String> subject = mLifeList.get(tag);
        if (subject == null) {
            return;
        }
        LogUtil.d(TAG, tag + " is cancel:" + lifeCallback);
        // PublishSubject reaches only its current subscribers, so a bound stream that has not been
        // subscribed yet misses this event and is not cancelled by it.
        subject.onNext(lifeCallback);
    }

    /**
     * The annotation is kept only in source, so only lint checks the allowed values at call sites.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({ON_STOP, ON_DESTROY, ON_PAUSE})
    public @interface ActivityLifeEvent {
    }
}
