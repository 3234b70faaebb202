package com.brirevan.common.api;

import android.content.Context;

import com.brirevan.component.api.settings.IDebugService;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;

/**
 * Facade over IDebugService. A missing component is logged and ignored.
 */
public class DebugApi {
    private static final String TAG = "DebugApi";

    /**
     * Starts nothing when the component is missing, so no result arrives for requestCode.
     */
    public static void startDebugActivity(Context context, int requestCode) {
        try {
            Router.getService(IDebugService.class).startDebugActivity(context, requestCode);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "startDebugActivity fail", e);
        }
    }
}
