/*
 * Shows a short-lived tag on the location page with the current school-guard status of the
 * selected watch. Construction inflates the layout and runs refreshWatchAccount then updateState.
 * The same pair runs again when the data listener reports a change to the watch-account or
 * guard-warn table, and when refresh() is called. updateState filters on the guard switch and the
 * guard week, then setSchoolGuardState picks a branch from the period name, and showGuardInfo
 * turns the stored message code into text and color. A shown status hides itself after five
 * seconds through an Rx timer bound to SHOW_STATUS_KEY, which detaching cancels.
 */
package com.brirevan.location.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.api.SchoolGuardApi;
import com.brirevan.common.util.DateFormatUtil;
import com.brirevan.common.util.RxLifeManager;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.schoolguard.bean.SchoolGuardWarn;
import com.brirevan.component.api.schoolguard.bean.SchoolPeriod;
import com.brirevan.component.api.watch.bean.SchoolGuardSet;
import com.brirevan.data.phone.database.ormlite.observer.DataListener;
import com.brirevan.data.phone.database.ormlite.observer.DataUpdateManager;
import com.brirevan.data.phone.database.ormlite.util.EncryptDatabaseUtil;
import com.brirevan.location.R;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 定位页面-学校守护状态tag
 */
public class LocationSchoolGuardStatusView extends RelativeLayout {

    // log tag
    private static final String TAG = "LocationSchoolGuardStat";

    /**
     * 延时隐藏订阅的生命周期标识
     */
    private static final String SHOW_STATUS_KEY = "show_status";
    /**
     * Period names compared in setSchoolGuardState against the string returned by
     * SchoolGuardApi.getSchoolGuardTimePeriod; a value matching none of them falls to the default
     * branch and hides the tag.
     */
    private static final String BEFORE_GUARD_MORNING_START = "Before_guard_morning_start";
    private static final String MORNING_GUARD_TIME = "Morning_guard_time";
    private static final String GUARD_MIDDLE_TIME = "Guard_middle_time";
    private static final String AFTERNOON_GUARD_TIME = "Afternoon_guard_time";
    private static final String AFTER_GUARD_AFTERNOON_END = "After_guard_afternoon_end";
    private TextView stateText;

    /**
     * 守护状态的字符串数组
     */
    private String[] guardStateNames;

    private Context context;
    private WatchAccount watchAccount;
    /**
     * Starts empty, so setSchoolGuardState hides the tag until a watch with an id has been read;
     * refreshWatchAccount keeps the earlier id when the current watch or its id is null.
     */
    private String watchId = "";

    /**
     * 手表账号表或上学守护提醒表变化时刷新状态
     */
    private DataListener dataListener = new DataListener() {
        @Override
        public void onDataChanged(String tableName) {
            super.onDataChanged(tableName);
            if (TextUtils.isEmpty(tableName)) {
                return;
            }
            String watchAccountTable = EncryptDatabaseUtil.extractTableName(WatchAccount.class);
            String guardWarnTable = EncryptDatabaseUtil.extractTableName(SchoolGuardWarn.class);
            // Both tables trigger the same work, and the current watch is re-read before
            // recomputing so a switched watch is used; any other table name leaves the tag
            // untouched.
            if (watchAccountTable.equals(tableName)) {
                refreshWatchAccount();
                updateState();
            }
            if (guardWarnTable.equals(tableName)) {
                refreshWatchAccount();
                updateState();
            }
        }
    };


    public LocationSchoolGuardStatusView(Context context) {
        this(context, null);
    }

    public LocationSchoolGuardStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so each instance inflates and computes its first state once,
     * before it is attached; listening for table changes only starts in onAttachedToWindow.
     */
    public LocationSchoolGuardStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is registered only between attach and detach, so table changes made while
        // detached are not seen until the next change after attaching or a call to refresh().
        DataUpdateManager.getInstance().register(dataListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        DataUpdateManager.getInstance().unRegister(dataListener);
        // Uses the same key and event name that hideAfterDelay binds its timer to, so a pending
        // auto-hide is matched here when the view leaves the window.
        RxLifeManager.getInstance().cancelSubscribe(SHOW_STATUS_KEY,"on_destroy");
    }

    /**
     * 初始化状态view
     *
     * @param context 上下文对象
     */
    private void initView(Context context) {
        this.context = context;
        guardStateNames = context.getResources().getStringArray(R.array.homepage_main_school_guard_state);
        LayoutInflater.from(context).inflate(R.layout.layout_location_school_guard_status, this, true);
        stateText = (TextView) findViewById(R.id.tv_school_guard_state);
        refreshWatchAccount();
        updateState();
    }

