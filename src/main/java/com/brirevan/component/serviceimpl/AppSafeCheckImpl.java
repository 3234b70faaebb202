/*
 * Runs the app safety, runtime environment and network capture checks, in that order, on the
 * calling thread.
 */
package com.brirevan.component.serviceimpl;

import android.content.Context;

import com.brirevan.component.api.settings.IAppSafeCheckService;
import com.brirevan.log.LogUtil;
import com.brirevan.settings.util.AntiNetCapture;
import com.brirevan.settings.util.AppSafetyInspection;
import com.brirevan.settings.util.DebugCheckUtil;

/**
 * 类描述：app安全检测
 */
public class AppSafeCheckImpl implements IAppSafeCheckService{

    @Override
    public void appSafeCheck(Context context) {

        // Start and end timestamps bracket the three checks, so their total time can be read from
        // the debug log.
        LogUtil.d("AppSafeCheckImpl","appSafeCheck time consuming" + " " +"beginTime:"+ System.currentTimeMillis());
        AppSafetyInspection.checkAppSafety(context);
        DebugCheckUtil.checkRuntimeEnvironment();
        AntiNetCapture.checkAppCapture();
        LogUtil.d("AppSafeCheckImpl","appSafeCheck time consuming" + " " + "endTime:" + System.currentTimeMillis());
    }
}
