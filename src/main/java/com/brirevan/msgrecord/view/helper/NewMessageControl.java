/*
 * Runs the message center for the current phone account and watch: it pages stored records out of
 * a local DAO, fills in missing addresses, keeps a per-account "has new message" flag in
 * SharedTool, and pulls new records from the server. One instance holds the context, DAO and
 * preference store. The account id and watch id are static and re-read on every getInstance call,
 * so preference keys and sync requests use whatever the latest caller loaded. A sync goes
 * syncNewMessages, then buildSyncMapper (sort, drop expired, store, pick address candidates), then
 * fetchAddresses, with each outcome posted through MessageEventMananger.
 */
package com.brirevan.msgrecord.view.helper;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.api.HomeApi;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.shared.SharedTool;
import com.brirevan.common.util.ActivityUtil;
import com.brirevan.common.util.RxDebounceUtil;
import com.brirevan.common.util.StringUtils;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.common.util.UIHandlerUtil;
import com.brirevan.component.api.msgrecord.bean.HasNewMsgRecord;
import com.brirevan.component.api.msgrecord.bean.MsgRecord;
import com.brirevan.component.api.msgrecord.callback.HasNewMsgCallback;
import com.brirevan.component.api.msgrecord.callback.OnMessageStatusListener;
import com.brirevan.data.common.database.OnDbListener;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.log.LogUtil;
import com.brirevan.msgrecord.bean.ImageUrl;
import com.brirevan.msgrecord.bean.MsgNoticeImageUrl;
import com.brirevan.msgrecord.bean.SrvMsgRecord;
import com.brirevan.msgrecord.bean.SyncNetMessage;
import com.brirevan.msgrecord.dao.MsgRecordDao;
import com.brirevan.msgrecord.service.impl.MsgRecordServiceImpl;
import com.brirevan.msgrecord.view.controller.WatchMsgController;
import com.brirevan.msgrecord.view.event.MessageEventMananger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 消息中心
 */
public class NewMessageControl {
    /**
     * Lazily created singleton; the constructor runs only once, but getInstance refreshes the
     * static ids on each call.
     */
    private static NewMessageControl instance;
    private static final String TAG = "NewMessageControl";
    /**
     * Static DAO assigned only in the constructor; static helpers such as queryByWatchId and
     * getRecordCount read it, so getInstance must have run at least once before they are called.
     */
    private static MsgRecordDao msgRecordDao;
    private Context mContext;
    /**
     * Row count passed to each PageQueryParam, so one loadMessages call asks the DAO for at most
     * 20 records.
     */
    public static final long pageSize = 20;
    /**
     * Account id that scopes page queries and is part of every preference key written here; an
     * empty value makes checkNewMsg and syncNewMessages return early.
     */
    private static String mobileId;
    /**
     * Watch id used by sync and its preference keys; init resets it on each getInstance call and
     * setCurrentWatchId overwrites it in between.
     */
    private static String currentWatchId;
    private SharedTool sharedTool;
    private static final int INDEX_FIRST = 0;
    private static final int INDEX_SECOND = 1;
    /**
     * Limit on address candidates per sync; the check is size() <= 5 before adding, so up to 6
     * records are collected.
     */
    private static final int MAX_ADDRESS_RECORD_COUNT = 5;
    /**
     * Listeners told about flag changes by setIsHasNewMessage; null is never added, and duplicates
     * are not filtered, so one listener added twice is called twice.
     */
    private List<OnMessageStatusListener> listeners = new ArrayList<>();


    /**
     * Keeps only the application context, so the long-lived singleton does not hold the activity
     * or service that first asked for it.
     */
    private NewMessageControl(Context mContext) {
        this.mContext = mContext.getApplicationContext();
        msgRecordDao = new MsgRecordDao(this.mContext);
        sharedTool = SharedTool.getInstance(this.mContext);


    }

    public static NewMessageControl getInstance(Context context) {
        if (instance == null) {
            synchronized (NewMessageControl.class) {
                if (instance == null) {
                    instance = new NewMessageControl(context);
                }
            }
        }
        // Runs even when the instance already exists, so every caller re-reads the current account
        // and watch ids from AccountInfoApi.
        init(context);
        return instance;
    }

