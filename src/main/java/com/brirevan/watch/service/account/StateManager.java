/*
 * Lazily created singleton that forwards account lookups to per-context service singletons: the
 * logged-in mobile account, the current watch, all watch accounts and the mobile-watch relations.
 * Most methods hand the call straight through. The dialog-id and contain-watch lookups instead
 * scan the filtered relation list for a matching watch id. Each of these comes in a blocking form
 * and an Rx form that runs the same scan in a map step, so the Rx form does nothing until
 * subscribed. Apart from the instance no state is kept here, which is why every call takes a
 * Context to reach the service behind it.
 */
package com.brirevan.watch.service.account;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirevan.common.util.StringUtils;
import com.brirevan.component.api.account.bean.ImAccountInfo;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.service.account.impl.MobileServiceImpl;
import com.brirevan.watch.service.account.impl.MobileWatchServiceImpl;
import com.brirevan.watch.service.account.impl.WatchServiceImpl;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * 账户管理类
 */
public class StateManager {

    /**
     * Volatile is required for the double-checked locking below, so another thread can never see a
     * reference to a partly built instance.
     */
    private volatile static StateManager instance;
    /**
     * The first null check skips the lock once the instance exists. The second check, inside the
     * lock, stops two threads that both passed the first check from creating two instances.
     */
    public static StateManager getInstance(){
        if (instance == null) {
            synchronized (StateManager.class) {
                if (instance == null) {
                    instance = new StateManager();
                }
            }
        }
        return instance;
    }

    /**
     * May return null, which is why getCurrentMobileId checks the result before reading the id.
     */
    public MobileAccount getLoginedMobileAccount(Context context){
        return MobileServiceImpl.getInstance(context).loadLogined();
    }

    /**
     * Loads the account again instead of reusing getLoginedMobileAccount. Returns null when no
     * account is logged in, rather than throwing.
     */
    public String getCurrentMobileId(Context context){
        MobileAccount mobileAccount = MobileServiceImpl.getInstance(context).loadLogined();
        if(mobileAccount==null){
            return null;
        }else{
            return mobileAccount.getMobileId();
        }
    }

//---------------------WatchService--------------------------------------------

    public boolean setCurrentWatch(Context context, String watchId){
        // The publishing variant of the switch. bindWatch in AccountEventManager uses it after a
        // bind.
        return WatchServiceImpl.getInstance(context).setCurrentWatch(watchId);
    }

    /**
     * 不通知
     * @param context
     * @return
     */
    public boolean setCurrentWatchSilently(Context context, String watchId){
        // Goes through the service's no-publish switch. dealUnBindWatch uses it to repair the
        // current watch so that subscribers only see the UnbindEvent posted afterwards.
        return WatchServiceImpl.getInstance(context).setCurrentWatchNotPublish(watchId);
    }

    /**
     * The switch happens only when the returned Observable is subscribed.
     */
    public Observable<Boolean> setCurrentWatchAsync(Context context, String watchId) {
        return WatchServiceImpl.getInstance(context).setCurrentWatchAsync(watchId);
    }

    @Nullable
    public WatchAccount getCurrentWatch(Context context){
        return WatchServiceImpl.getInstance(context).getCurrentWatch();
    }

    public Observable<WatchAccount> getCurrentWatchAsync(Context context) {
        return WatchServiceImpl.getInstance(context).getCurrentWatchAsync();
    }

    /**
     * 获取当前设备Id
     * @param context
     * @return
     */
    public String getCurrentWatchId(Context context) {
        return WatchServiceImpl.getInstance(context).getCurrentWatchId();
    }

    /**
     * 获取当前手表Id
     * @param context
     * @return
     */
    public Observable<String> getCurrentWatchIdAsync(Context context) {
        return WatchServiceImpl.getInstance(context).getCurrentWatchIdAsync();
    }

    public WatchAccount getWatchAccountById(Context context, String id) {
        return WatchServiceImpl.getInstance(context).getByWatchId(id);
    }

//--------------------------MobileWatchService------------------------------------------------------

    /**
     * 当前登录账户的全部手表关系，未登录时为 null
     */
    public List<MobileWatch> getMobileWatches(Context context){
        return MobileWatchServiceImpl.getInstance(context).getMobileWatchs();
    }

    public Observable<List<MobileWatch>> getMobileWatchesAsync(Context context) {
        return MobileWatchServiceImpl.getInstance(context).getMobileWatchsAsync();
    }

    /**
     * @deprecated
     * 请使用StateManager.getInstance().getFilterMobileWatchsAsync(Context)
     * @param context
     * @return
     */
    @Deprecated
    public List<MobileWatch> getFilterMobileWatchs(Context context){
        return MobileWatchServiceImpl.getInstance(context).getFilterMobileWatchs();
    }

    public Observable<List<MobileWatch>> getFilterMobileWatchsAsync(Context context) {
        return MobileWatchServiceImpl.getInstance(context).getFilterMobileWatchsAsync();
    }

