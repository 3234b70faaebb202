/*
 * Routes the class-time ban feature to ISchoolForbidService through Router. One method opens its
 * screen; the other asks whether the ban is active.
 */
package com.brirevan.common.api;

import android.content.Context;

import com.brirevan.component.api.schoolforbid.ISchoolForbidService;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;

public class SchoolForbidApi {

    private static final String TAG = "SchoolForbidApi";


    /**
     * 打开上课禁用
     */
    public static void startSchoolForbidden(Context context) {
        try {
            // Exceptions other than ComponentNotFoundException that the service throws propagate
            // to the caller.
            Router.getService(ISchoolForbidService.class).startSchoolForbidden(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, " startSchoolForbidden fail");
        }
    }

    /**
     * 上课禁用中
     */
    public static boolean isInSchoolForbidden(Context context) {
        try {
            return Router.getService(ISchoolForbidService.class).isInSchoolForbidden(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, " startSchoolForbidden fail");
        }
        // Reached only when the component is missing; callers then treat the ban as inactive.
        return false;
    }
}