    private static void init(Context context) {
        mobileId = AccountInfoApi.getCurrentMobileId(context);
        currentWatchId = AccountInfoApi.getCurrentWatchId(context);
    }


    /**
     * 加载消息
     *
     * @param watchId 手表id
     * @param index   查询起始位置
     * @param callback 加载回调
     */
    public void loadMessages(final String watchId, final Long index, final LoadMsgCallback callback, final int page, boolean isRefresh) {
        // Query starts at index for this watch and the current mobileId and is limited to pageSize
        // rows.
        MsgRecordDao.PageQueryParam pageQueryParam = msgRecordDao.new PageQueryParam(mobileId, watchId, index, pageSize);
        // The DAO read and the address pass run on the io scheduler; only the final list is
        // delivered on the main thread.
        Observable.just(pageQueryParam)
                .map(msgRecordDao.getPageMapper())
                .map(new Func1<List<MsgRecord>, List<MsgRecord>>() {
                    @Override
                    public List<MsgRecord> call(List<MsgRecord> msgRecords) {
                        /**
                         * 1.设置选中状态为true.
                         * 2.数据库中没有保存地址，通过保存的经纬度调用工具类获取
                         */
                        //1. to set the record checked.
                        if (page == 1 && isRefresh) {//首次查询并且不是加载更多
                            markAllChecked(msgRecords);
                        }

                        //2. 组装地址。
                        fillMissingAddresses(msgRecords);
                        return msgRecords;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<MsgRecord>>() {
                    @Override
                    public void onNext(List<MsgRecord> msgRecords) {
                        if (callback != null) {
                            callback.onLoadMsgCallback(msgRecords);
                        }
                    }
                });

    }

    /**
     * 记录选中
     *
     * @param msgRecords 所有消息记录
     */
    private void markAllChecked(List<MsgRecord> msgRecords) {
        // A null or empty list is left as it is.
        if (msgRecords != null && msgRecords.size() > 0) {

            for (int i = 0; i < msgRecords.size(); i++) {
                msgRecords.get(i).setIsCheck(true);
            }

        }
    }

    /**
     * 补充地址
     *
     * @param msgRecords 消息记录
     */
    private void fillMissingAddresses(List<MsgRecord> msgRecords) {
        LogUtil.i(TAG, "数据库获取到的list.size" + msgRecords.size());
        for (final MsgRecord record : msgRecords) {
            // Only records that have a location string but no stored address are looked up, each
            // keyed by watch id and message id.
            final String locationLatLng = MsgDeal.getRecordLocation(record);
            if (!TextUtils.isEmpty(locationLatLng) && TextUtils.isEmpty(record.getAddress())) {
                AddressConvertHelper.getInstance(mContext).updateAddress(record.getWatchId(), record.getMsgId(), locationLatLng, null);
            }
        }
    }

    /**
     * 删除消息
     *
     * @param watchId 手表id
     * @param listener 删除回调
     */
    public void deleteRecords(final String watchId, OnDbListener listener) {
        // Deletion runs in the DAO's own async path and reports through the given listener.
        msgRecordDao.deleteByWatchIdAsync(watchId, listener);
    }

    /**
     * 保存消息记录
     *
     * @param msgRecords 消息记录
     * @return 保存结果
     */
    public Observable<Object> saveRecordsAsync(final List<MsgRecord> msgRecords) {
        // Deferred: nothing is saved until the returned Observable is subscribed; it then emits
        // the DAO result once on io and completes.
        return Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                subscriber.onNext(msgRecordDao.saveRecords(msgRecords));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 删除消息
     *
     * @param watchId 手表id
     * @return 是否成功
     */
    public Observable<Boolean> deleteRecordsAsync(final String watchId) {
        // Same deferred pattern as saveRecordsAsync: the delete runs on io only when subscribed
        // and emits the DAO's boolean once.
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                subscriber.onNext(msgRecordDao.deleteByWatchId(watchId));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 根据手表id查询消息
     *
     * @param watchId 手表id
     * @return 消息记录
     */
    public static List<MsgRecord> queryByWatchId(String watchId) {
        return msgRecordDao.queryByWatchId(watchId);
    }

    /**
     * 获取已经选择了的
     *
     * @param allMsgRecord 所有消息
     * @return 已经选中的
     */
    public static List<MsgRecord> getCheckedRecords(List<MsgRecord> allMsgRecord, String watchId) {
        // Starts from every stored record for the watch, not just the given list, and removes the
        // ones marked unchecked in allMsgRecord. Example: 50 stored, 20 loaded with 3 unchecked,
        // so 47 are returned, including the 30 never loaded. Removal relies on MsgRecord's equals.
        List<MsgRecord> allRecordList = queryByWatchId(watchId);

        List<MsgRecord> tempList = new ArrayList<>();
        for (int i = 0; i < allMsgRecord.size(); i++) {
            if (!allMsgRecord.get(i).isCheck()) {
                tempList.add(allMsgRecord.get(i));
            }
        }
        LogUtil.d(TAG, "allRecordList.size():" + allRecordList.size() + ",tempList.size():" + tempList.size());

        LogUtil.d(TAG, "removeAll tempList result:" + allRecordList.removeAll(tempList));
        LogUtil.d(TAG, "after remove allRecordList.size():" + allRecordList.size());
        return allRecordList;
    }

    /**
     * 判断是否全部选择
     *
     * @param allMsgRecord 所有消息
     * @return 是否全部选择
     */
    public static boolean isAllChecked(List<MsgRecord> allMsgRecord) {
        // A null or empty list counts as all checked, so the result is true when there is nothing
        // to select.
        if (allMsgRecord == null || allMsgRecord.size() < 1) {
            return true;
        } else {
            int checkedNum = 0;
            for (int i = 0; i < allMsgRecord.size(); i++) {
                if (allMsgRecord.get(i).isCheck()) {
                    checkedNum++;
                }
            }
            // True only when every record is checked; one unchecked record out of 20 gives 19 !=
            // 20, so false.
            return checkedNum == allMsgRecord.size();
        }
    }

    /**
     * 根据手表id获取消息数量
     *
     * @param watchId 手表id
     * @return 消息记录数量
     */
    public static long getRecordCount(String watchId) {
        // Counts stored records for this watch through the DAO.
        long index = msgRecordDao.getRecordCount(watchId);
        LogUtil.d(TAG, "getAllRecordNumberByWatchId index:" + index);
        return index;
    }

    /**
     * 获取已经选择的数量
     *
     * @param allMsgRecord 所有消息
     * @return 已经选中的数量
     */
    public static long countChecked(List<MsgRecord> allMsgRecord) {
        long getIndex = 0;
        // A null or empty list gives 0.
        if (allMsgRecord == null || allMsgRecord.size() < 1) {
            getIndex = 0;
        } else {
            for (MsgRecord msgRecord : allMsgRecord) {
                if (msgRecord.isCheck()) {
                    getIndex++;
                }
            }
        }
        return getIndex;
    }

    /**
     * 获取是否有新消息
     *
     * @param callback 回调
     */
    public void checkNewMsg(final HasNewMsgCallback callback) {
        // Without an account id no request is made and the callback is never called.
        if (TextUtils.isEmpty(mobileId)) {
            LogUtil.d(TAG, "mobileId == null");
            return;
        }
        LogUtil.d(TAG, "sendCheckNewMsg: callback: is null: " + (callback == null));

        // The callback is handed to RxDebounceUtil under the key "checkNewMsg" with a 500 ms
        // window and comes back as the onNext object, which then triggers queryHasNewMsg.
        RxDebounceUtil.getInstance().debounce(
                "checkNewMsg",
                500,
                TimeUnit.MILLISECONDS,
                new Subscriber() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(e);
                    }

                    @Override
                    public void onNext(Object object) {
                        // A null callback arrives as a null object and still triggers the query,
                        // so the stored flag and the listeners are updated even with no caller
                        // waiting.
                        if (object == null) {
                            queryHasNewMsg(null);
                        } else if (object instanceof HasNewMsgCallback) {
                            HasNewMsgCallback apply = (HasNewMsgCallback) object;
                            queryHasNewMsg(apply);
                        }
                    }
                }
        ).start("checkNewMsg", callback);
    }

    /**
     * 获取是否有新消息
     *
     * @param callback 回调
     */
    private void queryHasNewMsg(final HasNewMsgCallback callback) {
        LogUtil.d(TAG, "sendCheckNewMsg: callback is null : " + (callback == null));
        MsgRecordServiceImpl.getInstance(mContext)
                .hasNewMsgRecord()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<HasNewMsgRecord>>() {
                    @Override
                    public void onNext(List<HasNewMsgRecord> hasNewRecordList) {
                        LogUtil.d(TAG, "hasNewMsgRecord onNext");
                        // An empty or null reply returns before setIsHasNewMessage, so the stored
                        // flag keeps its old value and the callback is not called.
                        if (hasNewRecordList == null || hasNewRecordList.size() == 0) {
                            return;
                        }
                        boolean hasNewMessage = false;
                        // Every entry is scanned; a single entry with message 1 is enough to set
                        // the flag to true.
                        for (HasNewMsgRecord hasNewMsgRecord : hasNewRecordList) {
                            LogUtil.d(TAG, "hasNewMsgRecord数据：" + hasNewMsgRecord.toString());
                            //返回1表示有新消息
                            if (hasNewMsgRecord.getMessage() == 1) {
                                hasNewMessage = true;
                            }
                        }
                        // Writes false as well as true, so a reply with no entry equal to 1 clears
                        // an earlier "new message" state.
                        setIsHasNewMessage(hasNewMessage);

                        if (callback != null) {
                            callback.onHasNewMsgCallback(hasNewRecordList);
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {

                        LogUtil.d(TAG, "hasNewMsgRecord Error");
                        super.onHttpError(e, codeWapper);
                    }
                });
    }

    /**
     * 是否有新消息
     *
     * @param hasNewMessage true：有，false：没有
     */
    public void setIsHasNewMessage(final boolean hasNewMessage) {
        // The flag is stored per account id, and each non-null listener is then notified through a
        // post to the main thread.
        sharedTool.saveBoolean("has_new_message_" + mobileId, hasNewMessage);

        for (final OnMessageStatusListener listener : listeners) {
            if (listener == null) {
                LogUtil.w(TAG, "setIsHasNewMessage listener is null");
                continue;
            }

            UIHandlerUtil.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    listener.onHasNewMessage(hasNewMessage);
                }
            });

        }


    }

