/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize), which is not served here: only the members
 * the app calls. A share goes to the platform's app with an ACTION_SEND intent (SMS with ACTION_SENDTO);
 * when that app is not installed the listener gets error 2008.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Keeps the share that waits for the platform app's answer; the activity hands the answer on with
 * onActivityResult.
 */
public final class UMShareAPI {

    /**
     * Request code of the share intents.
     */
    public static final int REQUEST_CODE = 10103;

    private static UMShareAPI instance;

    private SHARE_MEDIA pendingPlatform;
    private UMShareListener pendingListener;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    synchronized void waitForResult(SHARE_MEDIA platform, UMShareListener listener) {
        pendingPlatform = platform;
        pendingListener = listener;
    }

    /**
     * RESULT_OK finishes the waiting share with onResult, anything else with onCancel.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SHARE_MEDIA platform;
        UMShareListener listener;
        synchronized (this) {
            if (requestCode != REQUEST_CODE || pendingPlatform == null) {
                return;
            }
            platform = pendingPlatform;
            listener = pendingListener;
            pendingPlatform = null;
            pendingListener = null;
        }
        if (listener == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            listener.onResult(platform);
        } else {
            listener.onCancel(platform);
        }
    }

    /**
     * Drops the waiting share, e.g. when its activity goes.
     */
    public synchronized void release() {
        pendingPlatform = null;
        pendingListener = null;
    }
}
