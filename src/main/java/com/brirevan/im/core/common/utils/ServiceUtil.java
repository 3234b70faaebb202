/*
 * Looks up a running service by class name through ActivityManager, logging the count and each
 * name it sees, and returns the name on an exact match or null otherwise.
 */
package com.brirevan.im.core.common.utils;

import android.app.ActivityManager;
import android.content.Context;

import com.brirevan.im.core.common.LogTag;
import com.brirevan.log.LogUtil;

import java.util.List;

public class ServiceUtil {
    private static final String TAG = LogTag.tag("ServiceUtil");

    /**
     * 通过服务类名称获取正在运行的服务名称
     * @param context 上下文
     * @param className 服务类名称
     * @return 获取的值，如果获取到返回对应的值，如果没有获取到则返回null
     */
    public static String findRunningServiceFullName(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // At most 100 running services are examined, so a service beyond that many is reported as
        // not found.
        List<ActivityManager.RunningServiceInfo> serviceList = am.getRunningServices(100);
        if (serviceList.size() <= 0) {
            return null;
        }
        LogUtil.i(TAG, "RunningServiceInfo count:" + serviceList.size());
        for (ActivityManager.RunningServiceInfo info : serviceList) {
            String name = info.service.getClassName();
            LogUtil.i(TAG, "RunningServiceInfo name:" + name);
            // The comparison is on the full class name, so className must be fully qualified, e.g.
            // a.b.MyService rather than MyService; on a match the returned string equals the
            // argument.
            if (name.equals(className)) {
                return name;
            }
        }
        return null;
    }
}
