/*
 * Push-connection callback: onConnectStatus receives one of the codes 100 to 103 below, and
 * onLogin receives a long ruid.
 */
package com.brirevan.component.api.imphone.listener;

public interface OnPushStatusListener {

    int CONNECTING = 100;
    int CONNECT_FAILED = 101;
    int CONNECTED = 102;
    int DISCONNECTED = 103;

    void onConnectStatus(int status);

    void onLogin(long ruid);
}
