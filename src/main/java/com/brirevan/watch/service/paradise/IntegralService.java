/*
 * Declares the points operations for a watch: reading records, tasks and total points from either
 * the local database or the network, plus sharing, H5 signing, failure reasons, official links,
 * adding points, new activities and automatic sign-in. Most network calls return RxJava
 * Observables, which do nothing until subscribed.
 */
package com.brirevan.watch.service.paradise;

import com.brirevan.component.api.watch.bean.WatchIntegral;
import com.brirevan.data.common.database.OnGetDbListener;
import com.brirevan.watch.dao.paradise.WatchIntegralRecord;
import com.brirevan.watch.dao.paradise.WatchIntegralTask;
import com.brirevan.watch.net.watch.bean.paradise.IntegralChargeBean;
import com.brirevan.watch.net.watch.bean.paradise.IntegralOfficialBean;
import com.brirevan.watch.net.watch.bean.paradise.IntegralPerformParam;
import com.brirevan.watch.net.watch.bean.paradise.IntegralRecordParam;
import com.brirevan.watch.net.watch.bean.paradise.IntegralTaskParam;
import com.brirevan.watch.net.watch.bean.paradise.PaperDoneAddIntegralBean;
import com.brirevan.watch.net.watch.bean.paradise.TotalIntegralBean;
import com.brirevan.watch.view.paradise.bean.NewActivityBean;

import java.util.List;

import rx.Observable;

/**
 * Total points come three ways. getWatchIntegralFromNetAsync returns nothing to its caller,
 * getWatchIntegralFromDBAsync reports through an OnGetDbListener, and getWatchIntegralFromDB
 * returns the value directly. getIntegralTaskFromNetAsync takes watchId separately from its param
 * object, and newAutoSign returns nothing at all.
 */
public interface IntegralService {

    /**
     * 从数据库获取积分记录
     */
    List<WatchIntegralRecord> getIntegralRecordFromDB(String watchId, int type);

    /**
     * 从网络获取积分记录
     */
    Observable<List<WatchIntegralRecord>> getIntegralRecordFromNetAsync(IntegralRecordParam param);

    /**
     * 从网络获取积分说明
     */
    Observable<String> getIntegralExpInstructionFromNetAsync(String mobileId, String watchId);

    /**
     * 从数据库获取积分任务
     * @return 积分任务
     */
    Observable<List<WatchIntegralTask>> getIntegralTaskFromDBAsync(String watchId);

    /**
     * 从网络获取积分任务
     * @return 积分任务
     */
    Observable<List<WatchIntegralTask>> getIntegralTaskFromNetAsync(IntegralTaskParam param,
                                                                    String watchId);

    /**
     * 从网络获取总积分
     */
    void getWatchIntegralFromNetAsync(String watchId, String mobileId);

    /**
     * 从数据库获取总积分
     */
    void getWatchIntegralFromDBAsync(String watchId, String mobileId, OnGetDbListener<WatchIntegral> listener);

    /**
     * 从数据库获取总积分
     */
    WatchIntegral getWatchIntegralFromDB(String watchId, String mobileId);

    /**
     * 任务分享成功接口
     */
    Observable<Object> getIntegralShareSucceedAsync(IntegralPerformParam param);

    /**
     * 获取H5签名
     */
    Observable<String> getH5SignAsync(String h5ExtPara);

    /**
     * 积分失败原因
     */
    Observable<IntegralChargeBean> getIntegralFailedReasonFromNetAsync(String operationId, int msgType);

    /**
     * 获取官方链接
     */
    Observable<IntegralOfficialBean> getOfficialUrlFromNetAsync(String model, String watchId, String mobileId, String accountId);

    /**
     * 增加积分接口
     */
    Observable<TotalIntegralBean> addIntegralAsync(PaperDoneAddIntegralBean param);

    /**
     * 从网络获取新活动
     */
    Observable<NewActivityBean> getNewActivityFromNet(String watchId);


    /**
     * 自动签到
     */
    void newAutoSign();
}
