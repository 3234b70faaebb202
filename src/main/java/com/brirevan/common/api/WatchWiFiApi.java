/*
 * Static facade over three services that Router resolves on each call. IWatchWiFiService opens the
 * WiFi screen and handles WiFi IM messages. IWatchWiFiListService answers WiFi count and status
 * queries and keeps list listeners. IWatchAroundWiFiService supplies nearby and stored WiFi lists
 * and keeps its own listeners. When a lookup throws ComponentNotFoundException, the method logs a
 * warning and falls back to a default: Observable.empty() for reactive queries, false for the
 * local check, null for the intent, and nothing for void calls. Listeners are added and removed by
 * a tag string, and the clear methods ask the service to remove all of them.
 */
package com.brirevan.common.api;

import android.content.Context;
import android.content.Intent;

import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.component.api.watchwifi.IWatchAroundWiFiService;
import com.brirevan.component.api.watchwifi.IWatchWiFiListService;
import com.brirevan.component.api.watchwifi.IWatchWiFiService;
import com.brirevan.component.api.watchwifi.bean.WatchAroundWiFiBean;
import com.brirevan.component.api.watchwifi.listener.WatchAroundWiFiListener;
import com.brirevan.component.api.watchwifi.listener.WatchWiFiListener;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;

import java.util.List;

import rx.Observable;

public class WatchWiFiApi {

    public static final String TAG = "WatchWiFiApi";

    /**
     * 启动手表WiFi管理活动
     * @param context   上下文
     */
    public static void startWatchWiFiMainActivity(Context context) {
        // With no service, only a warning is logged and no screen opens.
        try {
            Router.getService(IWatchWiFiService.class).startWatchWiFiMainActivity(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "startWatchWiFiMainActivity fail", e);
        }
    }

    /**
     * 处理手表WiFi数据
     * @param imMessage IM数据
     * @param context   上下文
     */
    public static void handlerWatchWiFiImData(ImMessage imMessage, Context context) {
        try {
            // The IM message is passed on unread; any parsing and storage happen in the service.
            Router.getService(IWatchWiFiService.class).handlerWatchWiFiImData(imMessage, context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "handlerWatchWiFiImData fail", e);
        }
    }

