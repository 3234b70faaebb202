/*
 * Handles one start at a time: onStartCommand reads the action, passes the state or bytes to the
 * IMInternal of IMPhone, and stops itself. onCreate first raises the service's priority where the
 * system requires it.
 */
package com.brirevan.im.core.app.bridge;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.brirevan.im.core.common.LogTag;
import com.brirevan.im.core.common.IMInternal;
import com.brirevan.im.core.common.status.PushInfo;
import com.brirevan.im.core.common.utils.ForegroundUtil;
import com.brirevan.im.phone.IMPhone;
import com.brirevan.log.LogUtil;

/**
 * Started by the push channel when it has push state or data for the app but the app's callback
 * is not there (the app's IM core not started yet): starts the core and hands the state or data
 * to it.
 */
public class AppReviveService extends Service {

    private static final String TAG = LogTag.tag("AppReviveService");

    private static final String ACTION_PUSH_INFO = "com.brirevan.im.app.revive.pushinfo";
    private static final String ACTION_PUSH_DATA = "com.brirevan.im.app.revive.pushdata";

    @Override
    public void onCreate() {
        super.onCreate();
        // started with startForegroundService from Android 8.0 on
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ForegroundUtil.raisePriority(this);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, which the system can pass when it restarts a service, leads only to
        // stopSelf.
        if (intent != null) {
            IMInternal imInternal = IMPhone.getInstance(getApplicationContext()).getImInternal();
            String action = intent.getAction();
            if (ACTION_PUSH_INFO.equals(action)) {
                // The extra keys pushinfo and pushdata must match the ones the push channel puts
                // into the intent.
                PushInfo pushInfo = intent.getParcelableExtra("pushinfo");
                if (pushInfo != null) {
                    imInternal.onPushInfoChange(pushInfo);
                }
            } else if (ACTION_PUSH_DATA.equals(action)) {
                byte[] data = intent.getByteArrayExtra("pushdata");
                if (data != null) {
                    imInternal.onResponse(data);
                }
            } else {
                LogUtil.w(TAG, "unknown action:" + action);
            }
        }
        // stopSelf(startId) stops the service only if no later start has come in, so an intent
        // that arrives meanwhile is still handled.
        stopSelf(startId);
        // Not sticky: if the process is killed, the system does not restart the service with a
        // null intent.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