    /**
     * 刷新当前手表信息
     */
    private void refreshWatchAccount() {
        watchAccount = AccountInfoApi.getCurrentWatch(context);
        // The watchAccount field is replaced on every call, possibly with null, but a null watch
        // or id returns before watchId is touched, so later steps use the last known id.
        if (watchAccount == null || watchAccount.getWatchId() == null) {
            return;
        }
        watchId = watchAccount.getWatchId();
    }

    /**
     * 更新当前上学守护状态
     */
    private void updateState() {
        // Checks run in order: guard switch off, then outside the guard week; either one clears
        // the stored previous-day message and hides the tag before any period lookup.
        if (!SchoolGuardApi.isOpenSchoolGuard(context, watchId)) {
            // 若校园安全开关未开启
            LogUtil.d("updateState 功能关闭");
            // 清除昨天的空的状态记录
            SchoolGuardApi.clearYesterdayMessage(context, watchId);
            hideWhenClosed();
            return;
        }
        if (!SchoolGuardApi.getGuardState(context, watchId)) {
            // 若校园守护状态为不在上学守护中
            LogUtil.d("updateState 不在上学守护的守护周时间段中");
            // 清除昨天的空的状态记录
            SchoolGuardApi.clearYesterdayMessage(context, watchId);
            hideWhenOutOfPeriod();
            return;
        }
        // 若校园守护功能开启
        LogUtil.d("updateState 功能开启，运行中");
        // When the stored message is from the same day and not marked as before the update, it is
        // used as is; otherwise clearYesterdayMessage runs first. Both paths then compute the
        // period and call setSchoolGuardState.
        if (SchoolGuardApi.isSameDay(context, watchId) && !SchoolGuardApi.isBeforeUpdate(context, watchId)) {
            // 若为同一天
            setSchoolGuardState(getGuardPeriod());
        } else {
            // 不是同一天了，清除昨日状态
            SchoolGuardApi.clearYesterdayMessage(context, watchId);
            setSchoolGuardState(getGuardPeriod());
        }
    }

    /**
     * 隐藏控件，即功能已经被关闭
     */
    private void hideWhenClosed() {
        setVisibility(GONE);
    }

    /**
     * 隐藏控件，即时间不在上学守护的守护时间段中
     */
    private void hideWhenOutOfPeriod() {
        setVisibility(GONE);
    }

    /**
     * 获取今天最后一条上学守护提醒
     *
     * @return 上学守护消息实体类
     */
    private SchoolGuardWarn getTodayLastSgRecord() {
        LogUtil.d("getTodayLastSgRecord watchId = " + watchId);
        SchoolGuardWarn schoolGuardWarn = SchoolGuardApi.getLastSgRecord(context, watchId);
        LogUtil.d("getTodayLastSgRecord schoolGuardWarn = " + schoolGuardWarn);
        // A missing record and a record without a create time both give null, the same result as a
        // record from another day.
        if (schoolGuardWarn == null) {
            return null;
        }
        Date createTime = schoolGuardWarn.getCreateTime();
        if (createTime == null) {
            return null;
        }
        long time = createTime.getTime();
        long todayZero = getTodayZero();
        // One day is 86,400,000 ms, so with today's midnight at T the accepted window is T through
        // T + 86,400,000 inclusive; a record stamped exactly at the next midnight still counts as
        // today.
        long tomorrowZero = 1000 * 60 * 60 * 24 + todayZero;
        LogUtil.d("getTodayLastSgRecord time = " + time + "---todayZero = " + todayZero + "---tomorrowZero = " + tomorrowZero);
        if (time >= todayZero && time <= tomorrowZero) {
            return schoolGuardWarn;
        } else {
            return null;
        }
    }

