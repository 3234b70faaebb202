package com.brirevan.component.api.schoolguard;

import android.content.Context;
import android.content.Intent;

import com.brirevan.component.api.schoolguard.bean.SchoolGuardWarn;
import com.brirevan.component.api.schoolguard.bean.SchoolPeriod;
import com.brirevan.component.api.schoolguard.callback.SchoolGuardUpdateListener;
import com.brirevan.component.api.watch.bean.SchoolGuardSet;
import com.brirevan.component.api.watch.bean.SchoolGuardWifi;

import java.util.List;

import rx.Observable;

/**
 * 易校学
 */
public interface ISchoolGuardService {

    /**
     * 启动易校学
     * @param context
     */
    void startSchoolGuard(Context context);

    /**
     * Returns an Intent instead of starting the Activity, so callers can add extras or start it
     * for a result.
     */
    Intent getGuardAddressSelectActivityIntent(Context context);

    Intent getGuardAddressEditActivityIntent(Context context);

    /**
     * 获取某个手表、某天的易校学记录
     * @param context
     * @param watchId
     * @param type yyyyMMdd 格式
     * @return
     */
    SchoolGuardSet getSchoolGuardSet(Context context, String watchId, int type);

    /**
     * Listeners are registered per Context; clearSchoolGuardUpdateListener removes them, so call
     * it when the registering screen is destroyed to avoid leaking it.
     */
    void addSchoolGuardUpdateListener(Context context, SchoolGuardUpdateListener listener);

    /**
     * Pairs with addSchoolGuardUpdateListener; call it with the same Context that was used to
     * register.
     */
    void clearSchoolGuardUpdateListener(Context context);

    /**
     * 获取所有职守设置记录
     */
    Observable<List<SchoolGuardSet>> getAllSgSetAsync(Context context, String watchId);

    /**
     * 删除某个手表id下全部职守设置记录
     * @param watchId
     */
    Observable<Boolean> deleteSchoolGuardGSet(Context context, String watchId);

    /**
     * 更新某个手表、某天的易校学记录
     * @param sgSet
     * @return
     */
    Observable<SchoolGuardSet> updateSgSetAsync(Context context, SchoolGuardSet sgSet);

    /**
     * 根据手表id、日期查询单条易校学
     * @param ctx
     * @param watchId
     * @param type
     * @return
     */
    Observable<SchoolGuardSet> getSgSetAsync(Context ctx, String watchId, int type);


    /**
     * get the alarm content
     *
     * @param context
     * @param watchId
     */
    String getMessageInformation(Context context, String watchId);

    /**
     * get alarm type
     *
     * @param context
     * @param watchId
     * @return 1,yesterdayAlarmMessage;2,todayAlarmMessage;3,WifiAlarmMessage;4,BlueWifiAlarmMessage
     */
    int getMessageInformationType(Context context, String watchId);

    /**
     * get alarm message time
     *
     * @param context
     * @param watchId
     * @return
     */
    long getMessageTime(Context context, String watchId, long defaultData);

    /**
     * is the alarm update before yesterday
     *
     * @param context
     * @param watchId
     * @return
     */
    boolean isBeforeUpdate(Context context, String watchId);

    /**
     * clear yesterday's alarm message
     *
     * @param context
     * @param watchId
     */
    void clearYesterdayMessage(Context context, String watchId);

    /**
     * Like the other Intent getters here, this only builds the Intent; the caller decides how to
     * start it.
     */
    Intent getSchoolGuardWifiActivityIntent(Context fromContext);

    /**
     * Synchronous read; getWifiSetByWatchIdAsync is the Observable variant for callers that must
     * not block the current thread.
     */
    SchoolGuardWifi getWifiSetByWatchId(Context context, String watchId);


    /**
     * Asynchronous form of getWifiSetByWatchId; the result arrives on whatever scheduler the
     * implementation uses.
     */
    Observable<SchoolGuardWifi> getWifiSetByWatchIdAsync(Context context, String watchId);


    /**
     * Synchronous insert; returns whether the write succeeded.
     */
    boolean insertSet(Context context, SchoolGuardSet schoolGuardSet);


    /**
     * The argument order here is (record, context), the reverse of insertSet.
     */
    boolean insertWifiSet(SchoolGuardWifi schoolGuardWifi, Context context);


    /**
     * 获取易校学的开关信息
     * @param watchId
     * @return
     */
    boolean getGuardState(Context context, String watchId);


    /**
     * 删除上课守护记录
     * @param context
     * @param watchId
     */
    Observable<Boolean> deleteRecord(Context context, String watchId);


    /**
     * 判断是否为同一天
     * @param context
     * @param watchId
     * @return
     */
    boolean isSameDay(Context context, String watchId);


    /**
     * 判断当前手表有没有开启易校学
     * @param context
     * @param watchId
     * @return
     */
    boolean isOpenSchoolGuard(Context context, String watchId);


    /**
     * 获取指定手表最后一条日志
     * @param context
     * @param watchId
     * @return
     */
    SchoolGuardWarn getLastSgRecord(Context context, String watchId);

    /**
     * Builds display text for the time range of a single period.
     */
    String getSchoolGuardTimePeriod(Context context, SchoolPeriod item);

}
