/*
 * A non-instantiable holder whose single static method passes the given activity to
 * AppSafeApi.appSafeCheck.
 */
package com.brirevan.watch.util;

import android.app.Activity;

import com.brirevan.common.api.AppSafeApi;

/**
 * 检查应用本身：签名、包名与运行环境，不通过时退出应用
 */
public class CheckAppUtil {

    private CheckAppUtil() {
    }

    public static void checkApp(Activity activity) {
        AppSafeApi.appSafeCheck(activity);
    }
}
