package com.brirevan.component.api.watchwifi;

import android.content.Context;

import com.brirevan.component.api.watchwifi.listener.WatchWiFiListener;

import rx.Observable;

/**
 * Description : 手表WiFi列表
 */
public interface IWatchWiFiListService {

    /**
     * 判断当前手机号下的当前手表是否有使用过WiFi（已连接）
     * 带状态可以通过{@link WatchWiFiStatus}查看
     *
     * @param context 上下文
     * @param watchId 手表id
     */
    Observable<Boolean> hasUseWiFi(Context context, String watchId);

    /**
     * 本地数据库查询当前手机号下的当前手表是否有使用过WiFi（已连接）
     * @param context 上下文
     * @param watchId 手表id
     */
    boolean hasSuccessWiFiLocal(Context context, String watchId);
    /**
     * 判断当前手机号下的当前手表是否有成功的WiFi（本地缓存记录）
     * 带状态可以通过{@link WatchWiFiStatus}查看
     *
     * @param context 上下文
     * @param watchId 手表id
     */
    Observable<Boolean> hasSuccessWiFi(Context context, String watchId);
    /**
     * 添加手表WiFi监听器
     *
     * @param tag 标记对象
     * @param listener 监听器
     */
    void addWatchWiFiListener(String tag, WatchWiFiListener listener);

    /**
     * 移除手表WiFi监听器
     *
     * @param tag 标记对象
     */
    void removeWatchWiFiListener(String tag);

    /**
     * 清空手表WiFi监听器列表
     */
    void clearWatchWiFiListener();

    /**
     * 获取最大WiFi数量
     */
    Observable<Integer> getMaxWiFiCountAsync(Context context);
}
