/*
 * Static entry points to the log-upload component: each method looks up ILogUploadService through
 * Router on every call and passes its arguments on unchanged. A missing component shows up as
 * ComponentNotFoundException, which is caught and logged under TAG, so the call does nothing.
 */
package com.brirevan.common.api;

import android.content.Context;

import com.brirevan.component.api.settings.ILogUploadService;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;

/**
 * Log 业务接口
 *
 */

public class LogUploadApi {
    private static final String TAG = "LogUploadApi";

    public static void startLogUploadActivity(Context context) {
        try {
            Router.getService(ILogUploadService.class).startLogUploadActivity(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "startLogUploadActivity fail", e);
        }
    }


    public static void initLogCollect(Context context) {
        try {
            Router.getService(ILogUploadService.class).initLogCollect(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "initLogCollect fail", e);
        }
    }

    /**
     * policyContent goes to the service unparsed.
     */
    public static void dealUploadStrategy(Context context, String policyContent) {
        try {
            Router.getService(ILogUploadService.class).dealUploadStrategy(context,policyContent);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "dealUploadStrategy fail", e);
        }
    }


    /**
     * uploadDays, fileLimit and connectedType are passed on without any range checks; their
     * meaning and limits are set by the service.
     */
    public static void startUploadLog(Context mContext, int uploadDays, int fileLimit, int connectedType) {
        try {
            Router.getService(ILogUploadService.class).startUploadLog(mContext,uploadDays,fileLimit,connectedType);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "startUploadLog fail", e);
        }
    }


}