    /**
     * 获取今日零点零分的时间戳
     *
     * @return 今日0点0分时间戳
     */
    private long getTodayZero() {
        //取得系统时间
        Calendar cal = Calendar.getInstance();
        //将时分秒,毫秒域清零
        cal.set(Calendar.HOUR_OF_DAY, 0);
        // Uses the device default time zone, so the result is local midnight; the order of the
        // field clears does not matter because all four are zeroed before the time is read.
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    /**
     * 显示守护类型中的具体某一天的消息信息
     *
     * @param time            消息时间
     * @param schoolGuardType 守护状态类型
     */
    private void showGuardInfo(long time, int schoolGuardType) {
        LogUtil.d("schoolGuardType = " + schoolGuardType);
        // Valid codes are 1 to 11 and index guardStateNames directly, so the string array needs at
        // least 12 entries; codes outside that range, or a missing array, leave the view
        // unchanged.
        if (guardStateNames == null || !(1 <= schoolGuardType && 11 >= schoolGuardType)) {
            LogUtil.d("guard info is error");
            return;
        }
        // Only code 1 can reach this point, and it is treated as plain running with nothing to
        // show.
        if (schoolGuardType <= 1) {
            LogUtil.d("guard info is run");
            return;
        }
        // Codes 9 to 11 show the array text alone with no time prefix and do not set a color, so
        // the text keeps whatever color an earlier call set.
        if (schoolGuardType == 9 || schoolGuardType == 10 || schoolGuardType == 11) {
            LogUtil.d("guard info is empty");
            showSchoolGuardState(guardStateNames[schoolGuardType]);
            return;
        }
        // Codes 2 to 8 build "[HH:mm] " plus the state text; for example code 5 with a message
        // time of 07:45 gives "[07:45] " followed by guardStateNames[5].
        StringBuilder mStringBuilder = new StringBuilder();
        mStringBuilder.append("[");
        mStringBuilder.append(DateFormatUtil.format("HH:mm", time));
        mStringBuilder.append("] ");
        mStringBuilder.length();
        String stateText = getGuardStateText(schoolGuardType);
        mStringBuilder.append(stateText);
        mStringBuilder.length();


        // Codes 3, 4, 6 and 8 are drawn in the orange warning color and the rest in dark grey; the
        // color stays on the TextView for later updates.
        if (schoolGuardType == 3 || schoolGuardType == 4 || schoolGuardType == 6 || schoolGuardType == 8) {
            LogUtil.d("guard info is warn");
            this.stateText.setTextColor(getResources().getColor(R.color.location_ff7700));
            showSchoolGuardState(mStringBuilder.toString());
        } else {
            LogUtil.d("guard info is normal");
            this.stateText.setTextColor(getResources().getColor(R.color.location__333333));
            this.stateText.setText(mStringBuilder);
            showSchoolGuardState(mStringBuilder.toString());
        }
    }

    /**
     * 显示当前学校守护的状态
     */
    private void showSchoolGuardState(String cur_state) {
        // Empty text returns before visibility changes, so an empty array entry leaves the tag as
        // it was.
        if (TextUtils.isEmpty(cur_state)) {
            return;
        }
        LogUtil.d(TAG, "showSchoolGuardState:  " + cur_state);
        setVisibility(VISIBLE);
        // Each displayed status starts its own five-second timer.
        hideAfterDelay(5000); // 5s 定时隐藏
        this.stateText.setText(cur_state);

        // Runs after every successful display, not only at the start of a new day.
        SchoolGuardApi.clearYesterdayMessage(context, watchId);
    }

    /**
     * Emits once after the given milliseconds and delivers on the main thread, where the tag is
     * hidden only if it is still visible; the subscription is bound to SHOW_STATUS_KEY and
     * on_destroy, the pair onDetachedFromWindow cancels.
     */
    private void hideAfterDelay(int time) {
        Observable.timer(time, TimeUnit.MILLISECONDS)
                .compose(RxLifeManager.getInstance().bindLifeEvent(SHOW_STATUS_KEY, "on_destroy"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        if (getVisibility() == VISIBLE) {
                            setVisibility(GONE);
                        }
                    }
                });
    }

    /**
     * 根据守护对象状态的代码返回具体状态的文字
     * <p>
     * <p>
     * 从加载资源中读取对应守护对象状态的文字
     *
     * @param schoolGuardType 守护对象的状态代码
     * @return 该状态代码对应的文字
     */
    private String getGuardStateText(int schoolGuardType) {
        // Falls back to the generic function-open string for codes outside 1 to 11 or a missing
        // array; showGuardInfo only calls this with codes 2 to 8.
        if (guardStateNames != null && 1 <= schoolGuardType && 11 >= schoolGuardType) {
            return guardStateNames[schoolGuardType];
        } else {
            return context.getString(com.brirevan.location.R.string.guard_function_open);
        }
    }

