/*
 * Finds the running process whose pid matches the current one and returns the part of its name
 * after the last colon. It returns an empty string when the name has no such suffix or when no
 * process is found.
 */
package com.brirevan.log.util;

import android.app.ActivityManager;
import android.content.Context;
import android.support.annotation.NonNull;

import java.util.List;

/**
 * Activity工具类
 *
 */
public final class ActivityUtils {

    private static final String DEFAULT_PROCESS_NAME = "";
    private static final String UNKNOWN_PROCESS_NAME = "";

    private ActivityUtils() {
        throw new AssertionError();
    }

    /**
     * 获取当前App自身的进程名
     *
     * @param context Context
     * @return 如果刚好找到属于自身App的进程名，则返回冒号后面的名字；否则返回""
     */
    @NonNull
    public static String getProcessName(Context context) {
        // getProcessName needs a Context that can supply the activity service; a null manager or
        // process list returns "" instead of failing.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return DEFAULT_PROCESS_NAME;
        }

        int pid = android.os.Process.myPid();
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return DEFAULT_PROCESS_NAME;
        }

        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : processes) {
            if (runningAppProcessInfo.pid != pid) {
                continue;
            }

            String processName = runningAppProcessInfo.processName;
            int startIndex = processName.lastIndexOf(":");
            // The test startIndex <= 0 covers both a name with no colon (-1) and a name that
            // begins with a colon; for example, "com.app:push" yields "push" while "com.app"
            // yields "".
            if (startIndex <= 0) {
                return DEFAULT_PROCESS_NAME;
            }

            return processName.substring(startIndex + 1);
        }

        // Reached when no entry matches this pid; both fallback constants are empty, so callers
        // cannot tell this case apart from a name without a suffix.
        return UNKNOWN_PROCESS_NAME;
    }
}
