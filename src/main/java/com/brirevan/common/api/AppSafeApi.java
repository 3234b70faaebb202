/*
 * Runs an app safety check through IAppSafeCheckService, found via Router. When that component is
 * not registered, the failure is only logged as a warning and the call returns without any check.
 */
package com.brirevan.common.api;

import android.content.Context;

import com.brirevan.component.api.settings.IAppSafeCheckService;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;

/**
 * App安全检测 Api
 */
public class AppSafeApi {
    private static final String TAG = "AppSafeApi";

    public static void appSafeCheck(Context context) {
        try {
            Router.getService(IAppSafeCheckService.class).appSafeCheck(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "startAppSettingActivity fail", e);
        }
    }
}
