/*
 * Coordinates the local store of messages received from the watch. A process-wide singleton wraps
 * a message DAO and a deleted-message DAO, serves paged queries either synchronously or on the Rx
 * io scheduler, and records each deletion before it removes the local row. It also works out which
 * recent watch sequence numbers (SN) are absent locally, asks the receive-message service for
 * them, and then reads the page back from the DAO. A separate path reads the module-switch record
 * from the database, keeps the resulting enabled flag and reports the record to a registered
 * listener.
 */
package com.brirevan.watch.view.receivemsg;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.api.ModuleSwitchApi;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.util.StringUtils;
import com.brirevan.component.api.moduleswitch.bean.ModuleSwitch;
import com.brirevan.component.api.moduleswitch.bean.ModuleSwitchConstant;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.dao.receivemsg.DbWatchContentDeleteSN;
import com.brirevan.watch.dao.receivemsg.DbWatchMsgContent;
import com.brirevan.watch.dao.receivemsg.DeleteWatchMsgDao;
import com.brirevan.watch.dao.receivemsg.ReceiveWatchMsgDao;
import com.brirevan.watch.net.watch.bean.receivemsg.WatchMsgContent;
import com.brirevan.watch.service.receivemsg.ReceiveMsgService;
import com.brirevan.watch.service.receivemsg.impl.ReceiveMsgServiceImpl;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.view.receivemsg.business.ReceiveWatchMsgSwitchListener;
import com.brirevan.watch.view.receivemsg.event.ReceiveWatchMsgEventManger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ReceiveMsgControl {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile ReceiveMsgControl instance = null;

    /**
     * 消息记录开关是否打开
     */
    private boolean switchEnabled = false;

    /**
     * 全局上下文Context
     */
    private Context mContext;

    /**
     * 手表消息记录数据库操作类
     */
    private ReceiveWatchMsgDao receiveMsgDao;

    /**
     * 本地删除消息数据库操作类
     */
    private DeleteWatchMsgDao deleteMsgDao;

    /**
     * 开关监听
     */
    private ReceiveWatchMsgSwitchListener switchListener;

    /**
     * Only the application context is kept, so the long-lived singleton does not hold on to an
     * Activity; the DAOs are built from the context as passed.
     */
    private ReceiveMsgControl(Context context) {
        mContext = context.getApplicationContext();
        receiveMsgDao = new ReceiveWatchMsgDao(context);
        deleteMsgDao = new DeleteWatchMsgDao(context);
    }

    /**
     * 获取ReceiveMsgControl实例对象
     *
     * @param context 上下文
     * @return ReceiveMsgControl实例对象
     */
    public static ReceiveMsgControl getInstance(Context context) {
        // The first check avoids locking once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from building two instances. The context of
        // the first call wins and later contexts are ignored.
        if (instance == null) {
            synchronized (ReceiveMsgControl.class) {
                if (instance == null) {
                    instance = new ReceiveMsgControl(context);
                }
            }
        }
        return instance;
    }

    /**
     * 获取一页消息记录
     *
     * @param watchId  watchId
     * @param mobileId mobileId
     * @param start    第一条上一页
     * @param end      最后一条下一页
     * @return 消息列表
     */
    public List<DbWatchMsgContent> queryPageMsg(String watchId, String mobileId, Long start, Long end) {
        return receiveMsgDao.queryPageMsgByWatchIdAndMobileId(watchId, mobileId, start, end);
    }

    /**
     * The DAO query runs lazily on Schedulers.io() when subscribed; the caller chooses the thread
     * it observes on.
     */
    public Observable<List<DbWatchMsgContent>> queryPageMsgAsync(String watchId, final String mobileId, final Long start, final Long end) {
        watchId = TextUtils.isEmpty(watchId) ? "" : watchId;
        return Observable.just(watchId).map(new Func1<String, List<DbWatchMsgContent>>() {
            @Override
            public List<DbWatchMsgContent> call(String s) {
                List<DbWatchMsgContent> dbWatchMsgContents = new ArrayList<>();
                // A null or empty watchId, normalised to an empty string above, returns an empty
                // mutable list without touching the DAO.
                if (TextUtils.isEmpty(s)) {
                    return dbWatchMsgContents;
                }
                dbWatchMsgContents = queryPageMsg(s, mobileId, start, end);
                return dbWatchMsgContents;
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 删除一条消息记录
     */
    public boolean deleteMsg(DbWatchMsgContent dbWatchMsgContent) {
        // The message is written to the deleted-message table before its local row is removed, so
        // getMissingSNList later treats its SN as deleted rather than missing. The return value
        // reflects only the local delete, and a null argument returns false with no writes.
        boolean result = false;
        if (dbWatchMsgContent != null) {
            deleteMsgDao.insert(dbWatchMsgContent);
            result = receiveMsgDao.deleteSingleLocalWatchMsg(dbWatchMsgContent);
        }
        return result;
    }

    /**
     * Requests the latest limit messages and does nothing with them beyond the base subscriber's
     * handling; only a failure is surfaced, as an event that carries the error code wrapper.
     */
    public void requestLatestCount(String watchId, int limit) {
        ReceiveMsgServiceImpl.getReceiveMsgService(mContext).getLatestCountMessageAsync(watchId, limit)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<WatchMsgContent>>() {
                    @Override
                    public void onNext(List<WatchMsgContent> watchMsgContents) {
                        super.onNext(watchMsgContents);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        ReceiveWatchMsgEventManger.postMessageEvent("com.brirevan.watch.MSG_UPDATE_MESSAGE_FAIL", codeWapper);
                    }
                });
    }

    /**
     * 查询对应端号消息
     */
    public List<DbWatchMsgContent> queryMsgAndSyncSN(Long start, Long end, int snIndex) {
        // The watch and mobile IDs come from AccountUtil rather than from parameters, so results
        // follow whichever watch is selected at call time.
        String nowWatchId = AccountUtil.getCurrentWatchId();
        String nowMobileId = AccountUtil.getMobileId(mContext);
        List<Integer> missingSNs = getMissingSNList(snIndex, nowWatchId);
        StringBuilder snList = new StringBuilder();
        if(!StringUtils.isEmptyOrNull(missingSNs)) {
            for (int i : missingSNs) {
                LogUtil.d("this is list1-->>" + i);
                snList.append(i);
                // Joins the SNs with commas, e.g. [13, 14, 19] gives "13,14,19". The separator is
                // skipped by comparing each value with the value of the last element, which works
                // because getMissingSNList removes duplicates.
                if (i != missingSNs.get(missingSNs.size() - 1)) {
                    snList.append(",");
                }
            }
        }
        String snLists = new String(snList);
        // getMissingSNList returns null when nothing is missing, so the service is asked for named
        // SNs only when at least one exists. The local page is read afterwards in either case.
        if(!StringUtils.isEmptyOrNull(missingSNs)){
            ReceiveMsgServiceImpl.getReceiveMsgService(mContext).getNamedWatchSNMsg(nowWatchId,snLists);
        }
        return receiveMsgDao.queryPageMsgByWatchIdAndMobileId(
                nowWatchId, nowMobileId, start, end);
    }

    /**
     * Runs queryMsgAndSyncSN on the io scheduler, including any service call it makes; the emitted
     * empty string only triggers the map.
     */
    public Observable<List<DbWatchMsgContent>> queryMsgAndSyncSNAsync(final Long start, final Long end, final int snIndex) {
        return Observable.just("").map(new Func1<String, List<DbWatchMsgContent>>() {
            @Override
            public List<DbWatchMsgContent> call(String s) {
                return queryMsgAndSyncSN(start, end,snIndex);
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 设置手表端消息记录开关监听器
     *
     * @param listener 监听器
     */
    public void setSwitchListener(ReceiveWatchMsgSwitchListener listener) {
        switchListener = listener;
    }

    /**
     * 刷新开关状态
     *
     * @return switchEnabled 开关是否开启
     */
    public boolean refreshSwitchState() {
        ModuleSwitch moduleSwitch = ModuleSwitchApi.getModuleSwitchByModuleFromDB(ModuleSwitchConstant.ModuleIdentifier.Module_ReceiveWatchMsg,
                mContext);
        // If there is no stored switch record, returns false and leaves both switchEnabled and the
        // listener untouched.
        if (moduleSwitch == null) {
            LogUtil.w("moduleSwitch is null !!");
            return false;
        }
        int spDisplay = moduleSwitch.getDisplay();
        LogUtil.d("spDisplay = " + spDisplay);

        // 开关显示
        switch (spDisplay) {
            // Visible and VisibleButUseless both count as enabled, and InVisible as disabled. Any
            // other display value keeps the previous switchEnabled.
            case ModuleSwitchConstant.State.ModuleSwitch_Visible:
                switchEnabled = true;
                break;

            case ModuleSwitchConstant.State.ModuleSwitch_InVisible:
                switchEnabled = false;
                break;

            case ModuleSwitchConstant.State.ModuleSwitch_VisibleButUseless:
                switchEnabled = true;
                break;

            default:
                break;
        }

        // 回调
        if (switchListener != null) {
            // The listener receives the raw record, not the boolean, so it can tell Visible from
            // VisibleButUseless.
            switchListener.onSwitchState(moduleSwitch);
        } else {
            LogUtil.d("msgSwitchListener is null.");
        }
        return switchEnabled;
    }

    /**
     * Returns the SNs below maxWatchSN, in ascending order, that are neither stored locally nor
     * recorded as deleted, or null if there are none. Example: max 25, service minimum 12, deleted
     * {20, 22}, stored {15-18, 21, 23}. The window starts at 15, and each deleted SN above the
     * moving lower bound lowers it by one (20 gives 14, then 22 gives 13). The range 13..24 is
     * built, and removing stored and deleted SNs leaves [13, 14, 19, 24].
     */
    public List<Integer> getMissingSNList(int maxWatchSN, String nowWatchId) {
        // 取最近10条SN
        int minWatchSN = maxWatchSN - 10;

        String nowMobileId = AccountUtil.getMobileId(mContext);
        ReceiveMsgService service = ReceiveMsgServiceImpl.getReceiveMsgService(mContext);
        List<DbWatchMsgContent> watchMsgContents = service.getWatchMsgContent(nowWatchId, nowMobileId);
        List<DbWatchContentDeleteSN> deleteWatchMsgs = service.getDeleteContent(nowWatchId, nowMobileId);
        List<Integer> missingWatchSn = new ArrayList<>();
        List<Integer> searchSn = new ArrayList<>();
        List<Integer> deleteSn = new ArrayList<>();
        if(!StringUtils.isEmptyOrNull(watchMsgContents)){
            for (DbWatchMsgContent db :watchMsgContents ){
                searchSn.add(db.getWatchSN());
            }
        }
        if(!StringUtils.isEmptyOrNull(deleteWatchMsgs)){
            for (DbWatchContentDeleteSN db : deleteWatchMsgs){
                deleteSn.add(db.getWatchSN());
            }
        }
        LogUtil.d("this is minWatchSN-->>" + minWatchSN);
        // Raises the lower bound to the service's minimum SN for this watch when the ten-back
        // window would start below it, e.g. max 5 gives 5 - 10 = -5, which is lifted to that
        // minimum.
        if (minWatchSN < service.getMinWatchSN(nowWatchId)) {
                minWatchSN = service.getMinWatchSN(nowWatchId);
        }

        LogUtil.d("this is minWatchSN-->>" + service.getMinWatchSN(nowWatchId));

        // Widens the window by one for each deleted SN inside it, so deleted entries do not reduce
        // the number of candidate SNs examined. This step runs after the clamp and can take the
        // bound below the service minimum.
        if (!StringUtils.isEmptyOrNull(deleteWatchMsgs)) {
            for (DbWatchContentDeleteSN deleteWatchMsg : deleteWatchMsgs) {
                if(deleteWatchMsg.getWatchSN() > minWatchSN) {
                    minWatchSN = minWatchSN - 1;
                }
            }
        } else { LogUtil.d("no delete watchSN");
        }

        // The range is half-open, so maxWatchSN itself is never included.
        for(;minWatchSN < maxWatchSN;minWatchSN++){
            missingWatchSn.add(minWatchSN);
        }

        // Iterator.remove drops elements during the walk without causing a
        // ConcurrentModificationException.
        Iterator<Integer> missingSn = missingWatchSn.iterator();
        while (missingSn.hasNext()) {
            int sn = missingSn.next();
            if (searchSn.contains(sn)) {
                missingSn.remove();
            } else if (deleteSn.contains(sn)) {
                missingSn.remove();
            }
        }
        // Removes repeated SNs and keeps first occurrences. An empty result is returned as null,
        // not as an empty list, so callers must check for null.
        if(!StringUtils.isEmptyOrNull(missingWatchSn)){
            List<Integer> tempSn = new ArrayList<Integer>();
            Iterator<Integer> itsn = missingWatchSn.iterator();
            while (itsn.hasNext()){
                int sn  = itsn.next();
                if(tempSn.contains(sn))
                {
                    itsn.remove();
                }else{
                    tempSn.add(sn);
                }
            }
            return missingWatchSn;
        }else {
            return null;
        }
    }
    public List<DbWatchMsgContent> queryWMsgContent(String watchId,String mobileId){
        return  receiveMsgDao.getWMsgContent(watchId,mobileId);
    }

    public int countWMsgContent(String nowWatchId,String nowMobileId){
        // Returns 0 for a null or empty DAO result; the DAO query can run up to three times per
        // call.
        if(receiveMsgDao.getWMsgContent(nowWatchId,nowMobileId)!= null && receiveMsgDao.getWMsgContent(nowWatchId,nowMobileId).size() > 0){
            return receiveMsgDao.getWMsgContent(nowWatchId,nowMobileId).size();
        }else {
            return 0;
        }
    }

}
