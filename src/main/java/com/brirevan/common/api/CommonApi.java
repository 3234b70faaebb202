/*
 * Static facade that passes common app requests to the ICommonService implementation resolved
 * through Router: offline handling, Alipay auth info, H5 HTTP requests, parameter signing and
 * decryption, and background-status listeners. Each method looks the service up again on every
 * call and keeps no state of its own. When Router throws ComponentNotFoundException, the call is
 * logged as a warning and skipped, and methods that return a value give a fallback instead. Any
 * other exception from the lookup or the service is not caught and reaches the caller.
 */
package com.brirevan.common.api;

import android.app.Activity;
import android.content.Context;

import com.brirevan.component.api.watch.ICommonH5HttpServiceListener;
import com.brirevan.component.api.watch.ICommonService;
import com.brirevan.component.api.watch.ICommonServiceListener;
import com.brirevan.component.api.watch.OnBackgroundStatusChangeListener;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.http.business.h5.H5HttpRequest;
import com.brirevan.http.okhttp.HttpUrl;
import com.brirevan.log.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 业务和网络拦截统一回调分发类
 */
public class CommonApi {
    /**
     * Log tag for the warnings written when the service lookup fails.
     */
    private static final String TAG = "CommonApi";

    /**
     * Fire-and-forget: if the component is missing, only a warning is logged and the caller gets
     * no signal that offline handling did not run.
     */
    public static void dealOffLine(Context context) {
        try {
            ICommonService commonService = Router.getService(ICommonService.class);
            commonService.dealOffLine(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "dealOffLine fail", e);
        }
    }

    /**
     * The listener goes straight to the service; when the lookup fails it is never called, so a
     * caller waiting on it for a result will wait indefinitely.
     */
    public static void getAliPayAuthInfo(Activity activity, ICommonServiceListener listener) {
        try {
            ICommonService commonService = Router.getService(ICommonService.class);
            commonService.getAliPayAuthInfo(activity, listener);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getAliPayAuthInfo fail", e);
        }
    }

    /**
     * The request and listener pass through unchanged; on a failed lookup the request is dropped
     * and the listener receives nothing.
     */
    public static void dealH5HttpRequest(Context context, H5HttpRequest h5HttpRequest,
                                         ICommonH5HttpServiceListener listener) {
        try {
            ICommonService commonService = Router.getService(ICommonService.class);
            commonService.dealH5HttpRequest(context, h5HttpRequest, listener);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "dealH5HttpRequest fail", e);
        }
    }

    public static Map<String, Object> signParams(Context context, HttpUrl httpUrl, String body) {
        // Starts as an empty map so a missing component still yields a non-null result; a
        // successful lookup replaces it with whatever the service returns.
        Map<String, Object> paramsMap = new HashMap<>();
        try {
            ICommonService commonService = Router.getService(ICommonService.class);
            paramsMap = commonService.signParams(context, httpUrl, body);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "signParams fail", e);
        }
        return paramsMap;
    }

    public static String decryptParams(Context context, String encryptedData, Map<String, String> headers) {
        // Null is the fallback result when the component cannot be found, so callers must check it
        // before using the decrypted data.
        String secretJsonParams = null;
        try {
            ICommonService commonService = Router.getService(ICommonService.class);
            secretJsonParams = commonService.decryptParams(context, encryptedData, headers);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "signParams fail", e);
        }
        return secretJsonParams;
    }

    /**
     * The listener is handed to the service for registration; the same instance should later go to
     * removeOnBackgroundStatusChangeListener.
     */
    public static void setOnBackgroundStatusChangeListener(Context context,
                                                           OnBackgroundStatusChangeListener l) {
        try {
            ICommonService commonService = Router.getService(ICommonService.class);
            commonService.setOnBackgroundStatusChangeListener(context, l);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "setOnBackgroundStatusChangeListener fail", e);
        }
    }

    /**
     * Removal is passed to the service with the given instance; a lookup failure here leaves any
     * earlier registration in place.
     */
    public static void removeOnBackgroundStatusChangeListener(Context context,
            OnBackgroundStatusChangeListener l) {
        try {
            ICommonService commonService = Router.getService(ICommonService.class);
            commonService.removeOnBackgroundStatusChangeListener(context, l);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "removeOnBackgroundStatusChangeListener fail", e);
        }
    }

}
