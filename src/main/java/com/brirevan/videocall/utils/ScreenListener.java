/*
 * Reports screen on and off, unlock and Home-key events to a ScreenStateListener through one
 * dynamically registered receiver. The receiver is built in the constructor, registered by
 * startListening and removed by unregisterReceiver, so startListening must come before
 * unregisterReceiver. startListening stores the listener before registering, so broadcasts never
 * find it unset. Home presses are recognised from ACTION_CLOSE_SYSTEM_DIALOGS by its reason extra.
 */
package com.brirevan.videocall.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

import com.brirevan.common.Constants;

public class ScreenListener {
    private Context mContext;
    private ScreenBroadcastReceiver screenReceiver;
    private ScreenStateListener listener;

    /**
     * Extra key and the two reason values read from ACTION_CLOSE_SYSTEM_DIALOGS; any other reason
     * is ignored.
     */
    final String reasonExtraKey = "reason";
    final String recentAppsReason = "recentapps";
    final String homeKeyReason = "homekey";


    public ScreenListener(Context context) {
        mContext = context.getApplicationContext();
        screenReceiver = new ScreenBroadcastReceiver();
    }

    public void startListening(ScreenStateListener listener) {
        this.listener = listener;
        registerReceiver();
    }

    /**
     * Reads the current state from PowerManager instead of waiting for a broadcast, and reports it
     * as on or off.
     */
    private void notifyScreenState() {
        PowerManager powerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        if (powerManager.isScreenOn()) {
            if (listener != null) {
                listener.onScreenOn();
            }
        } else {
            if (listener != null) {
                listener.onScreenOff();
            }
        }
    }

    public void unregisterReceiver() {
        mContext.unregisterReceiver(screenReceiver);
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // Registered with a broadcaster permission, so only senders holding it are delivered.
        mContext.registerReceiver(screenReceiver, filter, Constants.BroadcastPermission.Permission_Name, null);
    }

    private class ScreenBroadcastReceiver extends BroadcastReceiver {
        /**
         * Holds the most recent action; it is overwritten on every broadcast.
         */
        private String action = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) { // 开屏
                listener.onScreenOn();
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) { // 锁屏
                listener.onScreenOff();
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) { // 解锁
                listener.onUserPresent();
            } else if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {  // 监听 home
                // A missing reason extra, or any value other than the two known ones, causes no
                // callback.
                String reason = intent.getStringExtra(reasonExtraKey);

                if (reason != null) {
                    if (listener != null) {
                        if (reason.equals(homeKeyReason)) {   // 短按Home键
                            listener.onHomePressed();
                        } else if (reason.equals(recentAppsReason)) {  // 长按Home键
                            listener.onHomeLongPressed();
                        }
                    }
                }
            }
        }
    }


    /**
     * 屏幕状态监听器
     */
    public interface ScreenStateListener {// 返回给调用者屏幕状态信息

        void onScreenOn();

        void onScreenOff();

        void onUserPresent();

        void onHomePressed();

        void onHomeLongPressed();
    }

}
