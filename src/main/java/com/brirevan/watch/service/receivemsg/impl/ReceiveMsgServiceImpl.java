/*
 * Keeps the phone's copy of messages received from a watch in step with the server. Server
 * responses pass through the HTTP proxy, are converted to DB models and written through three
 * DAOs: the receive switch, the received messages and the deleted-message records. New messages
 * are filtered by serial number against the highest SN in both the message and deleted tables,
 * Base64-decoded in place and inserted, after which an update event is posted. Switch changes are
 * upserted and announced through an EventBus event.
 */
package com.brirevan.watch.service.receivemsg.impl;

import com.brirevan.common.util.BusinessUtil;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.service.BusinessService;
import com.brirevan.common.service.ServiceFactory;
import com.brirevan.common.util.StringUtils;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.dao.receivemsg.DbReceiveMsgSwitch;
import com.brirevan.watch.dao.receivemsg.DbWatchContentDeleteSN;
import com.brirevan.watch.dao.receivemsg.DbWatchMsgContent;
import com.brirevan.watch.dao.receivemsg.DeleteWatchMsgDao;
import com.brirevan.watch.dao.receivemsg.ReceiveMsgSwitchDao;
import com.brirevan.watch.dao.receivemsg.ReceiveWatchMsgDao;
import com.brirevan.watch.eventbus.homepage.ReceiveMsgSwitchEvent;
import com.brirevan.watch.net.watch.bean.receivemsg.CleanCollectNotesParam;
import com.brirevan.watch.net.watch.bean.receivemsg.MobileAttribute;
import com.brirevan.watch.net.watch.bean.receivemsg.ReceiveMsgSwitch;
import com.brirevan.watch.net.watch.bean.receivemsg.WatchMsgContent;
import com.brirevan.watch.net.watch.http.receivemsg.ReceiveMsgHttpServiceProxy;
import com.brirevan.watch.service.NetModelConvert;
import com.brirevan.watch.service.receivemsg.ReceiveMsgService;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.view.baby.utils.BabyInfoDataConvertUtils;
import com.brirevan.watch.view.receivemsg.event.ReceiveWatchMsgEventManger;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 收到的消息服务
 */
public class ReceiveMsgServiceImpl extends BusinessService implements ReceiveMsgService {
    /**
     * These initializers run after super(context) returns, so they see the context field as the
     * BusinessService constructor left it.
     */
    private DeleteWatchMsgDao deleteMsgDao = new DeleteWatchMsgDao(context);
    private ReceiveMsgSwitchDao switchDao = new ReceiveMsgSwitchDao(context);
    private ReceiveWatchMsgDao receiveMsgDao = new ReceiveWatchMsgDao(context);

    private ReceiveMsgHttpServiceProxy httpProxy = new ReceiveMsgHttpServiceProxy(context);

    /**
     * Private, so instances are obtained through getReceiveMsgService and ServiceFactory.
     */
    private ReceiveMsgServiceImpl(Context context) {
        super(context);
    }

    public static ReceiveMsgService getReceiveMsgService(Context context) {
        return (ReceiveMsgService) ServiceFactory.getBusinessService(context, ReceiveMsgServiceImpl.class);
    }

    @Override
    public Observable<DbReceiveMsgSwitch> updateReceiveWatchMsgSwitchAsync(MobileAttribute mobileAttribute) {
        // Nothing is sent until subscribed; the server's switch is converted, upserted locally and
        // broadcast through saveSwitch, and a null conversion is emitted without being stored.
        return httpProxy.updateReceiveMsg(mobileAttribute)
                .map(new Func1<ReceiveMsgSwitch, DbReceiveMsgSwitch>() {
                    @Override
                    public DbReceiveMsgSwitch call(ReceiveMsgSwitch model) {
                        DbReceiveMsgSwitch dbSwitch = NetModelConvert.receiveMsgSwitchToDb(model);
                        if (dbSwitch != null) {
                            saveSwitch(dbSwitch);
                        }
                        return dbSwitch;
                    }
                });
    }


