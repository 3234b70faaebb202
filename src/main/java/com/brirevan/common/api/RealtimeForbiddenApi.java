/*
 * Static facade over IRealtimeForbiddenService, reached through Router with a fresh lookup in
 * every method. It covers opening the real-time forbidden screen, checking whether the mode is on,
 * posting status events, saving records locally, syncing a watch and computing remaining time. On
 * a missing component it logs a warning and returns a neutral value: false for booleans, 0 for
 * countTimeLeft, nothing for void methods. Callers therefore cannot tell a real false from an
 * absent component.
 */
package com.brirevan.common.api;

import android.content.Context;

import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.realtimeforbidden.IRealtimeForbiddenService;
import com.brirevan.component.api.realtimeforbidden.bean.RealTimeForbidden;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;

public class RealtimeForbiddenApi {

    private static final String TAG = "RealtimeForbiddenApi";

    /**
     * 启动实时禁用界面
     *
     * @param context
     */
    public static void startRealtimeForbiddenActivity(Context context) {
        try {
            Router.getService(IRealtimeForbiddenService.class).startRealTimeForbiddenActivity(context);
        } catch (ComponentNotFoundException e) {
            // Only the message is logged here, not the exception.
            LogUtil.w(TAG, " startRealtimeForbiddenActivity fail");
        }
    }

    /**
     * 检测时段禁用时不需要实时禁用的开启状态，发生变化关闭时段禁用
     *
     * @param context
     */
    public static void checkIfRealTimeForbiddenStatusChange(Context context) {
        try {
            Router.getService(IRealtimeForbiddenService.class).checkIfRealTimeForbiddenStatusChange(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, " checkIfRealTimeForbiddenStatusChange fail");
        }
    }

    /**
     * 是否是属于实时禁用的时段或指令
     *
     * @param realTimeForbidden
     * @return
     */
    public static boolean checkIfIsRealTimeForbiddenOpen(RealTimeForbidden realTimeForbidden) {
        try {
            // The RealTimeForbidden object is handed to the service as it is, with no checks in
            // this wrapper.
            return Router.getService(IRealtimeForbiddenService.class).checkIfIsRealTimeForbiddenOpen(realTimeForbidden);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, " checkIfIsRealTimeForbiddenOpen fail");
        }
        // Reached only when the lookup fails, so false here can mean either "not forbidden" or "no
        // component".
        return false;
    }

    /**
     * get实时禁用开启状态
     *
     * @param context
     * @return
     */
    public static boolean isRealTimeForbiddenOpen(Context context) {
        try {
            return Router.getService(IRealtimeForbiddenService.class).isRealTimeForbiddenOpen(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, " isRealTimeForbiddenOpen fail");
        }
        return false;
    }

    /**
     * 更新实时禁用状态
     *
     * @param watchId
     * @param realTimeForbidden
     * @param action
     */
    public static void postRealTimeForbiddenEvent(String watchId, RealTimeForbidden realTimeForbidden, int action) {
        try {
            // action is an int code interpreted by the service; this wrapper does not check its
            // range.
            Router.getService(IRealtimeForbiddenService.class).postRealTimeForbiddenEvent(watchId, realTimeForbidden, action);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, " postRealTimeForbiddenEvent fail");
        }
    }

    /**
     * 插入实时禁用到本地数据库
     *
     * @param context
     * @param realTimeForbidden
     * @return
     */
    public static boolean createOrUpdateLocalRealTimeForbidden(Context context, RealTimeForbidden realTimeForbidden) {
        try {
            return Router.getService(IRealtimeForbiddenService.class).createOrUpdateLocalRealTimeForbidden(context, realTimeForbidden);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, " createOrUpdateLocalRealTimeForbidden fail");
        }
        // On a failed lookup nothing is written and false is returned.
        return false;
    }

    /**
     * watchId is only passed through; the sync work happens in the service.
     */
    public static void dealSyncRealTimeForbidden(Context context, final String watchId) {
        try {
            Router.getService(IRealtimeForbiddenService.class).dealSyncRealTimeForbidden(context, watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, " dealSyncRealTimeForbidden fail");
        }
    }

    /**
     * Forwards startTime, duration and status unchanged. With no component the answer is 0, which
     * reads the same as "no time left".
     */
    public static long countTimeLeft(long startTime, int duration, int status) {
        try {
            return Router.getService(IRealtimeForbiddenService.class).countTimeLeft(startTime, duration, status);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "countTimeLeft fail", e);
        }
        return 0;
    }

    /**
     * Interprets a raw status code through the service.
     */
    public static boolean isOpenRealTimeForbidden(int status) {
        try {
            return Router.getService(IRealtimeForbiddenService.class).isOpenRealTimeForbidden(status);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "isOpenRealTimeForbidden fail", e);
        }
        return false;
    }

    /**
     * Checks one WatchAccount through the service; a failed lookup reads as "not in forbidden
     * mode".
     */
    public static boolean isInRealTimeForbidden(Context context, WatchAccount watchAccount) {
        try {
            return Router.getService(IRealtimeForbiddenService.class).isInRealTimeForbidden(context, watchAccount);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "isInRealTimeForbidden fail", e);
        }
        return false;
    }
}
