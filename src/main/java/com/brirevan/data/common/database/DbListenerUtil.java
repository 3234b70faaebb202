/*
 * Null-safe dispatch of database outcomes to the three listener types, so callers can pass a null
 * listener without checking. Each onFail wraps only the message in a new Exception, so listeners
 * never see the cause or stack of the failure.
 */
package com.brirevan.data.common.database;

import java.util.List;

/**
 * 回调数据库操作结果（监听为null时不回调）
 */
public final class DbListenerUtil {

    private DbListenerUtil() {
    }

    public static void onSuccess(OnDbListener listener) {
        if (listener != null) {
            listener.onSuccess();
        }
    }

    /**
     * Overloads are chosen by the listener's static type: one item for OnGetDbListener, a list for
     * OnGetDbsListener.
     */
    public static <T> void onSuccess(OnGetDbListener<T> listener, T data) {
        if (listener != null) {
            listener.onSuccess(data);
        }
    }

    public static <T> void onSuccess(OnGetDbsListener<T> listener, List<T> data) {
        if (listener != null) {
            listener.onSuccess(data);
        }
    }

    public static void onFail(OnDbListener listener, String msg) {
        if (listener != null) {
            listener.onFail(new Exception(msg));
        }
    }

    public static void onFail(OnGetDbListener<?> listener, String msg) {
        if (listener != null) {
            listener.onFail(new Exception(msg));
        }
    }

    public static void onFail(OnGetDbsListener<?> listener, String msg) {
        if (listener != null) {
            listener.onFail(new Exception(msg));
        }
    }
}
