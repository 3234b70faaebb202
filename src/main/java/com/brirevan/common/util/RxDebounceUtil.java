/*
 * Keeps one debounced RxJava stream per string tag in a process-wide singleton. debounce or
 * debounceAsync must be called first to register a tag: it subscribes the caller's Subscriber and
 * stores the stream's emitter in the shared map. start then pushes values into that emitter, and
 * the caller sees only the last value once the stream has been quiet for the given time. remove
 * completes the stream and frees the tag so it can be registered again.
 */
package com.brirevan.common.util;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.brirevan.log.LogUtil;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 防抖动    [相同]事件，在指定的时间间隔内只响应最后一次事件，如果  [相同]事件在间隔期内频繁触发，会重置计时器
 * description：防抖动事件
 */
public class RxDebounceUtil {

    private static final String TAG = "RxDebounceUtil";


    private RxDebounceUtil() {
    }

    private static class SingletonHolder {
        private static final RxDebounceUtil INSTANCE = new RxDebounceUtil();
    }

    public static RxDebounceUtil getInstance() {
        return RxDebounceUtil.SingletonHolder.INSTANCE;
    }

    /**
     * Maps each tag to the inner emitter Subscriber. An entry is added during subscribe in
     * debounce or debounceAsync and removed only by remove.
     */
    private ConcurrentHashMap<String, Subscriber<Object>> mSubscriberList = new ConcurrentHashMap<>();

    /**
     * 把当前Rxjava 订阅事件挂在内存队列之中
     *
     * @param tag      root标记，用于定位rxjava
     */
    public RxDebounceUtil debounce(@NonNull final String tag, final long sec, final TimeUnit timeUnit,
                                    Subscriber subscriber) {
        if (TextUtils.isEmpty(tag)) {
            LogUtil.w(TAG, "tag is null");
            return this;
        }

        // subscribe runs OnSubscribe synchronously, so the put happens inside this lock and the
        // check and registration are atomic across threads. A later call with a tag already in the
        // map is ignored, and its subscriber is never subscribed.
        synchronized (mSubscriberList) {
            if (mSubscriberList.get(tag) == null) {
                // Example: with sec 300 and TimeUnit.MILLISECONDS, start calls at 0, 100 and 200
                // ms deliver only the third value, at about 500 ms, on the main thread.
                Observable.create(new Observable.OnSubscribe<Object>() {
                    @Override
                    public void call(Subscriber<? super Object> subscriber) {
                        mSubscriberList.put(tag, (Subscriber<Object>) subscriber);
                    }
                }).debounce(sec, timeUnit)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(subscriber);
            }
        }

        return this;
    }

    /***
     * 异步消抖处理
     */
    public RxDebounceUtil debounceAsync(@NonNull final String tag, final long sec, final TimeUnit timeUnit,
                                   Subscriber subscriber) {
        if (TextUtils.isEmpty(tag)) {
            LogUtil.w(TAG, "tag is null");
            return this;
        }

        synchronized (mSubscriberList) {
            if (mSubscriberList.get(tag) == null) {
                // Same as debounce, except that the surviving value is delivered on the io
                // scheduler instead of the main thread.
                Observable.create(new Observable.OnSubscribe<Object>() {
                    @Override
                    public void call(Subscriber<? super Object> subscriber) {
                        mSubscriberList.put(tag, (Subscriber<Object>) subscriber);
                    }
                }).debounce(sec, timeUnit)
                        .observeOn(Schedulers.io())
                        .subscribe(subscriber);
            }
        }

        return this;
    }


    /**
     * 使用tag 查找正确的Rxjava  调用 onNext()
     *
     * @param tag  root标记，用于定位rxjava
     * @param info 信息
     */
    public void start(String tag, Object info) {

        if (TextUtils.isEmpty(tag)) {
            LogUtil.w(TAG, "tag is null");
            return;
        }

        if (mSubscriberList != null && mSubscriberList.size() > 0) {
            Subscriber<Object> subscriber = mSubscriberList.get(tag);
            // An unregistered tag is ignored without a log; the warning below fires only when no
            // tag is registered at all.
            if (subscriber != null) {
                subscriber.onNext(info);
            }
        } else {
            LogUtil.w(TAG, "mSubscriberList == null || mSubscriberList.size() <= 0");
        }
    }

    /**
     * 调用  onCompleted()
     *
     * @param tag  root标记，用于定位rxjava
     */
    public void remove(String tag) {

        if (mSubscriberList != null && mSubscriberList.size() > 0) {
            if (TextUtils.isEmpty(tag)) {
                LogUtil.w(TAG, "tag is null");
                return;
            }
            Subscriber<Object> subscriber = mSubscriberList.get(tag);
            if (subscriber != null) {
                // Completing the emitter ends the debounced stream for its subscriber, and
                // removing the entry afterwards lets the same tag be registered again.
                subscriber.onCompleted();
            }
            LogUtil.d(TAG, "mSubscriberList remove tag," + tag);
            mSubscriberList.remove(tag);
        } else {
            LogUtil.w(TAG, "mSubscriberList == null || mSubscriberList.size() <= 0");
        }
    }


}
