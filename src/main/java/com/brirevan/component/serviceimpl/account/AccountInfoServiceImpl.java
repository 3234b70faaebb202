/*
 * Exposes the account, watch and mobile-to-watch binding operations of IAccountInfoService by
 * forwarding each call to one of four backing singletons, fetched again on every call:
 * StateManager for the logged-in account and current watch, MobileServiceImpl for mobile accounts
 * and bind info, MobileWatchServiceImpl for binding records, guardians and unbinding, and
 * WatchServiceImpl for watch records. The class holds no state of its own. Return values, booleans
 * and rx Observables are passed through unchanged. A few methods combine these lookups, falling
 * back to a default name, null or an empty string when the current record is missing.
 */
package com.brirevan.component.serviceimpl.account;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.brirevan.common.util.ResUtil;
import com.brirevan.component.api.account.IAccountInfoService;
import com.brirevan.component.api.account.bean.ChangeAdmin;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.account.bean.NetMobileAccount;
import com.brirevan.component.api.account.bean.NetMobileWatch;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.h5.R;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.account.WatchService;
import com.brirevan.watch.service.account.impl.MobileServiceImpl;
import com.brirevan.watch.service.account.impl.MobileWatchServiceImpl;
import com.brirevan.watch.service.account.impl.WatchServiceImpl;

import java.util.List;

import rx.Observable;

/**
 * 账号与亲友关系
 */
public class AccountInfoServiceImpl implements IAccountInfoService {

    @Override
    public MobileAccount getMobileAccount(Context context) {
        // Synchronous read from the StateManager singleton; getCurrentMobileNum builds on this and
        // treats a null result as no logged-in account.
        return StateManager.getInstance().getLoginedMobileAccount(context);
    }

    @Override
    public Observable<MobileAccount> getMobileAccountByMobileId(Context context,
                                                                String mobileId) {
        return MobileServiceImpl.getInstance(context).getMobileAccountByMobileId(mobileId);
    }

    @Override
    public Observable<List<NetMobileAccount>> getNetMobileAccountsByWatchId(Context context,
                                                                            String watchId) {
        return MobileServiceImpl.getInstance(context).getNetMobileAccountsByWatchId(watchId);
    }

    @Override
    public WatchAccount getCurrentWatch(Context context) {
        // Read from StateManager rather than WatchServiceImpl; getCurrentWatchFireware relies on
        // this result.
        return StateManager.getInstance().getCurrentWatch(context);
    }

    @Override
    public MobileWatch getCurrentMobileWatch(Context context) {
        // Current binding record between this phone and the current watch; getCurrentRelationShip
        // reads its relation.
        return MobileWatchServiceImpl.getInstance(context).getCurrentMobileWatch();
    }

    @Override
    public Observable<MobileWatch> getCurrentMobileWatchAsync(Context context) {
        return MobileWatchServiceImpl.getInstance(context).getCurrentMobileWatchAsync();
    }

    @Override
    public void initBindInfo(Context context, String watchId, OnBindUpdateListener listener) {
        MobileServiceImpl.getInstance(context).initBindInfo(watchId, listener);
    }

    @Override
    public void updateImportPhonebookSwitch(Context context, String mobileId, String importPhonebookSwitch) {
        MobileServiceImpl.getInstance(context).updateImportPhonebookSwitch(mobileId, importPhonebookSwitch);
    }

    @Override
    public MobileWatch getByMobileIdAndWatchId(Context context, String mobileId, String watchId) {
        return MobileWatchServiceImpl.getInstance(context).getByMobileIdAndWatchId(mobileId, watchId);
    }

    @Override
    public Observable<List<NetMobileWatch>> getNetMobileWatchsByWatchId(Context context,
                                                                        String watchId) {
        return MobileServiceImpl.getInstance(context).getNetMobileWatchsByWatchId(watchId);
    }
    @Override
    public boolean updateByMobileIdAndWatchId(Context context,MobileWatch watch) {
        return MobileWatchServiceImpl.getInstance(context).updateByMobileIdAndWatchId(watch);
    }

    @Override
    public boolean deleteMobileWatchByWatchId(Context context, String watchId) {
        // Removes only the binding records for the watch; the watch record itself is removed by
        // deleteWatchByWatchId, which goes to WatchServiceImpl instead.
        return MobileWatchServiceImpl.getInstance(context).deleteByWatchId(watchId);
    }

