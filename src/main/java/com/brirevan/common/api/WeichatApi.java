/*
 * Static facade for chat functions. It sends a location message through IChatLocationMsgService,
 * resets a watch's message counts through IChatMsgService, and sends authorization-change and
 * baby-update notices through IExternalChatObserver, with each service resolved through Router on
 * every call. A ComponentNotFoundException is caught and logged: the void methods log it at error
 * level, and the location send logs a warning without the exception.
 */
package com.brirevan.common.api;

import android.content.Context;

import com.brirevan.component.api.weichat.IChatLocationMsgService;
import com.brirevan.component.api.weichat.IChatMsgService;
import com.brirevan.component.api.weichat.IExternalChatObserver;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;

import rx.Observable;

public class WeichatApi {

    private static final String TAG = "HolidayGuardApi";

    /**
     * 发送定位聊天消息
     *
     * @param context
     * @param locationPicPath 手机号
     * @param address     地址
     * @param latitude    纬度
     * @param longitude   经度
     */
    public static Observable<String> sendLocationChatMsg(Context context,
                                                         String locationPicPath,
                                                         String address,
                                                         double latitude,
                                                         double longitude) {
        // Unlike the WiFi queries, the fallback here is null rather than an empty Observable, so
        // callers must null-check before subscribing.
        Observable<String> observable = null;
        try {
            // Latitude and longitude go through as doubles unchanged, with no range check here.
            observable = Router.getService(IChatLocationMsgService.class).
                    sendLocationChatMsg(context, locationPicPath, address, latitude, longitude);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "sendLocationChatMsg fail");
        }

        return observable;
    }

    /**
     * 重置手表消息计数（包括未读数和最大distinctId）
     *
     * @param context 上下文
     * @param imei    手表imei
     */
    public static void resetTargetWatchMsgCount(Context context, String imei) {
        try {
            Router.getService(IChatMsgService.class).resetTargetWatchMsgCount(context, imei);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "resetTargetWatchMsgCount fail", e);
        }
    }

    /**
     * 更新实时授权变化通知
     *
     * @param context         上下文
     * @param imei            手表imei
     * @param duration      授权通知类型  UpdateWatchResult
     * @param startTime       权限  AuthorityType
     * @param status      逻辑消息id
     */
    public static void sendRealTimeForbiddenNotify(Context context, String imei,
                                                   int duration, long startTime, int status) {
        try {
            // The three numbers are forwarded untouched and in the same order; this class gives
            // them no meaning.
            Router.getService(IExternalChatObserver.class).sendRealTimeForbiddenNotify(
                    context, imei, duration, startTime, status);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "sendRealTimeForbiddenNotify fail", e);
        }
    }

    /**
     * 发送宝宝更新事件
     *
     * @param context
     * @param watchId imei
     */
    public static void sendBabyUpdateEvent(Context context, String watchId) {
        try {
            // Only the watch id is sent; what counts as an update is decided by the observer.
            Router.getService(IExternalChatObserver.class).
                    sendBabyUpdateEvent(context, watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "sendBabyUpdateEvent fail", e);
        }
    }
}