    @Override
    public Observable<DbReceiveMsgSwitch> getReceiveMsgStateAsync(String mobileId, final String watchId) {
        // Same flow as updateReceiveWatchMsgSwitchAsync, applied to the server's current state for
        // this mobile and watch; a null conversion is logged and emitted unsaved.
        return httpProxy.getReceiveMsgState(mobileId , watchId)
                .map(new Func1<ReceiveMsgSwitch, DbReceiveMsgSwitch>() {
                    @Override
                    public DbReceiveMsgSwitch call(ReceiveMsgSwitch model) {
                        DbReceiveMsgSwitch dbSwitch = NetModelConvert.receiveMsgSwitchToDb(model);
                        if (dbSwitch != null) {
                            saveSwitch(dbSwitch);
                        }else{
                            LogUtil.w("don't have getReceiveMsgState.");
                        }
                        return dbSwitch;
                    }
                });
    }

    private void postSwitchEvent(DbReceiveMsgSwitch dbSwitch) {
        // The event carries the watch id and the collection-note setting turned into a checked
        // flag by BusinessUtil.judgeChecked.
        EventBus.getDefault().post(new ReceiveMsgSwitchEvent(
                dbSwitch.getWatchId(),
                BusinessUtil.judgeChecked(dbSwitch.getCollectionNote())
        ));
    }

