/*
 * Holds the latest watch integral and a list of observers, fed by EventBus events handled on the
 * posting thread. An integral change is first written to the local database through a
 * query-then-insert-or-update chain. Only when that write succeeds is the value kept in memory and
 * every observer told to pull it. Record, task and share events are only persisted through their
 * DAOs and do not notify observers. The constructor registers with EventBus, so unregisterEventBus
 * must be called to stop event delivery.
 */
package com.brirevan.watch.service.paradise.observer.concretesuject;

import android.content.Context;

import com.brirevan.component.api.watch.bean.WatchIntegral;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.dao.paradise.WatchIntegralDao;
import com.brirevan.watch.dao.paradise.WatchIntegralRecord;
import com.brirevan.watch.dao.paradise.WatchIntegralRecordDao;
import com.brirevan.watch.dao.paradise.WatchIntegralShare;
import com.brirevan.watch.dao.paradise.WatchIntegralShareDao;
import com.brirevan.watch.dao.paradise.WatchIntegralTask;
import com.brirevan.watch.dao.paradise.WatchIntegralTaskDao;
import com.brirevan.watch.service.paradise.event.IntegralChangeEvent;
import com.brirevan.watch.service.paradise.event.IntegralRecordChangeEvent;
import com.brirevan.watch.service.paradise.event.IntegralShareInfoEvent;
import com.brirevan.watch.service.paradise.event.IntegralTaskChangeEvent;
import com.brirevan.watch.service.paradise.observer.IObserver;
import com.brirevan.watch.service.paradise.observer.ISubject;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Description : 积分模块相关 推送数据的被观察者
 */

public class IntegralSubject implements ISubject {

    private static final String TAG = IntegralSubject.class.getSimpleName();

    /**
     * A plain ArrayList with no locking; attach accepts the same observer twice, and it is then
     * notified twice.
     */
    private List<IObserver> observers = new ArrayList<>();
    private Context mContext;

    /*** 收到的 积分信息 */
    private WatchIntegral integral;

    // 积分相关数据本地数据库
    private WatchIntegralDao integralDao;
    private WatchIntegralRecordDao recordDao;
    private WatchIntegralTaskDao taskDao;
    private WatchIntegralShareDao shareDao;

    public IntegralSubject(Context context) {
        this.mContext = context;
        // 注册 EventBus 监听积分数据
        registerEventBus();

        integralDao = new WatchIntegralDao(context);
        recordDao = new WatchIntegralRecordDao(context);
        taskDao = new WatchIntegralTaskDao(context);
        shareDao = new WatchIntegralShareDao(context);
    }

    /**
     * 添加观察者
     */
    @Override
    public void attach(IObserver observer) {
        observers.add(observer);
    }

    /**
     * 删除观察者
     */
    @Override
    public void detach(IObserver observer) {
        // Removes only the first occurrence of an observer attached more than once.
        if (observers.contains(observer)) {
            observers.remove(observer);
        }
    }

    @Override
    public void detachAll() {
        observers.clear();
    }

    /**
     * 通知所有观察者
     */
    @Override
    public void notifyAllListeners() {
        int size = observers.size();
        LogUtil.i(TAG, "IntegralSubject = " + this +
                "\n积分相关 数据改变 , notifyAllListeners , observers size = " + size);
        // Walking from the end lets an observer detach itself inside onUpdate without shifting the
        // observers still to be visited.
        for (int i = size - 1; i >= 0; i--) {
            observers.get(i).onUpdate();
        }
    }

    /**
     * Null until the first IntegralChangeEvent has been saved; setIntegral replaces it without
     * notifying observers.
     */
    public WatchIntegral getIntegral() {
        return integral;
    }

    public void setIntegral(WatchIntegral integral) {
        this.integral = integral;
    }


    public void registerEventBus() {
        // EventBus keeps this subject as a subscriber until unregisterEventBus is called, whether
        // or not any observers are attached.
        EventBus.getDefault().register(this);
    }


    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    /*
     ****************************** S 监听 积分 变化 推送 ************************************
     */

    /** 收到积分改变事件 */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(final IntegralChangeEvent integralChangeEvent) {
        final WatchIntegral watchIntegral = integralChangeEvent.getIntegral();
        // (1)保存到数据库，(2)并且更新内存的积分数据，(3)通知所有 积分界面更新
        insertOrUpdateIntegral(watchIntegral).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean result) {
                if (result) {
                    LogUtil.i(TAG, "更新数据库后 , 新的积分信息 = " + watchIntegral);
                    // Memory is updated before notifying because observers read the value back
                    // through getIntegral.
                    setIntegral(watchIntegral);
                    notifyAllListeners();
                } else {
                    LogUtil.d(TAG,"integral insertOrUpdate db fail");
                }
            }
        });
    }


    /**
     * 收到 新的 积分记录
     */
    @Subscribe( threadMode = ThreadMode.POSTING)
    public void onEvent(IntegralRecordChangeEvent recordChangeEvent) {
        LogUtil.w(TAG , "某类型 积分记录 已重新下载 , 保存到数据库..." );
        // The watch id and operate type are passed with the list to the DAO's update call.
        saveIntegralRecords(recordChangeEvent.getRecords(), recordChangeEvent.getWatchId(), recordChangeEvent.getOperateType());
    }


    /**
     * 收到 积分任务列表
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(IntegralTaskChangeEvent integralTaskEvent) {
        saveIntegralTasks(integralTaskEvent.getTasks(), integralTaskEvent.getWatchId());
        LogUtil.i(TAG , "insertOrUpdateWatchIntegralTaskToDB  ================================ "
                + integralTaskEvent.getTasks());
    }


    /**
     * 收到积分 分享信息
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(IntegralShareInfoEvent shareInfoEvent) {
        saveIntegralShares(shareInfoEvent.getShares());
    }

    private boolean saveIntegralRecords(List<WatchIntegralRecord> records, String watchId, int operateType) {
        return recordDao.updateIntegralRecord(records, watchId, operateType);
    }

    private boolean saveIntegralTasks(List<WatchIntegralTask> taskList, String watchId) {
        return taskDao.updateIntegralTask(taskList, watchId);
    }

    private boolean saveIntegralShares(List<WatchIntegralShare> shares) {
        LogUtil.d(TAG,"================= insert integral =============");
        return shareDao.insertIntegralShare(shares);
    }


    /**
     * Maps the incoming integral through the DAO's lookup function; a null lookup result means no
     * stored row, so it inserts, otherwise it updates, and the DAO's boolean becomes the emitted
     * value.
     */
    private Observable<Boolean> insertOrUpdateIntegral(final WatchIntegral watchIntegral) {
        return Observable.just(watchIntegral)
                .map(integralDao.queryByWatchIdFunc())
                .map(new Func1<WatchIntegral, Boolean>() {
                    @Override
                    public Boolean call(WatchIntegral integral) {
                        if (integral == null) {
                            // Both branches write the original incoming integral, not the row
                            // returned by the lookup.
                            return integralDao.insertIntegral(watchIntegral);
                        } else {
                            return integralDao.updateIntegral(watchIntegral);
                        }
                    }
                });
    }


    /*
     ****************************** E 监听 积分 变化 推送 ************************************
     */


}
