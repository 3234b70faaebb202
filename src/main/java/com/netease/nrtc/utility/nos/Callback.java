/*
 * Notifies about one target: failure with a code and message, progress as current of total, and
 * success.
 */
package com.netease.nrtc.utility.nos;

/**
 * T is the object each callback reports on.
 */
public interface Callback<T> {

    void onFailure(T target, int code, String message);

    void onProgress(T target, long current, long total);

    void onSuccess(T target);
}
