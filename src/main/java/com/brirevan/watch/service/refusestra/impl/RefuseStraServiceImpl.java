/*
 * Serves stranger-call data for a watch from two sources: an HTTP proxy whose results come back as
 * RxJava Observables, and a StrangerCallDao holding local StrangerCall rows. Both are built in the
 * private constructor and instances come from getInstance. Local reads and cleanup share one
 * cutoff, thirty days before now, recomputed on each call by getExpireTime.
 */
package com.brirevan.watch.service.refusestra.impl;

import android.content.Context;

import com.brirevan.common.service.BusinessService;
import com.brirevan.common.service.ServiceFactory;
import com.brirevan.watch.dao.refusestra.StrangerCall;
import com.brirevan.watch.dao.refusestra.StrangerCallDao;
import com.brirevan.watch.net.watch.bean.refusestra.NetStranger;
import com.brirevan.watch.net.watch.bean.refusestra.StrangerCount;
import com.brirevan.watch.net.watch.http.refusestra.RefuseStraHttpServiceProxy;
import com.brirevan.watch.service.refusestra.RefuseStraService;
import com.brirevan.watch.util.JSONUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class RefuseStraServiceImpl extends BusinessService implements RefuseStraService {

    private StrangerCallDao strangerCallDao;
    private RefuseStraHttpServiceProxy httpServiceProxy;
    /**
     * Declared long so that oneDayMillis * 30 is evaluated in long arithmetic: 86,400,000 * 30 =
     * 2,592,000,000, which would exceed the int maximum of 2,147,483,647.
     */
    private static final long oneDayMillis = 24 * 60 * 60 * 1000;

    /**
     * Private, so callers go through getInstance; uses this.context, which super(context) has
     * already set, to build the DAO and the HTTP proxy.
     */
    private RefuseStraServiceImpl(Context context) {
        super(context);
        strangerCallDao = new StrangerCallDao(this.context);
        httpServiceProxy = new RefuseStraHttpServiceProxy(this.context);
    }

    public static RefuseStraService getInstance(Context context) {
        return (RefuseStraService) ServiceFactory.getBusinessService(context, RefuseStraServiceImpl.class);
    }

    @Override
    public Observable<Integer> getStrangerCountAsync(String watchId) {
        // Each value the proxy emits is turned into a string with String.valueOf and then parsed
        // as StrangerCount JSON.
        return httpServiceProxy.getStrangerCount(watchId).map(new Func1<Object, Integer>() {
            @Override
            public Integer call(Object strangerCount) {
                StrangerCount parsedCount = JSONUtil.fromJSON(String.valueOf(strangerCount), StrangerCount.class);
                if (parsedCount != null) {
                    return parsedCount.getCount();
                }
                // Emits null rather than an error when the JSON does not parse into a
                // StrangerCount.
                return null;
            }
        });
    }

    @Override
    public Observable<List<NetStranger>> getStrangerList(String watchId, int offset, int pageSize) {
        if (httpServiceProxy == null) {
            httpServiceProxy = new RefuseStraHttpServiceProxy(context);
        }
        return httpServiceProxy.getStrangerList(watchId, offset, pageSize);

    }

    /**
     * 新增一个陌生来电记录
     *
     * @param strangerCall 新的陌生来电记录信息
     */
    @Override
    public void addStrangerCall(StrangerCall strangerCall) {
        strangerCallDao.create(strangerCall);
    }

    /**
     * 获取本地的陌生来电信息
     *
     * @param watchId 手表ID
     * @return 本地陌生来电记录列表
     */
    @Override
    public ArrayList<StrangerCall> queryStrangerCall(String watchId) {
        // Hands the DAO the same thirty-day cutoff that dealData passes when deleting.
        return strangerCallDao.queryStrangerCall(watchId, getExpireTime());
    }

    /**
     * 处理数据:将类型为0的陌生来电改为1，删除30天前的数据
     *
     * @param watchId 手表ID
     */
    @Override
    public void dealData(final String watchId) {
        // The work runs on a new background thread, so this method returns before the DAO calls
        // finish and callers get no completion signal; within that thread the type update runs
        // before the deletion.
        new Thread() {
            @Override
            public void run() {
                updateStrangerCalls(watchId);
                deleteExpiredStrangerCalls(watchId);
            }
        }.start();
    }

    /**
     * 将类型为0的陌生来电全部改为1
     */
    private void updateStrangerCalls(String watchId){
        strangerCallDao.updateStrangerCall(watchId, 0, 1);

    }

    /**
     *  删除30天前的数据
     */
    private void deleteExpiredStrangerCalls(String watchId) {
        strangerCallDao.deleteStrangerCall(watchId, getExpireTime());
    }

    /**
     * 获取不超过30天的时间戳
     */
    private long getExpireTime(){
        //30天前的时间戳
        return System.currentTimeMillis() - oneDayMillis * 30;
    }

    /**
     * 更改陌生来电的type
     *
     * @param strangerCall 需要更改的陌生来电记录
     * @param type         目标type
     * @return 是否更改成功
     */
    @Override
    public boolean updateType(StrangerCall strangerCall, int type) {
        // Copies every field into a fresh StrangerCall and sets only the new type there, so the
        // caller's object keeps its old type; the DAO's return value is passed back as the success
        // flag.
        StrangerCall temp = new StrangerCall();
        temp.setWatchId(strangerCall.getWatchId());
        temp.setId(strangerCall.getId());

        temp.setLocale(strangerCall.getLocale());
        temp.setNumber(strangerCall.getNumber());
        temp.setCreateTime(strangerCall.getCreateTime());
        temp.setType(type);
        temp.setNumberType(strangerCall.getNumberType());
        temp.setHadAddedShortNumber(strangerCall.getHadAddedShortNumber());

        return strangerCallDao.updateStrangerCall(temp);
    }
}
