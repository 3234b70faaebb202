/*
 * Listens, while registered, for the minute-by-minute system time tick, and on each tick in the
 * foreground does two jobs. It refreshes the school-guard, holiday-guard and realtime-forbidden
 * states on an IO worker, then checks a stored timestamp to send a behavior-data upload at most
 * once an hour. register() and unregister() must be called as a pair on the same instance. The
 * context given to the constructor serves registration and the shared-preference timestamp, while
 * the context passed into onReceive is what the refresh chain receives.
 */
package com.brirevan.watch.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.brirevan.bigdata.collector.BehaviorCollector;
import com.brirevan.common.Constants;
import com.brirevan.common.api.RealtimeForbiddenApi;
import com.brirevan.data.common.shared.SharedManager;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.view.holidayguard.helper.HolidayGuardHelper;
import com.brirevan.watch.view.schoolguard.helper.SchoolGuardHelper;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 主要用于获取系统消息的广播.
 */
public class SystemReceiver extends BroadcastReceiver {

    private static final String TAG = "SystemReceiver";

    /**
     * Context from the constructor, used for register/unregister and for reading and writing the
     * report timestamp, not the one onReceive gets.
     */
    private Context context;

    /**
     * Shared-preference key for the last upload time in epoch millis; a missing value reads as 0
     * and means "not yet started".
     */
    private static final String BIG_DATA_REPORT_TIME_KEY = "big_data_report_time";
    /**
     * 1000 * 60 * 60 = 3,600,000 ms, one hour; int arithmetic is enough since it stays well below
     * Integer.MAX_VALUE.
     */
    private static final long REPORT_INTERVAL_MILLIS = 1000 * 60 * 60;
    public static final int STATUS_FIRST = 1;
    public static final int STATUS_SECOND = 2;

    public SystemReceiver(Context context) {
        this.context = context;
    }

    /**
     * 注册系统消息接收广播.
     */
    public void register() {
        // Only the time tick is subscribed, so the default branch in onReceive is reached only by
        // a non-tick broadcast with a non-empty action.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);// 每分钟发送的广播
        // Passing a broadcast permission delivers only broadcasts whose sender holds it, and the
        // null handler makes onReceive run on the main thread.
        context.registerReceiver(this, filter, Constants.BroadcastPermission.Permission_Name, null);
    }

    /**
     * 注销系统消息接收广播.
     */
    public void unregister() {
        // Android throws IllegalArgumentException if this receiver is not currently registered, so
        // call it once after each register().
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Returning early here also keeps the string switch below from throwing on a null action.
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        String action = intent.getAction();
        switch (action) {
            case Intent.ACTION_TIME_TICK:
                // 如果当前app处于后台运行,那么不对广播进行处理
                if (XtcApplication.isBackground) {
                    LogUtil.i(TAG, "App is running on background");
                    return;
                }
                LogUtil.i(TAG, "ACTION_TIME_TICK");
                // This only schedules work on the IO scheduler and returns at once, so the report
                // check below runs without waiting for the refresh.
                checkFunctionRunStatus(context);
                // 每隔一段时间上报大数据
                execReportBigData();
                break;
            default:
                LogUtil.i("not care this action!");
                break;
        }
    }

    /**
     * 校验各个功能的运行状态.
     */
    private void checkFunctionRunStatus(Context context) {
        LogUtil.i(TAG, "checkFunctionRunStatus start");

        // The three refresh steps run in order on one worker. A throw in an earlier step skips the
        // later ones, and the error handler logs it.
        Observable.just(context)
                .map(createSchoolGuardFunc())
                .map(createHolidayGuardFunc())
                .map(createRealtimeForbiddenFunc())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<Context>() {
                    @Override
                    public void call(Context context) {
                        // Reached only when all three refresh steps finished without throwing.
                        logFinish(context);
                    }

                    public void logFinish(Context context) {
                        LogUtil.i(TAG, "check function running status. finish");
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors end the chain here and are only logged; the next tick starts a
                        // fresh chain.
                        LogUtil.i(TAG, "check function running status. error: " + throwable);
                    }
                });
    }

    /**
     * Each factory returns a pass-through step that runs one refresh for its side effect and hands
     * the same context on, which is what lets the three maps be chained.
     */
    private Func1<Context, Context> createSchoolGuardFunc() {
        return new Func1<Context, Context>() {
            @Override
            public Context call(Context context) {
                SchoolGuardHelper.refreshGuardStatus(context);
                return context;
            }
        };
    }

    private Func1<Context, Context> createHolidayGuardFunc() {
        return new Func1<Context, Context>() {
            @Override
            public Context call(Context context) {
                HolidayGuardHelper.refreshStatus(context);
                return context;
            }
        };
    }

    private Func1<Context, Context> createRealtimeForbiddenFunc() {
        return new Func1<Context, Context>() {
            @Override
            public Context call(Context context) {
                RealtimeForbiddenApi.checkIfRealTimeForbiddenStatusChange(context);
                return context;
            }
        };
    }

    /**
     * 校验是否需要上报动作数据.
     */
    private void execReportBigData() {
        LogUtil.i(TAG, "execReportBigData start.");

        // The first tick only stores the current time, so the first upload comes at least an hour
        // later. Example: saved 10:00:00, tick at 10:59:00 gives 3,540,000 < 3,600,000 and nothing
        // happens; tick at 11:00:00 gives 3,600,000 and uploads.
        long lastReportTime = SharedManager.getInstance(context).getLong(BIG_DATA_REPORT_TIME_KEY, 0);
        if (lastReportTime == 0) {
            LogUtil.i(TAG, "最后上报时间为0");
            SharedManager.getInstance(context).saveLong(BIG_DATA_REPORT_TIME_KEY, System.currentTimeMillis());
        } else if (System.currentTimeMillis() - lastReportTime >= REPORT_INTERVAL_MILLIS) {
            LogUtil.i(TAG, "执行上报大数据");
            // Called synchronously on the thread running onReceive.
            BehaviorCollector.getInstance().realTime2Upload();
            // The timestamp is written only after the upload call returns; if that call throws, it
            // is not saved and the next tick tries again.
            SharedManager.getInstance(context).saveLong(BIG_DATA_REPORT_TIME_KEY, System.currentTimeMillis());
        }

        LogUtil.i(TAG, "execReportBigData end.");
    }
}
