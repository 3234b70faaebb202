/*
 * Brings an activity up over the lock screen in one of two ways, chosen by device product. On
 * devices whose product equals targetPhoneModel it disables the keyguard with a KeyguardLock and,
 * if the screen is off, takes a bright wake lock. Elsewhere it only adds window flags to the
 * activity. The KeyguardLock and WakeLock are static and shared across calls, and releaseWakeLock
 * and reenableKeyguard undo the first path.
 */
package com.brirevan.videocall.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.PowerManager;
import android.view.WindowManager;

import com.brirevan.common.util.DeviceUtil;
import com.brirevan.log.LogUtil;

/**
 * 手机屏幕唤醒帮助类
 */

public class ScreenWakeUpHelper {

    private static final String TAG = "ScreenWakeUpHelper";

    private static final String targetPhoneModel = "360";
    private static PowerManager.WakeLock wakeLock;
    private static KeyguardManager.KeyguardLock keyguardLock;


    public static void wakeUpAndUnlock(Activity activity) {
        LogUtil.d(TAG, "wakeUpAndUnlock: ");
        // Compared ignoring case, so any letter case of the product string selects the
        // KeyguardLock path.
        if (targetPhoneModel.equalsIgnoreCase(DeviceUtil.getPhoneProduct())) {
            wakeUpAndUnlock360(activity);
        } else {
            dismissKeyguard(activity);
        }
    }

    private static void dismissKeyguard(Activity activity) {
        LogUtil.d(TAG, "dismissKeyguard: ");
        // These flags act only on this activity's window while it is shown, so this path needs no
        // later release.
        int mFlag = WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        activity.getWindow().addFlags(mFlag);
    }

    @SuppressLint("InvalidWakeLockTag")
    private static void wakeUpAndUnlock360(Activity activity) {
        LogUtil.d(TAG, "wakeUpAndUnlock360: ");
        KeyguardManager km = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
        //解锁
        if (keyguardLock == null) {
            // Created once and reused, so reenableKeyguard later acts on the same lock.
            keyguardLock = km.newKeyguardLock("unLock");
        }
        // Re-enabling before disabling means every call ends with the keyguard disabled, whatever
        // earlier calls did.
        keyguardLock.reenableKeyguard();
        keyguardLock.disableKeyguard();
        //获取电源管理器对象
        PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
        // A wake lock is taken only when the screen is off; if it is already on, wakeLock keeps
        // its earlier value.
        if (!pm.isScreenOn()) {
            wakeLock = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP
                    | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "bright");

            // Not reference-counted, so one release frees it however often it was acquired; the
            // acquire below times out after 600000 ms, that is ten minutes.
            wakeLock.setReferenceCounted(false);
            //点亮屏幕
            wakeLock.acquire(600000);
        }
    }


    public static void releaseWakeLock() {
        LogUtil.d(TAG, "releaseWakeLock: ");
        // wakeLock stays null until the KeyguardLock path has found the screen off.
        if (wakeLock != null) {
            wakeLock.release();
        }
    }

    public static void reenableKeyguard() {
        LogUtil.d(TAG, "reenableKeyguard: ");
        // keyguardLock exists only after the KeyguardLock path has run.
        if (keyguardLock != null) {
            keyguardLock.reenableKeyguard();
        }
    }

}
