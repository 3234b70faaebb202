package com.brirevan.component.api.realtimeforbidden;

import android.content.Context;

import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.realtimeforbidden.bean.RealTimeForbidden;

/**
 * Service for the real-time forbidden feature: opening its page, checking the on/off and in-range
 * state, keeping the local record in sync with the server, and broadcasting changes as
 * RealTimeForbiddenEvent.
 */
public interface IRealtimeForbiddenService {
    /**
     * 启动实时禁用页面
     * @param context
     */
    void startRealTimeForbiddenActivity(Context context);

    /**
     * 实时禁用在禁用范围内
     * @param context
     * @param currentAccount
     * @return true 在禁用范围 ，false 不在禁用范围内
     */
    boolean isInRealTimeForbidden(Context context, WatchAccount currentAccount);

    /**
     * 实时禁用开关是否被打开
     * @param context
     * @return
     */
    boolean isRealTimeForbiddenOpen(Context context);

    /**
     * 判断 Realtime forbidden 是否开启
     * @param status
     * @return true 开启， false 未开启 or 禁用时间为0
     */
    boolean isOpenRealTimeForbidden(int status);

    /**
     * 计算还剩多久
     * @param startTime         禁用关闭时间
     * @param duration         禁用关闭单位
     * @param status       当前已经过去的时间
     * @return
     */
    long countTimeLeft(long startTime, int duration, int status);

    /**
     * 判断 Realtime forbidden 是否打开了，有没有在禁用范围内
     * @param realTimeForbidden realtime forbidden bean
     * @return
     */
    boolean checkIfIsRealTimeForbiddenOpen(RealTimeForbidden realTimeForbidden);

    /**
     * 更新或者创建本地 realtime forbidden 记录
     * @param context               上下文
     * @param realTimeForbidden     需要配置的 realtime forbidden 的 bean
     * @return
     */
    boolean createOrUpdateLocalRealTimeForbidden(Context context, RealTimeForbidden realTimeForbidden);

    /**
     * 判断realtime forbidden记录是否有数据变更，如果有从服务器获取对应手表信息，并且更新 realtime forbidden 记录
     * @param context       上下文
     * @param watchId       手表 id
     */
    void dealSyncRealTimeForbidden(Context context, String watchId);

    /**
     * 将realtime ForbiddenEvent发送到不同的模块 例如所有好友页面的UI刷新
     */
    void postRealTimeForbiddenEvent(String watchId, RealTimeForbidden realTimeForbidden, int action);

    /**
     * 监听realtime forbidden的变化，如果关闭之后，移除UI的显示，如果时间到自动关闭，也要移除，同时还需要更新realtime forbidden的数据
     * @param context
     */
    void checkIfRealTimeForbiddenStatusChange(Context context);

}
