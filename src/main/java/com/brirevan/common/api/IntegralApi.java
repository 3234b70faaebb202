/*
 * Every method looks the service up again through Router.getService and forwards its arguments
 * unchanged, so no service reference is kept between calls. Only ComponentNotFoundException is
 * caught; any other exception thrown by the lookup or by the service reaches the caller. The async
 * methods return void, so through this class a caller learns nothing of their outcome, and a
 * missing component shows only as a warning in the log.
 */
package com.brirevan.common.api;

import android.content.Context;

import com.brirevan.component.api.watch.IIntegralService;
import com.brirevan.component.api.watch.bean.WatchIntegral;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;

/**
 * Static facade over IIntegralService (points), resolved through Router on every call. A missing
 * component is logged; the call then does nothing or returns null.
 */
public class IntegralApi {
    private static final String TAG = "IntegralApi";

    /**
     * Returns null in two cases a caller cannot tell apart: the component is missing, or the
     * service itself returned null.
     */
    public static WatchIntegral getWatchIntegralFromDB(Context context, String watchId, String mobileId) {
        try {
            return Router.getService(IIntegralService.class).getWatchIntegralFromDB(context, watchId, mobileId);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getWatchIntegralFromDB fail", e);
        }
        // Reached only after the catch, since a found service returns from inside the try.
        return null;
    }

    public static void getH5SignAsync(Context context, String sn) {
        try {
            Router.getService(IIntegralService.class).getH5SignAsync(context, sn);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getH5SignAsync fail", e);
        }
    }

    public static void integralShareSucceed(Context context) {
        try {
            Router.getService(IIntegralService.class).integralShareSucceed(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "integralShareSucceed fail", e);
        }
    }

    /**
     * addIntegral is passed on as the string it arrives in; no parsing or range check is done
     * here.
     */
    public static void addIntegralAsync(Context context, String addIntegral) {
        try {
            Router.getService(IIntegralService.class).addIntegralAsync(context, addIntegral);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "addIntegralAsync fail", e);
        }
    }

    public static void getWatchIntegralFromNetAsync(Context context) {
        try {
            Router.getService(IIntegralService.class).getWatchIntegralFromNetAsync(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getWatchIntegralFromNetAsync fail", e);
        }
    }

    public static void getIntegralExpInstructionFromNetAsync(Context context, String mobileId, String watchId) {
        try {
            Router.getService(IIntegralService.class).getIntegralExpInstructionFromNetAsync(context, mobileId, watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getIntegralExpInstructionFromNetAsync fail", e);
        }
    }
}
