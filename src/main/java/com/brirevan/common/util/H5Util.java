/*
 * checkActivityIsH5View turns an activity class name from a push or popup into one of the H5_VIEWS
 * constants. jumpToH5Activity then takes that constant and opens the matching page through H5Api.
 */
package com.brirevan.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.api.H5Api;
import com.brirevan.log.LogUtil;

/**
 * Native screens that are served as H5 pages: a push or popup that names one of them opens the
 * page through H5Api instead of an activity.
 */
public class H5Util {
    private static final String TAG = "H5Util";

    private static final String INTEGRAL_LEVEL = "IntegralLevelActivity";
    private static final String INTEGRAL_SQUARE = "IntegralSquareActivity";
    private static final String USER_EXPERIENCE = "UserExperienceActivity";
    private static final String APP_MALL = "AppMallMainActivity";
    private static final String[] H5_VIEWS = {INTEGRAL_LEVEL, INTEGRAL_SQUARE, USER_EXPERIENCE, APP_MALL};

    /**
     * The H5 view a native activity name stands for, or null when it is a plain activity.
     */
    public static String checkActivityIsH5View(String activityName) {
        if (TextUtils.isEmpty(activityName)) {
            return null;
        }
        // lastIndexOf gives -1 for a name without a dot, so the whole name is used. For example,
        // "com.a.b.AppMallMainActivity" and "AppMallMainActivity" both yield APP_MALL.
        String simpleName = activityName.substring(activityName.lastIndexOf('.') + 1);
        for (String view : H5_VIEWS) {
            if (view.equals(simpleName)) {
                return view;
            }
        }
        return null;
    }

    public static void jumpToH5Activity(Context context, String h5View) {
        LogUtil.d(TAG, "jumpToH5Activity:" + h5View);
        // Any value other than the four constants, null included, opens nothing.
        if (INTEGRAL_LEVEL.equals(h5View)) {
            H5Api.startIntegralLevelActivity(context);
        } else if (INTEGRAL_SQUARE.equals(h5View)) {
            // Only this page is given a source, the literal "push".
            H5Api.startIntegralSquareActivity(context, "push");
        } else if (USER_EXPERIENCE.equals(h5View)) {
            H5Api.startUserExperienceActivity(context);
        } else if (APP_MALL.equals(h5View)) {
            H5Api.startAppMall(context);
        }
    }
}