    /**
     * 是否有新消息
     *
     * @return true：有，false：没有
     */
    public boolean isHasNewMessage() {
        // Reads the flag under the same per-account key that setIsHasNewMessage writes.
        return sharedTool.getBoolean("has_new_message_" + mobileId);
    }

    /**
     * 添加新消息监听
     *
     * @param listener 新消息监听
     */
    public void addNewMessageListener(OnMessageStatusListener listener) {

        if (listener != null) {
            listeners.add(listener);
        }

    }

    /**
     * 移除新消息监听
     *
     * @param listener 新消息监听
     */
    public void removeNewMessageListener(OnMessageStatusListener listener) {

        if (listener != null) {
            listeners.remove(listener);
        }
    }


    /**
     * 清楚监听信息
     */
    public void clearAll() {
        // Removes every listener, including ones added by other screens.
        if (listeners != null && listeners.size() > 0) {
            listeners.clear();
        }

    }


    /**
     * 下载最新的消息
     */
    public void syncNewMessages() {
        LogUtil.i(TAG, "downloadMsg watchid" + currentWatchId);

        // Missing ids end the sync at once with MSG_SYNC_FAIL and a null payload instead of the
        // watch id.
        if (TextUtils.isEmpty(mobileId) || TextUtils.isEmpty(currentWatchId)) {
            LogUtil.d("mobileId or currentWatchId is null");
            MessageEventMananger.postMessageEvent("com.brirevan.watch.MSG_SYNC_FAIL", null);
            return;
        }

        // The mapper, which writes to the DB, sits before observeOn(main) and so runs on the
        // subscribing io thread rather than on the main thread.
        MsgRecordServiceImpl.getInstance(mContext)
                .syncNewMsgRecrdAsync(currentWatchId)
                .map(buildSyncMapper())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new HttpSubscriber<List<MsgRecord>>() {
                    @Override
                    public void onNext(List<MsgRecord> msgRecords) {
                        //重新获取地址

                        if (msgRecords != null && msgRecords.size() > 0) {
                            fetchAddresses(msgRecords, currentWatchId);
                        } else {
                            MessageEventMananger.postMessageEvent("com.brirevan.watch.MSG_UPDATE_VIEW", currentWatchId);
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        LogUtil.d("msgRecordService.syncMsgRecord fail codeWapper : " + codeWapper + " e:" + e.getMessage());
                        // Any HTTP failure is reported as MSG_SYNC_FAIL for the current watch
                        // after the base handling.
                        MessageEventMananger.postMessageEvent("com.brirevan.watch.MSG_SYNC_FAIL", currentWatchId);
                    }
                });

    }


