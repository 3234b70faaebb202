/*
 * Forwards package install, replace and removal broadcasts to a listener along with the affected
 * package name. regist must be called with a context before any broadcast arrives; it registers
 * this receiver for the three package actions on the package data scheme. onReceive drops intents
 * that have no action or no package name, and maps each remaining action to one listener callback.
 */
package com.brirevan.im.core.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;

import com.brirevan.im.core.common.LogTag;
import com.brirevan.log.LogUtil;

/**
 * Application changes monitor
 * include[install,update,unload]
 *
 */
public class AppChangeReceiver extends BroadcastReceiver {
    private static final String TAG = LogTag.tag("AppChangeReceiver");
    /**
     * Receives every forwarded event; set once in the constructor.
     */
    private final AppChangeListener appChangeListener;

    public AppChangeReceiver(AppChangeListener appChangeListener) {
        this.appChangeListener = appChangeListener;
    }

    /**
     * register app change Receiver
     * @param context application context
     */
    public void regist(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        // Package broadcasts carry their package as a package: data URI, so without this scheme
        // the filter matches none of them.
        filter.addDataScheme("package");
        context.registerReceiver(this, filter);
    }

    /**
     * receive app change broadcast
     * @param context application context
     * @param intent app change broadcast intent
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            LogUtil.w(TAG, "action is null.");
            return;
        }

        Uri uri = intent.getData();
        // The scheme-specific part of a package: URI is the bare package name.
        String packageName = uri.getSchemeSpecificPart();
        if (packageName == null) {
            LogUtil.e(TAG, "packageName is null.");
            return;
        }
        if (packageName.length() == 0) {
            LogUtil.e(TAG, "packageName.length() == 0.");
            return;
        }
        // EXTRA_REPLACING is not read, so an app update that the platform delivers as removed,
        // added and replaced broadcasts reaches onAppUnload, onAppInstall and onAppUpdate in turn.
        if (TextUtils.equals(intent.getAction(), Intent.ACTION_PACKAGE_REMOVED)) {
            appChangeListener.onAppUnload(packageName);
        } else if (TextUtils.equals(intent.getAction(), Intent.ACTION_PACKAGE_REPLACED)) {
            appChangeListener.onAppUpdate(packageName);
        } else if (TextUtils.equals(intent.getAction(), Intent.ACTION_PACKAGE_ADDED)) {
            appChangeListener.onAppInstall(packageName);
        } else {
            // Reached only if a broadcast with another action gets past the registered filter.
            LogUtil.w(TAG, "unknown action:" + action);
        }
    }

    public interface AppChangeListener {
        void onAppInstall(String pkgName);

        void onAppUpdate(String pkgName);

        void onAppUnload(String pkgName);
    }

}