    @Override
    public void cleanReceiveWatchMsg(CleanCollectNotesParam param) {
        // Fire-and-forget: local tables are emptied only after the server call emits, and an HTTP
        // error leaves them as they were.
        httpProxy.clearReceiveWatchMsg(param)
                .subscribe(new HttpSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        // The && short-circuits, so if clearing the message table fails the
                        // deleted-SN table is not cleared; neither call is given a watch or mobile
                        // id.
                        if (receiveMsgDao.clearTableData() && deleteMsgDao.clearTableData()) {
                            LogUtil.d("clear database table successful");
                        } else {
                            LogUtil.e("clear database table failed");
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        LogUtil.d("cleanReceiveWatchMsg failed" + codeWapper);
                    }
                });
    }

    @Override
    public Observable<List<WatchMsgContent>> getLatestCountMessageAsync(String watchId,int count) {
        // Returns only messages newer than anything stored or deleted locally, already decoded and
        // saved. Example: local max SN 10 and server SNs 9, 10, 11, 12 give 11 and 12. Every path
        // that completes without an exception posts MSG_UPDATE_MESSAGE once, either here, in
        // decodeAndSave or in saveMsgContents.
        return httpProxy.getLatestCountMessage(watchId,count)
                .map(new Func1<List<WatchMsgContent>, List<WatchMsgContent>>() {
                    @Override
                    public List<WatchMsgContent> call(List<WatchMsgContent> result) {
                        List<WatchMsgContent> needSwmContent = new ArrayList<>();
                        if (!StringUtils.isEmptyOrNull(result)) {
                            // 过滤掉本地已有的消息，不需要再保存
                            needSwmContent = neededSaveWatchMsgContent(result);
                            if (!StringUtils.isEmptyOrNull(needSwmContent)) {
                                LogUtil.d("this is needSwmContent not null-->>");
                            } else {
                                LogUtil.d("this is needSwmContent null-->>");
                            }
                            // An empty filtered list still goes through decodeAndSave, which posts
                            // the update event itself.
                            decodeAndSave(needSwmContent);
                        } else {
                            ReceiveWatchMsgEventManger.postMessageEvent("com.brirevan.watch.MSG_UPDATE_MESSAGE");
                        }

                        return needSwmContent;
                    }
                })
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtil.e(throwable);
                    }
                });
    }


    @Override
    public void getNamedWatchSNMsg(String watchId, String snIndexs) {
        // Decoding and inserts run on an io thread because of observeOn; an empty list is neither
        // saved nor announced, while an HTTP error posts MSG_UPDATE_MESSAGE_FAIL with the code
        // wrapper.
        httpProxy.getWatchNamedSnMessage(watchId,snIndexs)
                .observeOn(Schedulers.io())
                .subscribe(new HttpSubscriber<List<WatchMsgContent>>() {
                    @Override
                    public void onNext(List<WatchMsgContent> watchMsgContents) {
                        super.onNext(watchMsgContents);
                        if (!StringUtils.isEmptyOrNull(watchMsgContents)) {
                            decodeAndSave(watchMsgContents);
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        ReceiveWatchMsgEventManger.postMessageEvent("com.brirevan.watch.MSG_UPDATE_MESSAGE_FAIL", codeWapper);
                    }
                });
    }

    /**
     * Decodes each message body in place, so the caller's list and the returned objects hold the
     * plain text afterwards; with flag 0 (Base64.DEFAULT) the bytes are read as UTF-8.
     */
    private void decodeAndSave(List<WatchMsgContent> watchMsgContents) {
        if (!StringUtils.isEmptyOrNull(watchMsgContents)) {
            for (WatchMsgContent entity : watchMsgContents) {
                // A null body is logged and the message is still saved with no content.
                if (entity.getSmsContent() != null) {
                    byte[] data = Base64.decode(entity.getSmsContent(), 0);
                    String result = new String(data, Charset.forName("utf-8"));
                    entity.setSmsContent(result);
                } else {
                    LogUtil.w("entity.getSmsContent() is null.");
                }
            }
            saveMsgContents(watchMsgContents);
        } else {
            ReceiveWatchMsgEventManger.postMessageEvent("com.brirevan.watch.MSG_UPDATE_MESSAGE");
        }
    }


    /**
     * Holds both this service's monitor and the DAO's, so concurrent saves insert one batch at a
     * time; it returns true whatever the inserts return.
     */
    private synchronized boolean saveMsgContents(List<WatchMsgContent> result) {
        synchronized (receiveMsgDao) {
            // Each row is tagged with the current account's mobile id when converted.
            String mobileId = AccountUtil.getMobileId(context);
            if (!StringUtils.isEmptyOrNull(result)) {
                for (WatchMsgContent mc : result) {
                    DbWatchMsgContent dbMsgContent = NetModelConvert.watchMsgContentToDb(mc,mobileId);
                    receiveMsgDao.insert(dbMsgContent);
                }
                ReceiveWatchMsgEventManger.postMessageEvent("com.brirevan.watch.MSG_UPDATE_MESSAGE");
            } else {
                LogUtil.d("dbWMsgContent is null.");
                ReceiveWatchMsgEventManger.postMessageEvent("com.brirevan.watch.MSG_UPDATE_MESSAGE");
            }
            return true;
        }
    }

    private void saveSwitch(DbReceiveMsgSwitch dbSwitch) {
        // The lookup takes mobile id first; a stored row for this mobile and watch is updated,
        // otherwise one is inserted, and the event is posted in both cases.
        DbReceiveMsgSwitch queryedDbSwitch = switchDao.queryReceiveMsgSwitch(dbSwitch.getMobileId(), dbSwitch.getWatchId());
        if (queryedDbSwitch != null) {
            switchDao.updataByWatchIdAndMobileId(dbSwitch);
        } else {
            switchDao.insert(dbSwitch);
        }
        postSwitchEvent(dbSwitch);
    }

    @Override
    public DbReceiveMsgSwitch getReceiveMsgSwitch(String watchId, String mobileId) {
        // Argument order is swapped for the DAO, which takes mobile id before watch id as in
        // saveSwitch.
        return switchDao.queryReceiveMsgSwitch(mobileId,watchId);
    }

    @Override
    public List<WatchMsgContent> neededSaveWatchMsgContent(List<WatchMsgContent> netMsgList) {
        // Keeps messages whose SN is strictly above getMaxWatchSN, so anything already stored or
        // deleted is skipped. The threshold uses the currently selected watch, not the watch id in
        // the messages. Example: max 10 keeps SN 11 but drops 10.
        List<WatchMsgContent> needWatchMsgContents = new ArrayList<>();
        int maxWatchSN = getMaxWatchSN(AccountUtil.getCurrentWatchId());
        if (StringUtils.isEmptyOrNull(netMsgList)) {
            return needWatchMsgContents;
        }
        for (WatchMsgContent wm : netMsgList) {
            if (wm.getWatchSN() > maxWatchSN) {
                needWatchMsgContents.add(wm);
            }else{
                LogUtil.d("smaller than local watchSN.");
            }
        }
        return needWatchMsgContents;
    }

    @Override
    public List<DbWatchMsgContent> getWatchMsgContent(String watchId, String mobileId) {
        return receiveMsgDao.getWMsgContent(watchId, mobileId);
    }

    @Override
    public List<DbWatchContentDeleteSN> getDeleteContent(String watchId, String mobileId) {
        return deleteMsgDao.queryAllDeleteContent(watchId,mobileId);
    }

    @Override
    public boolean deleteAllMsg(String watchId) {
        // Each local message is copied into the deleted table before the rows are removed, so its
        // SN still counts in getMaxWatchSN and the message is filtered out of later fetches.
        String mobileId = AccountUtil.getMobileId(context);
        List<DbWatchMsgContent> wMsgContents = getWatchMsgContent(watchId, mobileId);
        if (!StringUtils.isEmptyOrNull(wMsgContents)) {
            for (DbWatchMsgContent wMsgContent : wMsgContents) {
                deleteMsgDao.insert(wMsgContent);
            }
        } else {
            LogUtil.d("no delete");
        }
        return receiveMsgDao.deleteAllLocalWatchMsg(watchId, mobileId);
    }

    /**
     * 查询 当前用户与手表的最大消息SN
     *
     * @return 最大消息的SN ,如果没有消息返回0
     */
    @Override
    public int getMaxWatchSN(String watchId) {
        // Combines the highest SN from the message table, queried by watch id only, and from the
        // deleted table, queried by watch id and mobile id; a missing side is ignored and both
        // missing gives 0. Example: stored max 15 and deleted max 20 give 20.
        String mobileId = AccountUtil.getMobileId(context);
        DbWatchContentDeleteSN dbContent;
        // With no mobile id the deleted table is not queried; a newly constructed record is
        // compared instead, so dbContent is not null on that path.
        if (TextUtils.isEmpty(mobileId)) {
            dbContent = new DbWatchContentDeleteSN();
        } else {
            dbContent = deleteMsgDao.queryWMsgContentForMaxWatchSN(watchId,mobileId);
        }
        DbWatchMsgContent wMsgContent = receiveMsgDao.queryWMsgContentForMaxWatchSN(watchId);
        int maxWatchSN;
        if (wMsgContent != null && dbContent != null) {
            // On a tie the deleted-table SN is taken, which is the same number.
            if (wMsgContent.getWatchSN() > dbContent.getWatchSN()) {
                maxWatchSN = wMsgContent.getWatchSN();
            } else {
                maxWatchSN = dbContent.getWatchSN();
            }
        } else if (wMsgContent == null && dbContent != null) {
            maxWatchSN = dbContent.getWatchSN();
        } else if (wMsgContent != null && dbContent == null) {
            maxWatchSN = wMsgContent.getWatchSN();
        } else {
            maxWatchSN = 0;
        }
        LogUtil.d("this is maxWatchSN-->>" + maxWatchSN);
        return maxWatchSN;
    }

    /**
     * 查询 当前用户与手表的最小消息SN
     *
     * @return 最小消息的SN ,如果没有消息返回0
     */
    @Override
    public int getMinWatchSN(String watchId) {
        // Same merge as getMaxWatchSN but taking the smaller SN, with both queries filtered by
        // mobile id and no special case for an empty one. Example: stored min 5 and deleted min 3
        // give 3; nothing in either table gives 0.
        String mobileId = AccountUtil.getMobileId(context);
        DbWatchMsgContent wMsgContent = receiveMsgDao.queryWMsgContentForMinWatchSN(watchId, mobileId);
        DbWatchContentDeleteSN dbContent = deleteMsgDao.queryWMsgContentForMinWatchSN(watchId, mobileId);

        int minWatchSN;
        if (wMsgContent != null && dbContent != null) {
            if (wMsgContent.getWatchSN() < dbContent.getWatchSN()) {
                minWatchSN = wMsgContent.getWatchSN();
            } else {
                minWatchSN = dbContent.getWatchSN();
            }
        } else if (wMsgContent == null && dbContent != null) {
            minWatchSN = dbContent.getWatchSN();
        } else if (wMsgContent != null && dbContent == null) {
            minWatchSN = wMsgContent.getWatchSN();
        } else {
            minWatchSN = 0;
        }
        LogUtil.d("this is minWatchSN-->>" + minWatchSN);
        return minWatchSN;
    }
}
