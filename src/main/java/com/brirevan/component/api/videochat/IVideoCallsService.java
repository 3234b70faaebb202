/*
 * Single-method service that checks a mode before starting video calls to the given watch;
 * IVideoCallService declares a method with the same signature.
 */
package com.brirevan.component.api.videochat;

import android.content.Context;

public interface IVideoCallsService {
    void checkClassModeAndStartVideoCalls(Context context, String watchId);
}
