package com.brirevan.watch.view.baby.controller;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.view.baby.bean.BabyEvent;
import com.brirevan.watch.view.baby.bean.Watch4GNewVersionEvent;
import com.brirevan.watch.view.baby.bean.WatchVersionEvent;
import com.brirevan.watch.view.functionswitch.bean.ClassModeEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Static helpers that wrap values in event objects and post them on the default EventBus; delivery
 * follows each subscriber's own thread mode.
 */
public class BabyEventManager {

    /**
     * 发送值类型参数为空的事件，宝贝信息监听
     * @param watchId 手表id
     * @param action  {@link com.brirevan.watch.view.baby.bean.BabyEvent#BABY_INFO_STATUS_CHANGE}等
     */
    public static void postBabyEvent(String watchId, int action) {
        // The debug log line is the only difference from postBabyEventQuietly.
        LogUtil.d("宝贝信息event，action = " + action);
        EventBus.getDefault().post(new BabyEvent(watchId, action));
    }

    /**
     * 发送值类型参数为空的事件，手表版本信息监听
     * @param watchId 手表id
     * @param action  事件动作
     * @param step    手表下载相关参数
     */
    public static void postWatchVersionEvent(String watchId,int action,int step) {
        EventBus.getDefault().post(new WatchVersionEvent(watchId, action, step));
    }

    /**
     * 发送4G新版本事件
     * @param event 要发送的事件
     */
    public static void post4GNewVersionEvent(Watch4GNewVersionEvent event) {
        EventBus.getDefault().post(event);
    }

    /**
     * 发送值类型参数为空的事件，手表版本信息监听
     * @param watchId 手表id
     * @param action  事件动作
     */
    public static void postWatchVersionEvent(String watchId,int action) {
        EventBus.getDefault().post(new WatchVersionEvent(watchId, action));
    }


    /**
     * 发送值类型参数为空的事件，上下学模式
     * @param action 事件动作
     */
    public static void postClassMode(int action) {
        // Passes a null data object, so subscribers must tolerate a null payload.
        postClassModeEvent(action, null);
    }

    /**
     * 发送事件，上下学模式
     * @param action 事件动作
     * @param dataObj 数据对象
     */
    public static void postClassModeEvent(int action, Object dataObj) {
        EventBus.getDefault().post(new ClassModeEvent(action, dataObj));
    }

    /**
     * 发送值类型参数为空的事件，宝贝信息监听
     *
     * @param watchId 手表id
     * @param action {@link BabyEvent#BABY_INFO_STATUS_CHANGE}等
     */
    public static void postBabyEventQuietly(String watchId, int action) {
        EventBus.getDefault().post(new BabyEvent(watchId, action));
    }

}
