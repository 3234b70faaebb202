/*
 * Gives access to the application Context held by IBuildConfigService, which is found through
 * Router.
 */
package com.brirevan.common.api;

import android.content.Context;

import com.brirevan.component.api.watch.IBuildConfigService;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;

/**
 * 内部包Api
 */
public class BuildConfigApi {
    private static final String TAG = "BuildConfigApi";

    /**
     * 获取Application上下文
     */
    public static Context getApplicationContext() {
        // Returns null when the component is missing, so callers must not assume a Context is
        // available.
        Context applicationContext = null;
        try {
            applicationContext = Router.getService(IBuildConfigService.class).getApplicationContext();
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getVersionCode fail", e);
        }
        return applicationContext;
    }
}
