/*
 * Shows the real-time info entry with an on/off switch derived from the real-time forbidden
 * setting. queryRealTimeForbidden turns a RealTimeForbidden into 1 or 0. Given an object, it
 * checks that object; given null, it checks the locally stored setting. The switch is loaded at
 * construction and on watch change. While registered, from context attachment to clearing, it is
 * also updated from RealTimeForbiddenEvent. A click records a behaviour entry and then opens the
 * settings screen.
 */
package com.brirevan.watch.view.home.more.functionitem;

import android.content.Context;
import android.os.Bundle;

import com.brirevan.common.api.RealtimeForbiddenApi;
import com.brirevan.component.api.realtimeforbidden.bean.RealTimeForbidden;
import com.brirevan.component.api.realtimeforbidden.bean.RealTimeForbiddenEvent;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.third.behavior.realtimeforbidden.RealtimeForbiddenBeh;
import com.brirevan.watch.util.AccountUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 时时资讯
 */
public class RealTimeFunctionItem extends AbstractFunctionItem {

    public RealTimeFunctionItem(Context context) {
        super(context);
        loadAccountSwitch();
    }

    @Override
    protected void onAccountDataChanged() {
    }

    @Override protected void loadAccountSwitch() {
        // Passing null makes the query read the locally stored setting.
        setFuncSwitchState(queryRealTimeForbidden(null));
    }

    /**
     * For example, if the setting reports open, the result is 1; a non-null argument is checked
     * directly, without consulting local storage.
     */
    private int queryRealTimeForbidden(RealTimeForbidden queryRealTimeForbidden) {
        boolean condition;
        if (null != queryRealTimeForbidden) {
            condition = RealtimeForbiddenApi.checkIfIsRealTimeForbiddenOpen(queryRealTimeForbidden);
        }
        else {
            condition = RealtimeForbiddenApi.isRealTimeForbiddenOpen(mContext);
        }

        LogUtil.d("RealTimeResourceItem", "----RealTimeResourceItem-----condition------" + condition);
        return condition ? 1 : 0;
    }

    @Override protected void initItemConfig() {
        setIconResIds(true, R.drawable.more_realtime_icon, R.drawable.more_realtime_icon_close, R.string.more_fun_realtime);
    }

    @Override public void dealWatchChanged() {
        loadAccountSwitch();
    }

    @Override protected void onContextAttached() {
        super.onContextAttached();
        EventBus.getDefault().register(this);
    }

    @Override protected void onItemCleared() {
        super.onItemCleared();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 监听时时资讯设置的事件,来更新功能项的开关
     * @param realTimeForbiddenEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRealTimeForbiddenEvent(RealTimeForbiddenEvent realTimeForbiddenEvent) {
        LogUtil.d("RealTimeResourceItem", "----onRealTimeForbiddenEvent realTimeForbiddenEvent -->" + realTimeForbiddenEvent);
        if (null == realTimeForbiddenEvent) {
            return;
        }

        switch (realTimeForbiddenEvent.getAction()) {
            // Actions 0 and 1 share the same handling; all others are only logged.
            case 0:
            case 1:

                final String watchId = realTimeForbiddenEvent.getWatchId();
                // Events for any watch other than the current one end the method before anything
                // is stored.
                if (!AccountUtil.isCurrentWatch(watchId)) {
                    return;
                }

                // The new state comes from the event's data. The local record is written on every
                // matching event, even when the switch state is unchanged.
                int deviceState = getFuncSwitchState();
                int funcState = queryRealTimeForbidden(realTimeForbiddenEvent.getRealTimeForbiddenData());
                RealtimeForbiddenApi.createOrUpdateLocalRealTimeForbidden(mContext, realTimeForbiddenEvent.getRealTimeForbiddenData());

                // Only a changed state is applied and announced with a change-type-1 function
                // event.
                if (funcState != deviceState) {
                    setFuncSwitchState(funcState);
                    // 更新 时时资讯 开关状态
                    postFunctionEvent(1, getPackageName(), watchId, getFuncSwitchState());
                }
                break;

            default:
                LogUtil.d("Do not care this event...");
                break;
        }
    }

    @Override public void onItemClick(Bundle extras) {
        super.onItemClick(extras);
        // The click is recorded before the screen is opened, with the four trailing arguments
        // passed as null.
        RealtimeForbiddenBeh.recordClick(mContext, RealtimeForbiddenBeh.TYPE_MORE_CLICK, null, null, null, null);

        RealtimeForbiddenApi.startRealtimeForbiddenActivity(mContext);
    }

    @Override protected int getItemType() {
        return 0;
    }

    @Override protected String getDefaultPackageName() {
        return "com.brirevan.realtime";
    }
}
