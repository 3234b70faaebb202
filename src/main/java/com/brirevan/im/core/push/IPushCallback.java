/*
 * Two callbacks the push channel makes: onPushInfoChange with the push state and onResponse with a
 * frame's TLV bytes; both declare RemoteException, which callers must catch.
 */
package com.brirevan.im.core.push;

import android.os.RemoteException;

import com.brirevan.im.core.common.status.PushInfo;

/**
 * How the push channel reaches an app that uses it: the push state, and each frame from the
 * server that belongs to the app (plain TLV bytes). Shaped as a binder callback, so a call may
 * fail with RemoteException when the app is gone; in this app both sides run in one process.
 */
public interface IPushCallback {

    void onPushInfoChange(PushInfo pushInfo) throws RemoteException;

    void onResponse(byte[] tlvData) throws RemoteException;
}
