/*
 * Takes no arguments, so a listener must keep any context it needs itself.
 */
package com.brirevan.im.core.common.listener;

/**
 * Called once when a request is done with: its last response has arrived or it failed.
 */
public interface OnReceiveFinishListener {
    void onFinish();
}
