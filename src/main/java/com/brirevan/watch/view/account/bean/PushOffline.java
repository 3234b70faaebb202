/*
 * A read-only holder: deviceId has a getter but no setter and no constructor assignment.
 */
package com.brirevan.watch.view.account.bean;

/**
 * Content of the IM push that forces this phone offline: the device id of the phone that is to
 * go offline.
 */
public class PushOffline {

    private String deviceId;

    public String getDeviceId() {
        return deviceId;
    }
}
