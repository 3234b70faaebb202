/*
 * Maps push connection callbacks to app-wide status codes and broadcasts them to a list of
 * observers. Connection states collapse to error or normal, and are published only when that
 * result changes. A login is published every time it happens.
 */
package com.brirevan.common.onlinestatus.supervisors;

import com.brirevan.common.api.ImPhoneApi;
import com.brirevan.common.onlinestatus.constant.StatusParams;
import com.brirevan.component.api.imphone.listener.OnPushStatusListener;
import com.brirevan.log.LogUtil;

import java.util.ArrayList;

public class PushStatusSupervisor implements IAppSupervisor, OnPushStatusListener {

    /**
     * Static, so every instance shares this observer list and it outlives any one of them.
     */
    private static ArrayList<IStatusObserver> mObservers = new ArrayList<>();

    /**
     * Starts at -1, which matches neither code, so the first known connection state is always
     * published.
     */
    private int mStatus = -1;

    public PushStatusSupervisor() {
        ImPhoneApi.addOnPushStatusListener(this);
    }

    public void onDestroy() {
        ImPhoneApi.removeOnPushStatusListener(this);
    }

    @Override
    public void onConnectStatus(int connectStatus) {
        int status;
        switch (connectStatus) {
            case CONNECTING:
            case CONNECT_FAILED:
            case DISCONNECTED:
                status = StatusParams.IM_ERROR;
                break;

            case CONNECTED:
                status = StatusParams.IM_NORMAL;
                break;

            default:
                // Any other connect code is ignored and leaves the last status in place.
                return;
        }

        if (mStatus != status) {
            mStatus = status;
            LogUtil.i("connectStatus = " + connectStatus + ", Push status = " + status);
            onAppStatusChange(status);
        }
    }

    @Override
    public void onLogin(long code) {
        LogUtil.i("Push onLogin");
        onAppStatusChange(StatusParams.IM_LOGIN);
    }

    @Override
    public void onAppStatusChange(int status) {
        for (IStatusObserver observer : mObservers) {
            // Null entries are skipped rather than ending the loop.
            if (null == observer) continue;
            observer.notifyAppStatusChange(status);
        }

    }

    /**
     * 添加接口到观察者列表中
     *
     * @param observer IStatusObserver
     */
    public void addStatusObserver(IStatusObserver observer) {
        // Adding an observer that is already in the list does nothing, so it is never notified
        // twice.
        if (!mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    /**
     * 在观察者列表中，删除这个接口
     *
     * @param observer IStatusObserver
     */
    public void removeStatusObserver(IStatusObserver observer) {
        if (mObservers.contains(observer)) {
            mObservers.remove(observer);
        }
    }
}