    /**
     * 根据上学守护的时间段更新显示的消息
     * <p>
     * 在守护的时间段开始之前，直接隐藏；其余时间段有消息则展示，无消息则隐藏
     *
     * @param time 守护时间段
     */
    private void setSchoolGuardState(SchoolPeriod time) {

        // The period passed in can be null when getGuardPeriod found no setting; an empty period
        // name, like an empty watch id, hides the tag.
        String guardTime = SchoolGuardApi.getSchoolGuardTimePeriod(context, time);
        LogUtil.d("setSchoolGuardState guardTime = " + guardTime);
        if (TextUtils.isEmpty(guardTime) || TextUtils.isEmpty(watchId)) {
            LogUtil.d("Guard time or watch id is null...");
            hideWhenOutOfPeriod();
            return;
        }

        // Reads the current watch again rather than using the field; a location switch equal to
        // SwitchStatus.OFF hides the tag, while a null switch or any other value continues.
        WatchAccount watchAccount = AccountInfoApi.getCurrentWatch(context);
        if (watchAccount != null && watchAccount.getLocationSwitch() != null
                && watchAccount.getLocationSwitch() == SwitchStatus.OFF) {
            LogUtil.d("Watch location off is off...");
            hideWhenOutOfPeriod();
            return;
        }

        String messageInformation = SchoolGuardApi.getMessageInformation(context, watchId);
        int messageInformationType = SchoolGuardApi.getMessageInformationType(context, watchId);
        // 0 is the default when no message time is stored; the time only matters for codes that
        // get an HH:mm prefix.
        long messageTime = SchoolGuardApi.getMessageTime(context, watchId, 0l); // 当天的守护时间记录
        switch (guardTime) {
            case BEFORE_GUARD_MORNING_START:
                // 在上学守护早上开始之前，隐藏且清除消息记录,
                // 不管有没有当日的消息记录
                SchoolGuardApi.clearYesterdayMessage(context, watchId);
                hideWhenOutOfPeriod();
                break;
            // During a guard period an empty message calls onEmptyGuardMessage, which does
            // nothing, so the tag keeps its current visibility and text; a stored message is shown
            // with its code.
            case MORNING_GUARD_TIME:
            case AFTERNOON_GUARD_TIME:
                // 早上或下午守护的守护时间段中
                if (TextUtils.isEmpty(messageInformation)) {
                    onEmptyGuardMessage();
                } else {
                    showGuardInfo(messageTime, messageInformationType);
                }
                break;
            case GUARD_MIDDLE_TIME:
            case AFTER_GUARD_AFTERNOON_END:
                // 守护中间时间段或下午守护结束后：
                // 展示当天最新记录，若无消息记录则隐藏该tag
                if (TextUtils.isEmpty(messageInformation)) {
                    hideWhenOutOfPeriod();
                } else {
                    showGuardInfo(messageTime, messageInformationType);
                }
                break;
            default:
                LogUtil.v("Unknown periods of time... ");
                hideWhenOutOfPeriod();
                break;
        }
    }

    /**
     * 消息记录为空时的处理，目前不做任何操作
     */
    private void onEmptyGuardMessage() {

    }

    /**
     * 获取上学守护的时间段
     *
     * @return 上学守护的时间段，开始时间和结束时间
     */
    private SchoolPeriod getGuardPeriod() {
        // Reads guard setting type 2 for the watch and parses its period JSON into a SchoolPeriod;
        // any missing step returns null, which is still passed on to setSchoolGuardState.
        if (watchId == null) {
            LogUtil.d("WatchId is null..");
            return null;
        }
        SchoolGuardSet timeSet = SchoolGuardApi.getSchoolGuardSet(context, watchId, 2);
        if (timeSet == null) {
            LogUtil.d("timeSet is null..");
            return null;
        }
        if (timeSet.getPeriod() == null) {
            LogUtil.d("timeSet.getPeriod is null..");
            return null;
        }
        return JSONUtil.fromJSON(timeSet.getPeriod(), SchoolPeriod.class);
    }

    /**
     * 刷新当前范围内的上学守护的显示、关闭状态
     */
    public void refresh() {
        // Entry point for callers, running the same sequence as construction and table changes,
        // reading the watch before updating so the status follows the current watch.
        refreshWatchAccount();
        updateState();
    }

    /**
     * 状态接口，表示开关状态
     * <p>
     * OFF--开关关闭 ON--开关开启
     */
    public interface SwitchStatus {
        /**
         * 表示开关关闭
         */
        int OFF = 0;
        /**
         * 开关开启
         */
        int ON = 1;
        /**
         * 表示无状态
         */
        int NO_STATUS = 2;
    }
}