    @Override
    public boolean deleteByMobileIdAndWatchId(Context context, String mobileId, String watchId) {
        return MobileWatchServiceImpl.getInstance(context).deleteByMobileIdAndWatchId(mobileId, watchId);
    }

    @Override
    public boolean createOrUpdate(Context context, MobileWatch mobileWatch) {
        return MobileWatchServiceImpl.getInstance(context).createOrUpdate(mobileWatch);
    }

    /**
     * List overload of createOrUpdate, handed to the backing service in one call instead of
     * looping here.
     */
    @Override
    public boolean createOrUpdate(Context context, List<MobileWatch> mobileWatches) {
        return MobileWatchServiceImpl.getInstance(context).createOrUpdate(mobileWatches);
    }

    @Override
    public void unbind(Context context, String mobileWatchId, String watchId, String mobileId,
                       OnDeleteMobileWatchListener onDeleteMobileWatchListener) {
        // The outcome is reported through the listener, not returned, unlike dealUnBind, which
        // returns a boolean.
        MobileWatchServiceImpl.getInstance(context).unbind(mobileWatchId, watchId, mobileId, onDeleteMobileWatchListener);
    }

    @Override
    public boolean dealUnBind(Context context, @NonNull String watchId, @NonNull String mobileId) {
        return MobileWatchServiceImpl.getInstance(context).dealUnBind(watchId, mobileId);
    }

    @Override
    public Observable<MobileWatch> refuseBindApplyAsync(Context context, String mobileId,
                                                        String watchId, String relation) {
        return MobileWatchServiceImpl.getInstance(context).refuseBindApplyAsync(mobileId, watchId, relation);
    }

    @Override
    public Observable<MobileWatch> agreeBindApplyAsync(Context context, String mobileId,
                                                       String watchId, String relation, int role) {
        // Agreeing to a bind application is carried out by creating a guardian record with the
        // given relation and role, so the backing method name differs from this one.
        return MobileWatchServiceImpl.getInstance(context).createGuardianAsync(mobileId, watchId, relation, role);
    }

    @Override
    public void dismissFamily(Context context, String watchId, OnDismissFamilyListener onDismissFamilyListener) {
        MobileWatchServiceImpl.getInstance(context).dismissFamily(watchId, onDismissFamilyListener);
    }

    @Override
    public void changeAdmin(Context context, ChangeAdmin changeAdmin, OnChangeAdminListener onChangeAdminListener) {
        MobileWatchServiceImpl.getInstance(context).changeAdmin(changeAdmin, onChangeAdminListener);
    }

    @Override
    public void changeAdminAndDeleteSelf(Context context, ChangeAdmin changeAdmin, OnChangeAdminListener onChangeAdminListener) {
        MobileWatchServiceImpl.getInstance(context).changeAdminAndDeleteSelf(changeAdmin, onChangeAdminListener);
    }

    @Override
    public Observable<WatchAccount> getCurrentWatchAsync(Context context) {
        return WatchServiceImpl.getInstance(context).getCurrentWatchAsync();
    }

    @Override
    public WatchAccount getWatchByWatchId(final Context context, String watchId) {
        return WatchServiceImpl.getInstance(context).getByWatchId(watchId);
    }
    @Override
    public List<WatchAccount> getAllWatches(Context context) {
        return WatchServiceImpl.getInstance(context).getAllWatches();
    }

    @Override
    public Observable<List<WatchAccount>> getAllWatchesAsync(Context context) {
        return WatchServiceImpl.getInstance(context).getAllWatchesAsync();
    }

    @Override
    public Observable<WatchAccount> updateWatchAccountAsync(Context context,
                                                            WatchAccount watchAccount) {
        return WatchServiceImpl.getInstance(context).updateWatchAccountAsync(watchAccount);
    }

    @Override
    public Observable<String> checkWatchExistAsync(Context context, String watchId) {
        return WatchServiceImpl.getInstance(context).checkWatchExistAsync(watchId);
    }
    @Override
    public boolean deleteWatchByWatchId(Context context, String watchId) {
        return WatchServiceImpl.getInstance(context).deleteByWatchId(watchId);
    }

