/*
 * Starts class mode and asks whether it is running for a watchId, both via IClassModeService found
 * through Router. A missing component is logged at error level.
 */
package com.brirevan.common.api;

import android.content.Context;

import com.brirevan.component.api.classmode.IClassModeService;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;

/**
 * class模式启动api
 */
public class ClassModeApi {
    private static final String TAG = "ClassModeApi";

    public static void startClassMode(Context context) {
        try {
            Router.getService(IClassModeService.class).startClassMode(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "startClassMode fail", e);
        }
    }

    public static boolean checkIsRun(Context context, String watchId) {
        // Defaults to false, so a missing component reads as class mode not running for any
        // watchId.
        boolean isRun = false;
        try {
            isRun = Router.getService(IClassModeService.class).checkIsRun(context, watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "checkIsRun", e);
        }
        return isRun;
    }
}