    /**
     * @deprecated
     * 请使用StateManager.getInstance().getCurrentMobileWatchAsync(Context)
     * @param context
     * @return
     */
    @Deprecated
    public MobileWatch getCurrentMobileWatch(Context context){
        return MobileWatchServiceImpl.getInstance(context).getCurrentMobileWatch();
    }

    public Observable<MobileWatch> getCurrentMobileWatchAsync(Context context) {
        return MobileWatchServiceImpl.getInstance(context).getCurrentMobileWatchAsync();
    }

    /**
     * @deprecated
     * 请使用WatchService.getAllWatchesAsync
     * @param context
     * @return
     */
    @Deprecated
    public List<WatchAccount> getAllWatches(Context context){
        return WatchServiceImpl.getInstance(context).getAllWatches();
    }

    public Observable<List<WatchAccount>> getAllWatchesAsync(Context context) {
        return WatchServiceImpl.getInstance(context).getAllWatchesAsync();
    }

    /**
     * @deprecated
     * 请使用StateManager.getInstance().getDialogIdsByWatchIdAsync(Context,watchId)
     * @param context
     * @return
     */
    @Deprecated
    public ImAccountInfo getDialogIdsByWatchId(Context context, String watchId) {
        // A null id is logged and rejected before any relation list is loaded.
        if (watchId==null){
            LogUtil.e("invalid param, watchId is null");
            return null;
        }

        // Only the filtered relation list is searched, so a watch that was filtered out yields
        // null here.
        List<MobileWatch> mobileWatchList = getFilterMobileWatchs(context);
        if (mobileWatchList==null||mobileWatchList.size()==0) {
            return null;
        }

        // Linear scan where the first relation with an equal watch id wins. For example, with
        // relations [B, A] and watchId A, the second entry's dialog ids are returned.
        for (MobileWatch mobileWatch : mobileWatchList){
            if (watchId.equals(mobileWatch.getWatchId())) {
                return mobileWatch.getDialogIds();
            }
        }
        return null;
    }

    public Observable<ImAccountInfo> getDialogIdsByWatchIdAsync(Context context, final String watchId) {
        return getFilterMobileWatchsAsync(context)
                .map(new Func1<List<MobileWatch>, ImAccountInfo>() {
                    @Override
                    public ImAccountInfo call(List<MobileWatch> mobileWatchList) {
                        // Unlike the blocking form, this null check runs inside map after the list
                        // has been loaded, and the stream then emits null.
                        if (watchId==null){
                            LogUtil.e("invalid param, watchId is null");
                            return null;
                        }

                        if (mobileWatchList==null||mobileWatchList.size()==0) {
                            return null;
                        }

                        for (MobileWatch mobileWatch : mobileWatchList){
                            if (watchId.equals(mobileWatch.getWatchId())) {
                                return mobileWatch.getDialogIds();
                            }
                        }
                        return null;
                    }
                });
    }

    /**
     * @deprecated
     * 请使用StateManager.getInstance().containWatchAsync(Context context, String watchId)
     * @param context
     * @param watchId
     * @return
     */
    @Deprecated
    public boolean containWatch(Context context, String watchId) {
        List<MobileWatch> mobileWatchList = getFilterMobileWatchs(context);

        // Null or empty input returns false. Here the null-id test comes after the list load.
        if (mobileWatchList==null||mobileWatchList.size()==0||watchId==null) {
            return false;
        }

        // Stops at the first relation whose watch id equals the argument.
        for (int i=0;i<mobileWatchList.size();i++){
            if (mobileWatchList.get(i).getWatchId().equals(watchId)) {
                return true;
            }
        }
        return false;
    }

    public Observable<Boolean> containWatchAsync(Context context, final String watchId) {
        return getFilterMobileWatchsAsync(context)
                .map(new Func1<List<MobileWatch>, Boolean>() {
                    @Override
                    public Boolean call(List<MobileWatch> mobileWatchList) {
                        // Same checks and scan as containWatch, applied to the list emitted by the
                        // filtered Rx query.
                        if (mobileWatchList==null||mobileWatchList.size()==0||watchId==null) {
                            return false;
                        }

                        for (int i=0;i<mobileWatchList.size();i++){
                            if (mobileWatchList.get(i).getWatchId().equals(watchId)) {
                                return true;
                            }
                        }
                        return false;
                    }
                });
    }

    /**
     * @deprecated
     * 请使用StateManager.getInstance().getMobileWatchByIdsAsync(Context,mobileId,watchId)
     * @param context
     * @param mobileId
     * @param watchId
     * @return
     */
    @Deprecated
    public MobileWatch getMobileWatchByIds(Context context, String mobileId, String watchId){
        // An empty or null id returns null without touching the service. The Rx form below passes
        // both ids through without this check.
        if(StringUtils.isEmptyOrNull(watchId)||StringUtils.isEmptyOrNull(mobileId)){
            return null;
        }
        return MobileWatchServiceImpl.getInstance(context).getByMobileIdAndWatchId(mobileId,watchId);
    }

    public Observable<MobileWatch> getMobileWatchByIdsAsync(Context context, String mobileId, String watchId) {
        return MobileWatchServiceImpl.getInstance(context).getByMobileIdAndWatchIdAsync(mobileId, watchId);
    }
}
