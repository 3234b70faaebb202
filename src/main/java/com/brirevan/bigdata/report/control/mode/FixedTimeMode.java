/*
 * Schedules a daily repeating wake-up alarm at the configured time of day and, when asked to
 * report, starts ReportIntentService with report mode 0. initMode must run before the first alarm
 * can fire. Reports go out only after openMode(true) has been called and only when the caller
 * passes 0 as the report reason. The open flag lives only in this instance, so a new instance from
 * the factory starts closed.
 */
package com.brirevan.bigdata.report.control.mode;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.brirevan.bigdata.common.constants.Constants;
import com.brirevan.bigdata.common.utils.ContextUtils;
import com.brirevan.bigdata.report.analysis.interfaces.ISort;
import com.brirevan.bigdata.report.control.interfaces.IReportMode;
import com.brirevan.bigdata.report.control.interfaces.IReportModeConfig;
import com.brirevan.bigdata.report.upload.FixTimeReceiver;
import com.brirevan.bigdata.report.upload.ReportIntentService;
import com.brirevan.bigdata.report.util.CustomUtil;
import com.brirevan.log.LogUtil;

import java.util.Calendar;

/**
 * 定时上报（模式 0）：每天在 config 给出的时、分、秒发出 com.brirevan.bigdata.action.fixtimetriger 广播，
 * 由 FixTimeReceiver 触发上报
 */
public class FixedTimeMode implements IReportMode {

    private static final String TAG = FixedTimeMode.class.getCanonicalName();

    public static final String ACTION_FIX_TIME_TRIGGER = "com.brirevan.bigdata.action.fixtimetriger";

    private boolean mIsOpen;

    public FixedTimeMode() {
        mIsOpen = false;
    }

    @Override
    public void openMode(boolean isOpen) {
        mIsOpen = isOpen;
    }

    @Override
    public boolean isModeOpen() {
        return mIsOpen;
    }

    @Override
    public void initMode(Context context, IReportModeConfig config) {
        if (context == null) {
            LogUtil.w(TAG, "context is null, fixed time alarm not set");
            return;
        }
        // The values must be Integers in hour, minute, second order, as FixedTimeModeConfig
        // supplies them. Missing entries default to 0, so an empty array schedules midnight.
        Object[] values = config.getConfig();
        int hour = values.length > 0 ? (Integer) values[0] : 0;
        int minute = values.length > 1 ? (Integer) values[1] : 0;
        int second = values.length > 2 ? (Integer) values[2] : 0;

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        calendar.set(Calendar.MILLISECOND, 0);
        // 今天的时刻已过则从明天开始
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            // Example: a config of 02:00:00 at 10:00 today gives 02:00 tomorrow. A time equal to
            // now also moves to tomorrow.
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        Intent intent = new Intent(context, FixTimeReceiver.class);
        intent.setAction(ACTION_FIX_TIME_TRIGGER);
        // Request code 0 and the same action make every call build a matching PendingIntent, so
        // re-running initMode replaces the earlier alarm instead of adding a second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            // RTC_WAKEUP wakes the device at the wall-clock time, and the alarm then repeats every
            // INTERVAL_DAY.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                    AlarmManager.INTERVAL_DAY, pendingIntent);
        }
        if (Constants.isDebug) {
            LogUtil.d(TAG, "当前上报模式切换为:定时上报 " + hour + ":" + minute + ":" + second);
        }
    }

    @Override
    public void doReport(Context context, ISort sort, int enableSize, int everyUploadMax) {
        if (CustomUtil.judgeParamsNull(context, mIsOpen, "FixedTimeMode", modeType(), enableSize)) {
            return;
        }

        if (Constants.isDebug) {
            LogUtil.d(TAG, "执行定时上传");
        }

        // The service is built from ContextUtils' context, not from the context argument, which
        // was only null-checked.
        Intent intentService = new Intent(ContextUtils.getContext(), ReportIntentService.class);
        intentService.putExtra("reportMode", 0);
        intentService.putExtra(ReportIntentService.MAX_UPLOAD_COUNT, everyUploadMax);
        ContextUtils.getContext().startService(intentService);
    }

    @Override
    public int modeType() {
        return 0;
    }
}