    /**
     * 获取手表WiFi主页面意图
     *
     * @param context 上下文
     * @return 意图
     */
    public static Intent getWatchWiFiMainActivityIntent(Context context) {
        // Stays null when the service is missing, so callers have to check it before starting an
        // activity with it.
        Intent intent = null;
        try {
            intent = Router.getService(IWatchWiFiService.class).
                    getWatchWiFiMainActivityIntent(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w("getWatchWiFiMainActivityIntent fail", e);
        }

        return intent;
    }

    /**
     * 获取最大WiFi个数
     * @param context   上下文
     * @return WiFi个数
     */
    public static Observable<Integer> getMaxWiFiCountAsync(Context context) {
        // Starts as Observable.empty() and is returned unchanged when the service is absent, so
        // the return value is never null.
        Observable<Integer> observable = Observable.empty();
        try {
            // On success the service's Observable is returned as is; this class adds no scheduler
            // and no error handling.
            observable = Router.getService(IWatchWiFiListService.class).getMaxWiFiCountAsync(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w("getWatchWiFiListAsync fail", e);
        }

        return observable;
    }

    /**
     * 是否有WiFi使用
     * @param context   上下文
     * @param watchId   手表id
     */
    public static Observable<Boolean> hasUseWiFi(Context context, String watchId) {
        // An empty Observable completes without emitting, so when the service is missing a
        // subscriber gets neither true nor false and must not wait for a value.
        Observable<Boolean> observable = Observable.empty();
        try {
            observable = Router.getService(IWatchWiFiListService.class).hasUseWiFi(context, watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.w("hasUseWiFi fail", e);
        }

        return observable;
    }

    /**
     * 是否配置成功WiFi
     * @param context   上下文
     * @param watchId   手表id
     */
    public static Observable<Boolean> hasSuccessWiFi(Context context, String watchId) {
        // Same fallback as hasUseWiFi: an absent service yields completion with no value.
        Observable<Boolean> observable = Observable.empty();
        try {
            observable = Router.getService(IWatchWiFiListService.class).hasSuccessWiFi(context, watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.w("hasSuccessWiFi fail", e);
        }

        return observable;
    }

    /**
     * 本地判断是否已经配置了WiFi（同步）
     * @param context   上下文
     * @param watchId   手表id
     */
    public static boolean hasSuccessWiFiLocal(Context context, String watchId) {
        // Synchronous counterpart of hasSuccessWiFi; it defaults to false, so an absent service
        // reads as no WiFi configured.
        boolean hasSuccessWiFiLocal = false;
        try {
            hasSuccessWiFiLocal = Router.getService(IWatchWiFiListService.class).
                    hasSuccessWiFiLocal(context, watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.w("hasSuccessWiFiLocal fail", e);
        }

        return hasSuccessWiFiLocal;
    }

    /**
     * 添加WiFi列表监听器
     * @param tag           手表id
     * @param watchWiFiListener 监听器
     */
    public static void addWatchWiFiListener(String tag, WatchWiFiListener watchWiFiListener) {
        // Listeners are keyed by tag; an absent service means the listener is never
        // registered.
        try {
            Router.getService(IWatchWiFiListService.class).
                    addWatchWiFiListener(tag, watchWiFiListener);
        } catch (ComponentNotFoundException e) {
            LogUtil.w("addWatchWiFiListener fail", e);
        }
    }

    /**
     * 移除WiFi列表监听器
     * @param tag           手表id
     */
    public static void removeWatchWiFiListener(String tag) {
        try {
            // Removes by tag alone, so the listener object is not needed here.
            Router.getService(IWatchWiFiListService.class).removeWatchWiFiListener(tag);
        } catch (ComponentNotFoundException e) {
            LogUtil.w("removeWatchWiFiListener fail", e);
        }
    }

    /**
     * 清除所有WiFi列表监听器
     */
    public static void clearWatchWiFiListener() {
        try {
            // Clears only the WiFi list service's listeners; nearby WiFi listeners are cleared
            // through clearWatchAroundWiFiListener.
            Router.getService(IWatchWiFiListService.class).clearWatchWiFiListener();
        } catch (ComponentNotFoundException e) {
            LogUtil.w("clearWatchWiFiListener fail", e);
        }
    }

    /**
     * 获取手表所能搜搜到到附近可以配置手表到WiFi列表
     * @param context   上下文
     * @param imei      手表imei
     * @return  WiFi列表
     */
    public static Observable<List<WatchAroundWiFiBean>> getWatchWiFiAroundAsync(Context context, String imei) {
        // The nearby query is keyed by imei, while the stored list below is keyed by watchId; this
        // class does not convert between the two.
        Observable<List<WatchAroundWiFiBean>> observable = Observable.empty();

        try {
            observable = Router.getService(IWatchAroundWiFiService.class).
                    getWatchWiFiAroundAsync(context, imei);
        } catch (ComponentNotFoundException e) {
            LogUtil.w("getWatchWiFiAroundAsync fail", e);
        }

        return observable;
    }

    /**
     * 获取数据库已经配置过的手表WiFi
     * @param context   上下文
     * @param watchId   手表id
     * @return  WiFi列表
     */
    public static Observable<List<WatchAroundWiFiBean>> getLocalWatchAroundWiFiAsync(Context context, String watchId) {
        // Same empty fallback: with no service, subscribers get completion and no list at all, not
        // an empty list.
        Observable<List<WatchAroundWiFiBean>> observable = Observable.empty();

        try {
            observable = Router.getService(IWatchAroundWiFiService.class).
                    getLocalWatchAroundWiFiAsync(context, watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.w("getLocalWatchAroundWiFiAsync fail", e);
        }

        return observable;
    }

    /**
     * 添加手表WiFi监听
     * @param tag                   手表id
     * @param watchAroundWiFiListener   监听器
     */
    public static void addWatchAroundWiFiListener(String tag, WatchAroundWiFiListener watchAroundWiFiListener) {
        try {
            // Registered through IWatchAroundWiFiService; the matching removal is
            // removeWatchAroundWiFiListener with the same tag.
            Router.getService(IWatchAroundWiFiService.class).
                    addWatchAroundWiFiListener(tag, watchAroundWiFiListener);
        } catch (ComponentNotFoundException e) {
            LogUtil.w("addWatchAroundWiFiListener fail", e);
        }
    }

    /**
     * 移除手表WiFi监听
     * @param tag   手表id
     */
    public static void removeWatchAroundWiFiListener(String tag) {
        try {
            // If the lookup fails, nothing is removed and only a warning is logged.
            Router.getService(IWatchAroundWiFiService.class).
                    removeWatchAroundWiFiListener(tag);
        } catch (ComponentNotFoundException e) {
            LogUtil.w("removeWatchAroundWiFiListener fail", e);
        }
    }

    /**
     * 清除所有手表WiFi监听
     */
    public static void clearWatchAroundWiFiListener() {
        try {
            Router.getService(IWatchAroundWiFiService.class).
                    clearWatchAroundWiFiListener();
        } catch (ComponentNotFoundException e) {
            LogUtil.w("clearWatchAroundWiFiListener fail", e);
        }
    }
}
