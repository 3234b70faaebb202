/*
 * Helpers for lifecycle code that holds RxJava 1 subscriptions. A CompositeSubscription that has
 * been unsubscribed at once unsubscribes anything added later, so a fresh one must replace it
 * before reuse.
 */
package com.brirevan.data.common.util;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Rx订阅管理
 */
public final class RxUtil {

    private RxUtil() {
    }

    /**
     * 已取消订阅（或为null）时返回新的CompositeSubscription，否则返回原来的
     */
    public static CompositeSubscription getNewCompositeSubIfUnsubscribed(CompositeSubscription subscription) {
        if (subscription == null || subscription.isUnsubscribed()) {
            return new CompositeSubscription();
        }
        return subscription;
    }

    /**
     * A null subscription is ignored.
     */
    public static void unsubscribeIfNotNull(Subscription subscription) {
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}
