/*
 * Forwards a host's lifecycle calls to a new-version hint and a notification-permission manager,
 * and tracks in the static isVisible whether the host is between onResume and onPause. onCreate
 * must run first; until it does, onResume only logs a warning and watchChanged only logs a
 * warning. onDestroy releases both helpers and drops the stored Context.
 */
package com.brirevan.watch.view.home.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.view.homepage.component.notifypermission.NotifyPermissionManager;
import com.brirevan.watch.view.homepage.component.watchNewVersion.WatchNewVersionHint;

/**
 * 周边逻辑处理者，主要管理生命周期的处理功能
 *
 */
public class OtherFunHandler {

    private static final String TAG = "OtherFunHandler";

    private Context context;

    private Context appContext;

    private WatchNewVersionHint watchNewVersionHint;

    private NotifyPermissionManager permissionManager;

    /**
     * Static, so it is shared by all instances and reflects whichever instance was resumed or
     * paused last.
     */
    public static boolean isVisible = false;

    public OtherFunHandler(Context context) {
        this.context = context;
        // The singleton version hint is given the application context, while the permission
        // manager gets the context as passed in.
        appContext = context.getApplicationContext();
    }

    void onCreate() {
        watchNewVersionHint = WatchNewVersionHint.getInstance(appContext);
        permissionManager = new NotifyPermissionManager(context);
        permissionManager.updateCallbackRegistration();
    }

    void onResume(Intent intent) {
        LogUtil.d(TAG, "onResume:");
        isVisible = true;
        if (watchNewVersionHint != null) {
            // Called on every resume; the hint itself decides whether a check is due.
            watchNewVersionHint.checkNewVersionIfDue();
        } else {
            LogUtil.w("watchNewVersionHint=null!");
        }
        if (permissionManager != null) {
            permissionManager.showOpenNotifyPopup();
        }
    }

    void onPause() {
        isVisible = false;
    }

    void onDestroy() {
        if (watchNewVersionHint != null) {
            // The hint is nulled after onDestroy, so later onResume or watchChanged calls only
            // log.
            watchNewVersionHint.onDestroy();
            watchNewVersionHint = null;
        }
        if (permissionManager != null) {
            permissionManager.unregisterCallbacks();
        }
        context = null;
    }

    void watchChanged(String watchId) {
        // A null or empty watchId is rejected along with a missing hint, and both cases share one
        // warning.
        if (watchNewVersionHint != null && !TextUtils.isEmpty(watchId)) {
            watchNewVersionHint.checkNewVersion(watchId);
        } else {
            LogUtil.w("watchNewVersionHint =null! or watchId is illegal!");
        }
    }

}
