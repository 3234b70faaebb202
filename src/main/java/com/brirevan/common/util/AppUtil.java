/*
 * Answers questions about the running app through ActivityManager: which process this code runs
 * in, whether a named service is alive, and whether the app or a given activity is in front.
 * isPushProcess takes the name that getCurProcessName returns, and isTopActivity combines
 * isAppRunOnBackground with the activity stack kept by AppActivityManager.
 */
package com.brirevan.common.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import com.brirevan.common.base.AppActivityManager;
import com.brirevan.data.common.util.ProcessUtils;

import java.util.List;

/**
 * Process, service and foreground state of the app.
 */
public class AppUtil {

    /**
     * Finds this process's name by matching its pid against the running app processes, and gives
     * null when the manager, the list or a matching entry is missing.
     */
    public static String getCurProcessName(Context context) {
        int pid = Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return null;
    }

    /**
     * A push process is a child process of the package ("package:...push...").
     */
    public static boolean isPushProcess(Context context, String packageName, String processName) {
        // The "package:" prefix keeps out the main process, which is named exactly as the package,
        // and sibling packages such as "com.x.push". With package "com.x", "com.x:PushService"
        // counts because the name is lower-cased before the test.
        return processName != null && processName.startsWith(packageName + ":")
                && processName.toLowerCase().contains("push");
    }

    @SuppressWarnings("deprecation")
    public static boolean isServiceRunning(Context context, String packageName, String serviceClassName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // Integer.MAX_VALUE asks for every running service. A service matches only when both its
        // package and its class name equal the arguments, and TextUtils.equals lets either side be
        // null.
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : services) {
            if (TextUtils.equals(info.service.getPackageName(), packageName)
                    && TextUtils.equals(info.service.getClassName(), serviceClassName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when no activity of this app is in the foreground.
     */
    public static boolean isAppRunOnBackground(Context context) {
        return !ProcessUtils.isAppForeground(context);
    }

    /**
     * True when the activity resumed last is of this class and the app is in the foreground.
     */
    public static boolean isTopActivity(Context context, Class<? extends Activity> cls) {
        // The foreground check runs first and short-circuits, so the activity stack is not
        // consulted while the app is in the background.
        return !isAppRunOnBackground(context) && AppActivityManager.getInstance().isTopActivity(cls);
    }
}
