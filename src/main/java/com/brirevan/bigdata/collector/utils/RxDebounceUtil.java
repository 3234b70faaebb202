/*
 * Keeps one debounced RxJava stream per string tag in a singleton, so a burst of events for a tag
 * reaches the caller's subscriber as only its last value. debounce or debounceAsync builds the
 * stream and stores its emitter under the tag; start pushes values into that emitter; remove
 * completes the stream and frees the tag. Values sent to start for an unregistered tag are
 * dropped.
 */
package com.brirevan.bigdata.collector.utils;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.brirevan.log.LogUtil;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * <p>
 * 处理去抖（防抖处理）工具类
 * 比如用户频繁的点击，只取最后一次动作
 * </p>
 */
public class RxDebounceUtil {
    private static final String TAG = "RxDebounceUtil";
    /**
     * Maps each tag to the emitter captured when its stream is subscribed; entries are added only
     * in that callback and removed only by remove.
     */
    private ConcurrentHashMap<String, Subscriber<Object>> mSubscriberList =
            new ConcurrentHashMap<>();

    private RxDebounceUtil() {
    }

    public static RxDebounceUtil getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 给每组防抖动作创建单独的订阅,添加单独的 tag
     */
    public RxDebounceUtil debounce(@NonNull final String tag,
                                   long milliseconds, TimeUnit unit, Subscriber subscriber) {
        if (TextUtils.isEmpty(tag)) {
            LogUtil.w(TAG, "tag is null");
            return getInstance();
        }
        // An already registered tag is left unchanged, so a later call with another subscriber or
        // delay has no effect until remove clears the tag.
        if (mSubscriberList.get(tag) == null) {
            Observable.create(new Observable.OnSubscribe<Object>() {
                @Override
                public void call(Subscriber<? super Object> e) {
                    // No subscribeOn is applied, so this runs during subscribe and the tag is
                    // registered before debounce returns.
                    mSubscriberList.put(tag, (Subscriber<Object>) e);
                }
            }).debounce(milliseconds, unit).subscribe(subscriber);
        }
        return getInstance();
    }

    /**
     * 给每组防抖动作创建单独的订阅,添加单独的 tag
     */
    public RxDebounceUtil debounceAsync(@NonNull final String tag,
                                   long milliseconds, TimeUnit unit, Subscriber subscriber) {
        if (TextUtils.isEmpty(tag)) {
            LogUtil.w(TAG, "tag is null");
            return getInstance();
        }
        if (mSubscriberList.get(tag) == null) {
            // Same as debounce, except values that pass the quiet period are delivered to the
            // subscriber on an io-scheduler thread.
            Observable.create(new Observable.OnSubscribe<Object>() {
                @Override
                public void call(Subscriber<? super Object> e) {
                    mSubscriberList.put(tag, (Subscriber<Object>) e);
                }
            }).debounce(milliseconds, unit)
                    .observeOn(Schedulers.io())
                    .subscribe(subscriber);
        }
        return getInstance();
    }

    public void start(String tag, Object object) {
        if (TextUtils.isEmpty(tag)) {
            LogUtil.w(TAG, "tag is null");
            return;
        }
        if (mSubscriberList == null || mSubscriberList.size() <= 0) {
            LogUtil.w(TAG, "mSubscriberList == null || mSubscriberList.size() <= 0");
            return;
        }
        Subscriber<Object> subscriber = mSubscriberList.get(tag);
        if (subscriber != null) {
            // Each value restarts the timer: with 500 ms, values at 0, 200 and 400 ms yield only
            // the 400 ms value, at 900 ms.
            subscriber.onNext(object);
        }
    }

    public void remove(String tag) {
        if (mSubscriberList == null || mSubscriberList.size() <= 0) {
            LogUtil.w(TAG, "mSubscriberList == null || mSubscriberList.size() <= 0");
            return;
        }
        if (TextUtils.isEmpty(tag)) {
            LogUtil.w(TAG, "tag is null");
            return;
        }
        Subscriber<Object> subscriber = mSubscriberList.get(tag);
        if (subscriber != null) {
            // Completion makes debounce emit any value still waiting before the subscriber's
            // onCompleted.
            subscriber.onCompleted();
        }
        LogUtil.d(TAG, "mSubscriberList remove tag");
        // Freeing the entry lets a later debounce call register this tag again.
        mSubscriberList.remove(tag);
    }

    private static class SingletonHolder {
        private static final RxDebounceUtil INSTANCE = new RxDebounceUtil();
    }
}