    /**
     * 同步消息
     *
     * @return 消息记录
     */
    private Func1<SyncNetMessage, List<MsgRecord>> buildSyncMapper() {
        // Turns the server reply into stored records and returns only the ones that still need an
        // address lookup.
        return new Func1<SyncNetMessage, List<MsgRecord>>() {
            @Override
            public List<MsgRecord> call(SyncNetMessage netMessage) {
                return convertSyncMessage(netMessage);
            }

            public List<MsgRecord> convertSyncMessage(SyncNetMessage netMessage) {
                LogUtil.i(TAG, "wq test insertAndUpdateDb");
                // Copies the previous sync time into the last-read time before this batch is
                // handled. Example: the last run saved T1 and this batch's newest is T2, so
                // last_read_local becomes T1 while last_sync_server moves to T2.
                Long currentSyncTime = sharedTool.getLong("last_sync_server" + mobileId + currentWatchId);
                sharedTool.saveLong("last_read_local" + mobileId + currentWatchId, currentSyncTime);
                LogUtil.d(TAG, "readedTime同步为syntime" + " watchid:" + currentWatchId + "  time  " + currentSyncTime);
                // A null reply posts NO_MSG_NEW and returns null, and onNext then posts
                // MSG_UPDATE_VIEW as well.
                if (netMessage == null) {
                    MessageEventMananger.postMessageEvent("com.brirevan.watch.NO_MSG_NEW", currentWatchId);
                    return null;
                }

                List<SrvMsgRecord> srvMsgRecords = netMessage.getNewList();
                if (srvMsgRecords == null || srvMsgRecords.size() == 0) {
                    MessageEventMananger.postMessageEvent("com.brirevan.watch.NO_MSG_NEW", currentWatchId);
                    return null;
                }

                for (SrvMsgRecord srvMsgRecord : srvMsgRecords) {
                    LogUtil.d("消息记录下载数据：" + srvMsgRecord.toString());
                }
                // Stores every unexpired record and returns the address candidates.
                List<MsgRecord> msgRecords = convertAndStore(srvMsgRecords);
                if (msgRecords != null && msgRecords.size() > 0) {
                    LogUtil.d("需要转换地址");
                }
                return msgRecords;
            }


            /**
             * 转换并存入数据库，返回需要转换地址的消息记录
             */
            private List<MsgRecord> convertAndStore(List<SrvMsgRecord> srvMsgRecords) {

                if (srvMsgRecords == null || srvMsgRecords.size() == 0) {
                    return null;
                }

                List<MsgRecord> msgRecords = new ArrayList<>();

                int length = srvMsgRecords.size();

                // Sorts the server list in place, newest first, so INDEX_FIRST holds the largest
                // createTime. That value is saved as the sync time before expiry filtering, so it
                // advances even when every record has expired.
                Collections.sort(srvMsgRecords, new SrvMsgComparator());
                // 更新访问的时间
                saveLastSyncTime(srvMsgRecords.get(INDEX_FIRST).getCreateTime());
                LogUtil.d("查询到新消息的总数：" + length);
                for (SrvMsgRecord srvMsgRecord : srvMsgRecords) {
                    LogUtil.d("查询到新消息的内容：", srvMsgRecord.toString());
                    //compare the current time with expTime.
                    if (!isMsgValid(srvMsgRecord.getExpTime())) {
                        LogUtil.d("当前消息已经过了有效期,无需插入数据库 === srvMsgRecord ===  " + srvMsgRecord);
                        continue;
                    }
                    MsgRecord msgRecord = MsgRecordConvertHelper.convertToMsgRecord(srvMsgRecord);
                    // Stored before the location check, so records without a location are saved
                    // but are not returned for address lookup.
                    msgRecordDao.insertOrUpdate(msgRecord);

                    String recordLocation = MsgDeal.getRecordLocation(msgRecord);
                    // A record needs a non-blank location and room under the cap; later records
                    // with locations are stored but get no lookup during this sync.
                    if (!StringUtils.isEmptyOrNullOrBlank(recordLocation) && msgRecords.size() <= MAX_ADDRESS_RECORD_COUNT) {
                        msgRecords.add(msgRecord);
                    }

                }

                return msgRecords;
            }

            /**
             * 消息是否有效
             *
             * @param expTime 过期时间，0表示不过期
             * @return 是否有效
             */
            private boolean isMsgValid(long expTime) {
                // An expTime of 0 never expires. Otherwise a record is valid up to and including
                // expTime: with expTime 1000, now 1000 is valid and now 1001 is not.
                long currentTime = SystemDateUtil.getCurrentDate().getTime();
                return !((expTime != 0) && (currentTime > expTime));
            }

            /**
             * 更新访问时间
             *
             * @param time 访问时间
             */
            private void saveLastSyncTime(long time) {
                LogUtil.d("更新访问的时间,time=" + time);
                // A non-positive time leaves the stored sync time unchanged.
                if (time <= 0) {
                    return;
                }
                sharedTool.saveLong("last_sync_server" + mobileId + currentWatchId, time);
            }
        };
    }

