/*
 * Completion callback with three outcomes: success carrying a Long value, failure, or
 * cancellation.
 */
package com.brirevan.im.core.common.listener;

public interface OnFinishListener {
    void onSuccess(Long value);

    void onFailed();
    
    void onCanceled();
}