    @Override
    public boolean setCurrentWatch(Context context, String watchId) {
        return StateManager.getInstance().setCurrentWatch(context, watchId);
    }

    @Override
    public Observable<Boolean> setCurrentWatchSync(Context context, String watchId) {
        // Forwards to StateManager.setCurrentWatchAsync and returns its Observable<Boolean>, while
        // setCurrentWatch above returns the boolean directly.
        return StateManager.getInstance().setCurrentWatchAsync(context, watchId);
    }

    @Override
    public boolean containWatch(Context context, String watchId) {
        return StateManager.getInstance().containWatch(context, watchId);
    }

    @Override
    public boolean isBindWatch(Context context) {
        return MobileWatchServiceImpl.getInstance(context).isBindWatch();
    }

    @Override
    public Observable<WatchAccount> syncWatchAccountByIdAsync(Context context, String watchId) {
        // Maps to WatchServiceImpl.syncWatchAccountById, which already returns an Observable.
        return WatchServiceImpl.getInstance(context).syncWatchAccountById(watchId);
    }

    @Override
    public String getCurrentRelationShip(Context context) {
        MobileWatch mCurrentMobileWatch = getCurrentMobileWatch(context);
        // Both a missing binding and an empty relation fall through; for example a relation of ""
        // yields the localized user_default_name text instead.
        if (mCurrentMobileWatch!=null&&!TextUtils.isEmpty(mCurrentMobileWatch.getRelation())) {
            return mCurrentMobileWatch.getRelation();
        }
        return ResUtil.getString(context, R.string.user_default_name);
    }

    @Override
    public String getCurrentWatchFireware(Context context) {
        WatchAccount currentWatch = getCurrentWatch(context);
        // Starts as null so that the method returns null when no current watch is set; otherwise
        // whatever getFirmware holds is returned.
        String firmware = null;
        if (currentWatch != null) {
            firmware = currentWatch.getFirmware();
        }
        return firmware;
    }

    @Override
    public String getCurrentMobileNum(Context context) {
        MobileAccount mobileAccount = getMobileAccount(context);
        if (mobileAccount == null) {
            // An empty string, not null, signals that no mobile account is logged in.
            return "";
        }
        return mobileAccount.getNumber();
    }

    @Override
    public void refreshDataByWatchId(Context context, String watchId) {
        // TextUtils.isEmpty covers both null and "", so neither reaches the backing service.
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("refreshDataByWatchId watchId is null.");
            return;
        }
        // The caller gets no result or callback; success and failure are only logged.
        WatchServiceImpl.getInstance(context).refreshDataByWatchIdForBabyInfo(watchId, new WatchService.OnRefreshDataListener() {
            @Override
            public void onSuccess(List<MobileWatch> mobileWatches, List<MobileAccount> mobileAccounts) {
                // Only the mobile accounts are logged; the mobileWatches list is not used here.
                LogUtil.w("refreshDataByWatchId suc mobileAccounts:" + mobileAccounts);
            }

            @Override
            public void onFail(CodeWapper codeWapper) {
                LogUtil.e("refreshDataByWatchId failed,codeWapper:" + codeWapper);
            }
        });
    }

    @Override
    public List<MobileWatch> getMobileWatchs(Context context) {
        return MobileWatchServiceImpl.getInstance(context).getMobileWatchs();
    }

    @Override
    public List<MobileWatch> getMobileWatchByMobileId(Context context, String mobileId) {
        return MobileWatchServiceImpl.getInstance(context).getByMobileId(mobileId);
    }

    @Override
    public String getWatchIdByWatchImAccountId(Context context, long watchImAccountId) {
        // The context is used to get the instance and is also passed on as the last argument.
        return MobileWatchServiceImpl.getInstance(context).getWatchIdByWatchImAccountId(watchImAccountId, context);
    }

    @Override
    public String getWatchIdByDialogId(Context context, Long familyChatDialogId, Long mobileAccountId) {
        // Both ids are boxed Long values passed through as given, so any null handling is left to
        // MobileWatchServiceImpl.
        return MobileWatchServiceImpl.getInstance(context).getWatchIdByDialogId(familyChatDialogId,mobileAccountId);
    }

}
