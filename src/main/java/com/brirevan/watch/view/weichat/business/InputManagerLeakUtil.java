/*
 * Breaks references that the system InputMethodManager keeps to views of a given context, so that
 * context can be garbage collected. fixInputMethodLeak runs clearLeakedFields on an RxJava IO
 * thread. That method reads the manager's view fields by reflection and sets each one to null when
 * its view belongs to the target context. Failures are only logged.
 */
package com.brirevan.watch.view.weichat.business;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.brirevan.log.LogUtil;

import java.lang.reflect.Field;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class InputManagerLeakUtil {
    private static final String TAG = "InputManagerLeakUtil";

    /**
     * 处理 InputMethodManager 持有Activity的泄露问题
     */
    public static void fixInputMethodLeak(final Context context) {
        // subscribeOn(Schedulers.io()) moves the reflection work off the calling thread. The
        // subscriber only logs errors.
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                clearLeakedFields(context);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Subscriber<Object>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e(e);
            }

            @Override
            public void onNext(Object o) {

            }
        });

    }

    private static void clearLeakedFields(Context context) {
        if (context == null) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager == null) {
            return;
        }

        // The fields are checked in this order. A field holding a View from another context ends
        // the loop, so later fields are left as they are. Null and non-View values are skipped.
        String[] destroyInputServeres = new String[]{"mCurRootView", "mServedView", "mNextServedView"};
        for (String destroyInputServere : destroyInputServeres) {
            try {
                // A field missing on this platform throws. The error is logged and the loop goes
                // on to the next name.
                Field field = inputMethodManager.getClass().getDeclaredField(destroyInputServere);
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }
                Object obj = field.get(inputMethodManager);
                if (obj != null && obj instanceof View) {
                    View view = (View) obj;
                    if (view.getContext() == context) { // 被InputMethodManager持有引用的context是想要目标销毁的
                        field.set(inputMethodManager, null); // 置空，破坏掉path to gc节点
                    } else {
                        LogUtil.d(TAG, "fixInputMethodManagerLeak break, context is not suitable, get_context="
                                + view.getContext() + " dest_context=" + context);
                        break;
                    }
                }
            } catch (Throwable t) {
                LogUtil.e(t);
            }
        }
    }
}
