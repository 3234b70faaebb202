/*
 * Declares the service for the WiFi networks around a watch. Two methods take a Context and a
 * watch id and return RxJava Observables that emit a list of WatchAroundWiFiBean. The other three
 * methods add, remove and clear listeners, which are added and removed by a String tag.
 */
package com.brirevan.component.api.watchwifi;

import android.content.Context;

import com.brirevan.component.api.watchwifi.bean.WatchAroundWiFiBean;
import com.brirevan.component.api.watchwifi.listener.WatchAroundWiFiListener;

import java.util.List;

import rx.Observable;

/**
 * Description : 手表周围wifi接口
 */
public interface IWatchAroundWiFiService {

    Observable<List<WatchAroundWiFiBean>> getWatchWiFiAroundAsync(Context context, String watchId);


    Observable<List<WatchAroundWiFiBean>> getLocalWatchAroundWiFiAsync(Context context, String watchId);

    /**
     * 添加手表WiFi监听器
     *
     * @param tag 标记对象
     * @param listener 监听器
     */
    void addWatchAroundWiFiListener(String tag, WatchAroundWiFiListener listener);

    /**
     * 移除手表WiFi监听器
     *
     * @param tag 标记对象
     */
    void removeWatchAroundWiFiListener(String tag);

    /**
     * 清空手表WiFi监听器列表
     */
    void clearWatchAroundWiFiListener();
}
