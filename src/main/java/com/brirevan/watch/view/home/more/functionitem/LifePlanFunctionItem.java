/*
 * Keeps the life-plan entry's on/off switch and its "new" badge in step with stored data and bus
 * events. The switch is read from a per-watch value in shared preferences. When that value is 0
 * (no record), a network fetch for the watch is started instead and the state is left unchanged.
 * LifePlanSwitchEvent handlers apply posted switch states, and HomePageEvent with
 * INIT_HOME_LIFE_PLAN triggers a new fetch. Both handlers run on the main thread, and only between
 * registration at context attachment and unregistration at clearing. A click clears the badge,
 * announces that change and opens the timed-reminder screen.
 */
package com.brirevan.watch.view.home.more.functionitem;

import android.content.Context;
import android.os.Bundle;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.eventbus.homepage.HomePageEvent;
import com.brirevan.watch.eventbus.homepage.LifePlanSwitchEvent;
import com.brirevan.watch.service.timedreminder.impl.TimedReminderServiceImpl;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.view.home.more.function.FunctionEvent;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;
import com.brirevan.watch.view.timedreminder.util.TimedReminderUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 作息计划 子项
 */

public class LifePlanFunctionItem extends AbstractFunctionItem{

    /**生活计划TAG**/
    private static final String TAG = "TimedReminder";


    /**
     * The switch is loaded before the badge check. Here the badge can only be turned on; turning
     * it off is left to dealWatchChanged and onItemClick.
     */
    public LifePlanFunctionItem(Context context) {
        super(context);
        // 获取 保存到 SharedFerences 的 开关状态
        loadAccountSwitch();
        /* 判断是否存在新的 定时提醒提醒，是否显示 定时提醒 new 标 */
        if (TimedReminderUtil.hasNewTimedReminder(mContext)) {
            // 显示 new 标志
            setExtraIconInfo(true, null, R.drawable.home_more_newicon);
        }
    }


    @Override
    protected void onAccountDataChanged() {
    }


    /**
     * Reads the stored value for the current watchId only. A stored 0 never changes the switch
     * state directly; it only starts the network request.
     */
    @Override
    protected void loadAccountSwitch() {
        // SharedPreferences 保存的 作息计划 开关记录（0：无记录，1：开）
        int sp_life_plan_switch = SharedTool.getInstance(mContext).getTimedReminderStatus(watchId);
        // 没有 定时提醒的该表记录 , 请求接口获取 开关状态并做相应的处理。
        if (sp_life_plan_switch == 0) {
            LogUtil.i(TAG, "\u6ca1\u6709\u8be5\u8868 \u4f5c\u606f\u8ba1\u5212 \u8bb0\u5f55 , \u4ece\u7f51\u7edc \u83b7\u53d6\u5f00\u5173\u72b6\u6001 -----------------------------");
            // 从网络获取 定时开关开关状态
            requestLifePlanSwitch(watchId);
        }
        else {
            // Maps 1 to on and any other non-zero stored value to off; for example, a stored 2
            // gives state 0.
            int switchState = sp_life_plan_switch == 1 ? 1 : 0;
            LogUtil.i(TAG, "\u4ece sp \u83b7\u53d6\u7684\u5f00\u5173\u72b6\u6001 = " + switchState);
            setFuncSwitchState(switchState);
        }
    }


    /**
     * 请求 获取 作息计划 开关接口
     * @param watchId
     */
    private void requestLifePlanSwitch(String watchId) {
        // Nothing is returned here, so this method does not update the item's state itself.
        TimedReminderServiceImpl.obtain(mContext).getTrFromNetAsync(watchId);
    }



    @Override
    protected void initItemConfig() {
        setIconResIds(true, R.drawable.more_forbidden_icon,
                R.drawable.more_forbidden_icon_close, R.string.more_fun_life_plan);
    }

    /**
     * Unlike the constructor, this also hides the badge when no new reminder exists, so a badge
     * left from the previous watch does not stay visible.
     */
    @Override
    public void dealWatchChanged() {
        loadAccountSwitch();
        // 判断是否存在新的定时提醒
        if(TimedReminderUtil.hasNewTimedReminder(mContext)){
            // 显示 new 标志
            setExtraIconInfo(true, null, R.drawable.home_more_newicon);
        }
        else {
            setShowExtraIcon(false);
        }
    }

    @Override
    protected void onContextAttached() {
        // Registers only after the superclass hook has run, so the handlers below receive events
        // from this point on.
        super.onContextAttached();
        //注册消息总线
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onItemCleared() {
        // Once unregistered, switch and home-page events no longer reach this item.
        super.onItemCleared();
        //解除消息总线
        EventBus.getDefault().unregister(this);
    }


    /**
     * 处理 lifePlanSwitchEvent 事件 , 更新 作息计划 子项 开关状态
     *
     * @param lifePlanSwitchEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLifePlanSwitchEvent(LifePlanSwitchEvent lifePlanSwitchEvent) {
        LogUtil.d(TAG, "lifePlanSwitchEvent = " + lifePlanSwitchEvent);
        if (lifePlanSwitchEvent == null) {
            return;
        }
        // Events for any watch other than this item's watchId are dropped.
        if (!watchId.equals(lifePlanSwitchEvent.getWatchId())) {
            LogUtil.w(TAG, "watchId \u4e0d\u5339\u914d , return !");
            return;
        }

        // Converts the boolean to 1 or 0. Only a real change sets the state and posts a
        // change-type-1 function event, so a repeated identical event posts nothing.
        int state = lifePlanSwitchEvent.getSwitchState() ? 1 : 0;
        if (state != getFuncSwitchState()) {
            // 更新 作息计划 开关状态
            setFuncSwitchState(state);
            postFunctionEvent(1, getPackageName(), watchId, getFuncSwitchState());
        }
    }


    /**
     * 处理 HomePageEvent 更新 -- 获取作息计划的开关数据
     * @param homePageEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomePageEvent(HomePageEvent homePageEvent){
        if (homePageEvent == null) {
            return;
        }
        // This local watchId comes from the event and shadows the field. The current-watch check
        // and the fetch below both use the event's id.
        final String watchId = homePageEvent.getWatchId();
        if (!AccountUtil.isCurrentWatch(watchId)) {
            return;
        }
        final int initCode = homePageEvent.getInitCode();
        // Any other init code is ignored.
        if(initCode == HomePageEvent.INIT_HOME_LIFE_PLAN){
            LogUtil.w(TAG,"\u6536\u5230 INIT_HOME_LIFE_PLAN \u4e8b\u4ef6 , getLifePlanSwitchFromServer ------------------------->");
            // 从网络获取 定时开关开关状态
            requestLifePlanSwitch(watchId);
        }
    }


    @Override
    public void onItemClick(Bundle extras) {
        super.onItemClick(extras);
        // 判断是否 存在 定时提醒提醒，记录点击操作
        if(TimedReminderUtil.hasNewTimedReminder(mContext)) {
            // 记录 点击状态
            TimedReminderUtil.setNewTimedReminderFlag(mContext,false);
            setShowExtraIcon(false);
            setShowExtraIcon(false);
            FunctionEvent event = new FunctionEvent();
            event.setChangeType(2);
            event.setWatchId(watchId);
            event.setPackageName(getPackageName());
            event.setShowExtraIcon(false);
            postEvent(event);
        }
        // The screen opens whether or not a badge was shown.
        ActivityStarter.startTimedReminder(mContext);
    }


    @Override
    protected int getItemType() {
        return 2;
    }


    @Override
    protected String getDefaultPackageName() {
        return "com.brirevan.life.plan";
    }

}
