/*
 * Single-method callback that is handed a ruid string when an IM message is received.
 */
package com.brirevan.component.api.imphone.listener;

public interface OnImReceiverListener {
    void onReceiver(String ruid);
}
