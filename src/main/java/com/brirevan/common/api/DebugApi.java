/*
 * Opens the debug screen through the IDebugService implementation that Router resolves. A missing
 * component is logged as a warning and the call is skipped.
 */
package com.brirevan.common.api;

import android.content.Context;

import com.brirevan.component.api.settings.IDebugService;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;

public class DebugApi {
    private static final String TAG = "DebugApi";

    /**
     * entryType is passed through unchanged; the service decides what each value means.
     */
    public static void startDebugActivity(Context context, int entryType) {
        try {
            Router.getService(IDebugService.class).startDebugActivity(context, entryType);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "startDebugActivity fail", e);
        }
    }
}
