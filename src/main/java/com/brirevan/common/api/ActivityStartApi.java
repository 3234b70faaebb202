/*
 * Opens screens owned by whichever component registers IActivityStartService. Each static method
 * asks Router for that service on every call and forwards its arguments unchanged. If no component
 * is registered, Router throws ComponentNotFoundException; the method catches it and logs a
 * warning, so callers never see the exception and simply get no screen. Nothing is stored between
 * calls, so the methods can be called in any order.
 */
package com.brirevan.common.api;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.brirevan.component.api.watch.IActivityStartService;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;

import java.util.ArrayList;

/**
 * 启动功能组件api
 */
public class ActivityStartApi {
    /**
     * Log tag shared by every warning this class writes.
     */
    private static final String TAG = "ActivityStartApi";

    /**
     * 启动手表版本更新页面
     */
    public static void startAppUpdateFromLocation(Context context) {
        try {
            // The service is looked up on each call and not kept in a field here, so every method
            // repeats the same lookup-and-catch pattern.
            Router.getService(IActivityStartService.class).startWatchVersionActivity(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "startAppUpdateFromLocation fail", e);
        }
    }

    public static void startBrowseImageActivity(Context context, ArrayList<String> urlList, int index) {
        try {
            // urlList and index are handed to the service as they are; no bounds check on index is
            // made here, so an index outside urlList is left for the service to handle.
            Router.getService(IActivityStartService.class).startBrowseImageActivity(context, urlList, index);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "startBrowseImageActivity fail", e);
        }
    }

    public static void startAppMoreActivity(Context context) {
        try {
            Router.getService(IActivityStartService.class).startAppMoreActivity(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "startAppMoreActivity fail", e);
        }
    }

    public static void startChooseCountryOrRegionActivity(Context context, int fromChangePhoneNumber) {
        try {
            // fromChangePhoneNumber is a plain int passed through unchanged; which values it
            // accepts is decided by the service.
            Router.getService(IActivityStartService.class).startChooseCountryOrRegionActivity(context, fromChangePhoneNumber);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "startChooseCountryOrRegionActivity fail", e);
        }
    }

    /**
     * The meaning of the boolean applyNumberUnbinding is defined by the service, not here.
     */
    public static void startVerifyErrorActivity(Context context, boolean applyNumberUnbinding) {
        try {
            Router.getService(IActivityStartService.class).startVerifyErrorActivity(context, applyNumberUnbinding);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "startChooseCountryOrRegionActivity fail", e);
        }
    }

    public static void startContactActivity(Context context) {
        try {
            Router.getService(IActivityStartService.class).startContactActivity(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "startChooseCountryOrRegionActivity fail", e);
        }
    }

    public static void startWeiChatFragment(Context context) {
        try {
            Router.getService(IActivityStartService.class).startWeiChatFragment(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "startWeiChatFragment fail", e);
        }
    }

    public static void startDailyExerciseOpenActivity(Context context, @Nullable Intent intent) {
        try {
            // intent may be null, as its annotation allows; it is forwarded without being
            // inspected or copied.
            Router.getService(IActivityStartService.class).startDailyExerciseOpenActivity(context, intent);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "startDailyExerciseActivity fail", e);
        }
    }
}
