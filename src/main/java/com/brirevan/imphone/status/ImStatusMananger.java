/*
 * Keeps a static list of push-status listeners and turns raw status codes into their callbacks. On
 * login success it first triggers a message sync through ImPhoneApi and then calls onLogin(0) on
 * each listener. Login failure is ignored. Any other status goes to onConnectStatus. Registration,
 * removal and dispatch all lock the same list.
 */
package com.brirevan.imphone.status;

import com.brirevan.common.api.ImPhoneApi;
import com.brirevan.component.api.imphone.listener.OnPushStatusListener;
import com.brirevan.im.core.common.status.PushInfo;
import com.brirevan.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Description :处理推送的状态，通知监听者
 */
public class ImStatusMananger  {

    private static final String TAG = "ImStatusMananger";

    private static List<OnPushStatusListener> listeners  = new ArrayList<>();

    /**
     *  注册状态变化监听
     * @param listener 监听者
     */
    public static void addOnPushStatusListener(OnPushStatusListener listener) {
        synchronized (listeners) {
            // Removing before adding keeps a listener registered only once. Registering it again
            // moves it to the end of the notification order.
            listeners.remove(listener);
            listeners.add(listener);
        }
    }

    /**
     * 取消监听
     * @param listener 监听者
     */
    public static void removeOnPushStatusListener(OnPushStatusListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * 移除所有的监听
     */
    public static void removeAllOnPushStatusListener() {
        synchronized (listeners) {
            listeners.clear();
        }
    }

    /**
     *  状态改变通知全部的监听者
     * @param status
     */
    public static void dispatchPushStatus(int status) {

        // The size is read without the lock and is used only for logging.
        LogUtil.d(TAG, "pushStatus:  " + status + " onPushStatusListeners:  " + listeners.size());

        // 登录成功 触发发消息同步
        if (status == PushInfo.PUSH_STATUS_LOGIN_SUCCESS) {
            LogUtil.d(TAG, "send sync trigger when login success.");
            // Sent once per login-success status, before any listener is called and even when none
            // are registered.
            ImPhoneApi.sendSyncTrigger(null);
        }

        // 映射为两种回调 1.登录成功 2.其他状态
        synchronized (listeners) {
            // Callbacks run while the list is being iterated under its lock, so a listener must
            // not add or remove listeners from inside onLogin or onConnectStatus.
            for (OnPushStatusListener listener : listeners) {
                if (status == PushInfo.PUSH_STATUS_LOGIN_SUCCESS) {
                    listener.onLogin(0);
                } else if (status == PushInfo.PUSH_STATUS_LOGIN_FAILED) {
                    // 忽略状态 5
                } else {
                    listener.onConnectStatus(status);
                }
            }
        }

    }
}
