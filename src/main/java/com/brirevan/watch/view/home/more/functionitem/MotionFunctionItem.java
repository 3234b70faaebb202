/*
 * Shows the motion entry with today's step count as extra text instead of an on/off switch. The
 * count comes from locally stored step data at construction and on watch change. It is then
 * updated from two bus events: EventBusData of type DAILY_SPORT_DATA_CHANGE, and
 * DailyExerciseEvent with action 1. Both bus paths change the text only for this item's watchId
 * and only when FunSupportUtil reports motion support. Each then pushes the new text with a type-4
 * postTextEvent. Bus handlers are live from context attachment until the item is cleared.
 */
package com.brirevan.watch.view.home.more.functionitem;

import android.content.Context;
import android.os.Bundle;

import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.util.PluralUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.service.dailyexercise.DailyExerciseService;
import com.brirevan.watch.service.dailyexercise.impl.DailyExerciseServiceImpl;
import com.brirevan.watch.third.eventbus.EventBusData;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.view.dailyexercise.bean.CurStep;
import com.brirevan.watch.view.dailyexercise.bean.DailyExerciseData;
import com.brirevan.watch.view.dailyexercise.bean.SportData;
import com.brirevan.watch.view.dailyexercise.event.DailyExerciseEvent;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 运动子项
 */
public class MotionFunctionItem extends AbstractFunctionItem {

    private static final int DEFAULT_MODULE_ID = 6;
    private Context mContext;


    public MotionFunctionItem(Context context) {
        super(context);
        // Stores the context in this class's own field, which every method here reads.
        mContext = context;
        // 初始化运动步数
        refreshStepCount();
    }


    @Override
    protected void onAccountDataChanged() {
        // eventBus  事件会直接处理
    }


    /**
     * This item has no switch; its icon uses the same drawable for both states.
     */
    @Override
    protected void loadAccountSwitch() {
    }


    @Override
    protected void initItemConfig() {
        setIconResIds(false, R.drawable.more_run_icon, R.drawable.more_run_icon,
                R.string.more_fun_motion);
    }

    @Override
    protected void onContextAttached() {
        super.onContextAttached();
        //注册消息总线
        EventBus.getDefault().register(this);
    }

    @Override
    public void dealWatchChanged() {
        // 重新加载运动步数
        refreshStepCount();
    }

    @Override
    public void onItemClick(Bundle extras) {
        super.onItemClick(extras);
        // 跳转到手表运动界面
        ActivityStarter.startDailyExercise(mContext);
    }


    /**
     * 处理 SportData 更新 运动步数
     *
     * @param eventBusData
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusData(EventBusData eventBusData) {
        // Events of any other type are ignored.
        if (eventBusData.getType() != EventBusData.DAILY_SPORT_DATA_CHANGE) {
            LogUtil.d("<-- Do not care this event -->");
            return;
        }
        // The cast assumes this event type always carries a SportData; any other object would
        // throw ClassCastException.
        SportData sportData = (SportData) eventBusData.getData();
        // 判断是否是 当前手表的步数 推送
        if (sportData == null || !sportData.getWatchId().equals(watchId)) {
            return;
        }
        LogUtil.d("--onEvent--sportData--" + sportData);
        boolean isSupportWatch = FunSupportUtil.isSupportMotionWatch(mContext);
        // On unsupported watches, step pushes are logged and the text is left as is.
        if (isSupportWatch) {
            // 更新 动感计步 步数
            updateStepDisplay(sportData.getTodaySteps());
            // 更新动感计步的 数量显示
            postTextEvent(4, getPackageName(), watchId,
                    getExtraText());
        }
        else {
            LogUtil.d("--is not support watch--");
        }
    }


    /**
     * 处理 DailyExerciseEvent 更新 运动步数
     * @param dailyExerciseEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDailyExerciseEvent(DailyExerciseEvent dailyExerciseEvent) {
        int action = dailyExerciseEvent.getAction();
        // Only action 1 is handled; every other action is just logged.
        switch (action) {
            case 1:
                // 同步 手表 运动 步数
                LogUtil.d("--onEvent--TYPE_SYNC_DATA-->");
                boolean isSupportMotion = FunSupportUtil.isSupportMotionWatch(mContext);
                if (isSupportMotion) {
                    DailyExerciseData dailyExerciseData = dailyExerciseEvent.getDailyExerciseData();
                    DailyExerciseService exerciseService = DailyExerciseServiceImpl
                            .getInstance(mContext);

                    if (null == exerciseService) {
                        LogUtil.w("dailyExerciseService =null!");
                        return;
                    }

                    // The service processes the exercise data before the watch check below. So
                    // data for any watch is still handed to dealThumbDataNotificationWithServer,
                    // and only the display update is limited to this item's watch.
                    int curStep = exerciseService
                            .dealThumbDataNotificationWithServer(dailyExerciseData);
                    // 判断是否是 当前手表的步数 推送
                    if (dailyExerciseEvent.getWatchId() == null
                            || !dailyExerciseEvent.getWatchId().equals(watchId)) {
                        // Leaving the switch here skips both the text update and the text event.
                        break;
                    }
                    updateStepDisplay(curStep);

                    // 更新动感计步的 数量显示
                    postTextEvent(4, getPackageName(),
                            dailyExerciseEvent.getWatchId(), getExtraText());
                }
                break;
            default:
                LogUtil.i("undefined type");
                break;
        }

    }

    /**
     * 刷新 运动 步数
     */
    private void refreshStepCount() {
        // Without a current account or its id, the method returns and leaves the previous text in
        // place. The step lookup itself uses this item's watchId field.
        final WatchAccount watchAccount = AccountUtil.getWatchAccount(mContext);
        if (watchAccount == null || watchAccount.getWatchId() == null) {
            return;
        }

        DailyExerciseService exerciseService = DailyExerciseServiceImpl
                .getInstance(mContext);

        final CurStep curStep = exerciseService.getLocalCurStep(watchId);

        // With no local step record the text shows a count of 0 rather than staying empty.
        if (curStep != null) {
            // 更新 动感计步 步数
            updateStepDisplay(curStep.getCurStep());
        }
        else {
            updateStepDisplay(0);
        }
    }

    /**
     * 更新 动感计步 步数
     *
     * @param count
     */
    private void updateStepDisplay(int count) {
        LogUtil.d("updateSportDataUI: " + count);
        // Formats the count through the daily_exercise_step plurals resource, so the wording can
        // differ between, for example, 1 and 5 steps.
        setExtraText(PluralUtil.getQuantityString(mContext, R.plurals.daily_exercise_step, count));
    }

    @Override
    protected void onItemCleared() {
        super.onItemCleared();
        //解除消息总线
        EventBus.getDefault().unregister(this);
    }


    @Override
    protected int getItemType() {
        return 1;
    }


    @Override
    protected String getDefaultPackageName() {
        return "com.brirevan.motion";
    }

}
