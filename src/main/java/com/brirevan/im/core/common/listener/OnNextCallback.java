/*
 * Parameterless single-method callback; onNext carries no data, only the signal itself.
 */
package com.brirevan.im.core.common.listener;

public interface OnNextCallback {
    void onNext();
}
