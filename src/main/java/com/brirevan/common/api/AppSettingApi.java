/*
 * Wraps two Router services: IAppSettingService for the settings, description-book and privacy
 * screens, and IAppUpdateService for update checks and the update-info screen. Each call resolves
 * its service anew, forwards its arguments unchanged and catches ComponentNotFoundException with a
 * warning. On a missing component the void methods do nothing, isAppSettingActivityName returns
 * false, and both Class getters return null. The two startUpdateInfoActivity overloads reach
 * different services: the no-argument one goes to IAppSettingService, the Activity one to
 * IAppUpdateService.
 */
package com.brirevan.common.api;

import android.app.Activity;
import android.content.Context;

import com.brirevan.component.api.settings.IAppSettingService;
import com.brirevan.component.api.settings.IAppUpdateService;
import com.brirevan.component.api.settings.callback.AppUpdateListener;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;

/**
 * App设置组件 Api
 */
public class AppSettingApi {
    private static final String TAG = "AppSettingApi";

    public static void startSettingActivity() {
        try {
            // No Context is passed here, unlike the other screen starters, so what the screen is
            // launched from is left entirely to the service.
            Router.getService(IAppSettingService.class).startAppSettingActivity();
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "startAppSettingActivity fail", e);
        }
    }

    public static void startUpdateInfoActivity() {
        try {
            Router.getService(IAppSettingService.class).startUpdateInfoActivity();
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "startAppSettingActivity fail", e);
        }
    }

    public static void startXtcDescBookActivity(Context context) {
        try {
            Router.getService(IAppSettingService.class).startXtcDescBookActivity(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "startXtcDescBookActivity fail", e);
        }
    }

    public static void startPrivacyPolicyActivity(Context context){
        try {
            Router.getService(IAppSettingService.class).startPrivacyPolicyActivity(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "startPrivacyPolicyActivity fail", e);
        }
    }

    public static boolean isAppSettingActivityName(String clsName) {
        // Defaults to false, so a missing component reports that clsName is not a settings
        // activity, whatever clsName is.
        boolean isName = false;
        try {
            isName = Router.getService(IAppSettingService.class).isAppSettingActivityName(clsName);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "isAppSettingActivityName fail", e);
        }
        return isName;
    }

    public static Class getAppSettingActivityClass() {
        // A raw Class that stays null when the component is missing; callers must check it before
        // using it, for example in an Intent.
        Class clazz = null;
        try {
            clazz = Router.getService(IAppSettingService.class).getAppSettingActivityClass();
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getAppSettingActivityClass fail", e);
        }
        return clazz;
    }

    public static Class getUpdateInfoActivityClass() {
        Class clazz = null;
        try {
            // Comes from IAppUpdateService, not from IAppSettingService like the getter above, so
            // each getter can fail independently.
            clazz = Router.getService(IAppUpdateService.class).getUpdateInfoActivityClass();
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getUpdateInfoActivityClass fail", e);
        }
        return clazz;
    }

    public static void checkAppLastVerFromNetToPopup(Context context) {
        try {
            Router.getService(IAppUpdateService.class).checkAppLastVerFromNetToPopup(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "checkAppLastVerFromNetToPopup fail", e);
        }
    }

    public static void checkAppUpdateForBindWatch(Activity activity, String watchId,
                                                  AppUpdateListener listener) {
        try {
            // watchId and listener are forwarded as given; if the component is missing, the
            // listener is never called from here, so a caller waiting on it gets no callback.
            Router.getService(IAppUpdateService.class).checkAppUpdateForBindWatch(activity, watchId, listener);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "checkAppUpdateForBindWatch fail", e);
        }
    }

    public static void startUpdateInfoActivity(Activity activity) {
        try {
            Router.getService(IAppUpdateService.class).startUpdateInfoActivity(activity);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "startUpdateInfoActivity fail", e);
        }
    }
}
