/*
 * Measures how long the app takes from a recorded start moment until the home screen reports in,
 * and sends that figure once as an "app_start_time" analytics event. Four static fields hold the
 * state between the calls. recordStartTime sets the baseline, markLaunching allows a report, and
 * markEnteredBackground blocks it. reportAppStart then measures the time and sends it.
 * recordStartTime and markLaunching have to run before reportAppStart, or nothing useful is sent.
 */
package com.brirevan.watch.third.behavior.main;

import android.content.Context;

import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.common.util.DeviceUtil;
import com.brirevan.common.util.VersionUtil;
import com.brirevan.log.LogUtil;

import java.util.HashMap;

/**
 * Description : 统计首页启动时间
 */

public class AppStartBehavior {

    private static final String TAG = "AppStartBehavior";

    private static boolean launching = false;

    private static boolean inBackground = false;

    /**
     * Never reset, so at most one start-time event is sent per process.
     */
    private static boolean reported = false;

    private static long startTimeMillis;

    /**
     * app开始启动的时间
     */
    public static void recordStartTime() {
        startTimeMillis = System.currentTimeMillis();
    }

    /**
     * 标记正在启动中
     */
    public static void markLaunching() {
        launching = true;
    }

    /**
     * 标记进入了后台，不记录开机时间
     */
    public static void markEnteredBackground() {
        inBackground = true;
    }

    /**
     * 统计到首页的启动时间
     */
    public static void reportAppStart(Context context) {
        // Without markLaunching this does nothing. After a successful report it also does nothing,
        // because reported stays true.
        if(launching && !reported) {
            // inBackground is never cleared. Once the app went to the background during launch,
            // every later call only logs, and launching stays true.
            if(inBackground) {
                LogUtil.d(TAG, "启动过程中进入了后台，不统计启动时间");
            } else {
                reported = true;
                launching = false;

                HashMap<String, String> map = new HashMap<>();
                long appStartTime = System.currentTimeMillis() - startTimeMillis;
                // If recordStartTime was never called, the baseline is 0 and the result is far
                // above 20000. For example, 25000 ms gives error_time "25000" and app_home_time
                // "0".
                if (appStartTime < 0 || appStartTime > 20000) {
                    map.put("error_time", String.valueOf(appStartTime));
                    appStartTime = 0;
                }
                LogUtil.d(TAG, "app_start_time:" + appStartTime);

                map.put("system_version", DeviceUtil.getAndroidOsVersion());
                map.put("app_home_time", String.valueOf(appStartTime));
                map.put("app_version", VersionUtil.versionName());
                BehaviorUtil.customEvent(context, "app_start_time", map);
            }
        }
    }
}