    /**
     * 拉去地址
     *
     * @param msgRecords 消息记录
     */
    private void fetchAddresses(List<MsgRecord> msgRecords, final String currentWatchId) {
        // Each record's lookup is started on io, and MSG_UPDATE_VIEW is posted once, after every
        // record has been handled. The parameter shadows the static field, so the watch id
        // captured at sync time is used in the events.
        Observable.from(msgRecords)
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                        MessageEventMananger.postMessageEvent("com.brirevan.watch.MSG_UPDATE_VIEW", currentWatchId);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d("getAddress onError:" + e.getMessage());
                        // An exception from any lookup ends the stream with MSG_SYNC_FAIL, and the
                        // remaining records are not handled.
                        MessageEventMananger.postMessageEvent("com.brirevan.watch.MSG_SYNC_FAIL", currentWatchId);
                    }

                    @Override
                    public void onNext(Object o) {
                        saveAddress((MsgRecord) o);
                    }

                    /**
                     * 保存地址
                     *
                     * @param msgRecord 消息记录
                     */
                    public void saveAddress(final MsgRecord msgRecord) {
                        // Candidates were chosen for having a non-blank location, so a location is
                        // always passed here.
                        final String locationLatLng = MsgDeal.getRecordLocation(msgRecord);
                        AddressConvertHelper.getInstance(mContext).updateAddress(msgRecord.getWatchId(), msgRecord.getMsgId(), locationLatLng, null);
                    }
                });
    }

    /**
     * 检测是否有新消息或同步消息
     */
    public void checkNewMsgOrDownload() {
        // With the message screen or message fragment showing, a full sync runs. Elsewhere only
        // the flag is refreshed, and only when it is not already set.
        if (ActivityUtil.isSpecifyActivity(WatchMsgController.ACTIVITY_NAME) || HomeApi.isMsgFragment()) {
            syncNewMessages();
        } else {
            if (!isHasNewMessage()) {
                LogUtil.i(TAG, "hasNewRecord request form im push");
                checkNewMsg(null);
            }
        }
    }

    /**
     * 检测同步消息
     */
    public void checkAndSyncMessages() {
        // Uses the opposite condition to checkNewMsgOrDownload: away from the message screen it
        // syncs, and on it it only refreshes an unset flag.
        if (!ActivityUtil.isSpecifyActivity(WatchMsgController.ACTIVITY_NAME) && !HomeApi.isMsgFragment()) {
            LogUtil.i(TAG, "checkNewMsgTask downloadMsg");
            syncNewMessages();
        } else {
            if (!isHasNewMessage()) {
                LogUtil.i(TAG, "checkNewMsgTask hasNewRecord");
                checkNewMsg(null);
            }
        }
    }

    /**
     * 初始化消息URL图片
     *
     * @param context 上下文
     */
    public void initMsgUrlData(Context context) {
        // Uses the context passed in rather than mContext for both the preference store and the
        // service.
        final SharedTool tool = SharedTool.getInstance(context);
        // Both subscription and delivery are on io, so the preference writes below happen off the
        // main thread.
        MsgRecordServiceImpl.getInstance(context)
                .getMsgImageUrl()
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe(new HttpSubscriber<MsgNoticeImageUrl>() {

                    @Override
                    public void onNext(MsgNoticeImageUrl getUrl) {
                        saveImageUrls(getUrl);
                    }

                    /**
                     * 保存图片链接
                     *
                     * @param getUrl 图片链接
                     */
                    public void saveImageUrls(final MsgNoticeImageUrl getUrl) {
                        if (getUrl == null) {
                            LogUtil.d(TAG, "initMsgUrlData getUrl is null");
                            return;
                        }
                        String noticeBaseUrl = getUrl.getNoticeBaseUrl();
                        // A blank base URL stores nothing, not even the icon or background
                        // entries.
                        if (StringUtils.isEmptyOrNullOrBlank(noticeBaseUrl)) {
                            return;
                        }
                        List<ImageUrl> imageUrls = getUrl.getNoticeUrl();
                        if (imageUrls != null) {
                            for (ImageUrl url : imageUrls) {
                                LogUtil.d(TAG, "download msg iconurl: " + url.toString());
                                // Key is the prefix plus the image type; the value is the base URL
                                // directly followed by the relative path, with no separator added.
                                tool.saveString("msg_record_image" + url.getType(),
                                        noticeBaseUrl + url.getUrl());
                            }
                        }

                        List<ImageUrl> noticeBgUrls = getUrl.getNoticeBgUrl();
                        if (noticeBgUrls != null) {
                            for (ImageUrl bgurl : noticeBgUrls) {
                                LogUtil.d(TAG, "download msg bg url: " + bgurl.toString());

                                // Background images use a separate prefix, so the same type can
                                // hold both an icon and a background entry.
                                tool.saveString("msg_record_image_bg" + bgurl.getType(),
                                        noticeBaseUrl + bgurl.getUrl());
                            }
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        LogUtil.d(TAG, "download msg image failed" + e.toString());
                        super.onHttpError(e, codeWapper);
                    }
                });
    }

    /**
     * 设置当前手表Id
     *
     * @param currentWatchId 当前手表Id
     */
    public void setCurrentWatchId(String currentWatchId) {
        // Holds only until the next getInstance call, which resets the watch id from
        // AccountInfoApi.
        NewMessageControl.currentWatchId = currentWatchId;
    }

    /**
     * 消息加载回调
     */
    public interface LoadMsgCallback {
        /**
         * Receives one page of records on the main thread; loadMessages calls it only when the
         * callback is non-null.
         */
        void onLoadMsgCallback(List<MsgRecord> msgRecords);
    }


}
