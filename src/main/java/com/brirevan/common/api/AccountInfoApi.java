/*
 * Forwards reads and changes about the current watch, the list of watches, the mobile account and
 * the links between mobiles and watches (binding, unbinding, admin changes) to
 * IAccountInfoService. Router looks up that service on every call. Synchronous methods return the
 * service's value, and the Async and other Observable methods hand back the service's Observable
 * unchanged. When the lookup throws ComponentNotFoundException, a method logs and returns a
 * default: false for booleans and null for most objects, lists and Observables. The exceptions are
 * an empty Observable from getAllWatchesAsync, "" from getCurrentWatchId and getMobileId, and
 * "Y01" from getCurrentWatchInnerModel. getCurrentWatchId, getCurrentWatchInnerModel, getMobileId
 * and getCurrentMobileId build on getCurrentWatch or getMobileAccount rather than calling the
 * service themselves.
 */
package com.brirevan.common.api;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.component.api.account.IAccountInfoService;
import com.brirevan.component.api.account.bean.ChangeAdmin;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.account.bean.NetMobileAccount;
import com.brirevan.component.api.account.bean.NetMobileWatch;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;

import java.util.List;

import rx.Observable;

public class AccountInfoApi {
    /**
     * Tag for the LogUtil.w calls that pass one. From isBindWatch through agreeBindApplyAsync, the
     * calls log only a message.
     */
    private static final String TAG = "AccountInfoApi";

    /**
     * A false result covers both a missing service and a false answer from it.
     */
    public static boolean setCurrentWatch(Context context,String watchId){
        try {
            return Router.getService(IAccountInfoService.class).setCurrentWatch(context,watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "setCurrentWatch fail",e);
        }
        return false;
    }


    /**
     * Calls the service method setCurrentWatchSync. It returns null, not an empty Observable, when
     * the service is missing, so subscribing to the result without a null check throws
     * NullPointerException.
     */
    public static Observable<Boolean> setCurrentWatchAsync(Context context,
                                                           String watchId){
        try {
            return Router.getService(IAccountInfoService.class).setCurrentWatchSync(context,watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getCurrentWatchAsync fail",e);
        }
        return null;
    }

    /**
     * Example: if getCurrentWatch yields null, either because the service is missing or because it
     * returned null, this returns "" rather than null.
     */
    public static String getCurrentWatchId(Context context){
        WatchAccount watchAccount = getCurrentWatch(context);
        if(null != watchAccount){
            return watchAccount.getWatchId();
        }
        return "";
    }

    /**
     * Base lookup for getCurrentWatchId and getCurrentWatchInnerModel. A null result can come from
     * the service itself or from a missing service.
     */
    public static WatchAccount getCurrentWatch(Context context){
        try {
            return Router.getService(IAccountInfoService.class).getCurrentWatch(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getCurrentWatchAccount fail",e);
        }
        return null;
    }

    /**
     * Returns null rather than an Observable when the service is missing.
     */
    public static Observable<WatchAccount> getCurrentWatchAsync(Context context){
        try {
            return Router.getService(IAccountInfoService.class).getCurrentWatchAsync(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getCurrentWatchAsync fail",e);
        }
        return null;
    }

    public static List<WatchAccount> getAllWatches(Context context){
        try {
            return Router.getService(IAccountInfoService.class).getAllWatches(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getAllWatches fail",e);
        }
        return null;
    }

    public static Observable<List<WatchAccount>> getAllWatchesAsync(Context context){
        // Starting from Observable.empty() means a missing service yields an Observable that
        // completes with no items. Every other Observable-returning method in this class returns
        // null in that case.
        Observable<List<WatchAccount>> observable = Observable.empty();
        try {
            observable = Router.getService(IAccountInfoService.class).getAllWatchesAsync(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getAllWatchesAsync fail",e);
        }
        return observable;
    }

    /**
     * Returns null both when the service finds nothing and when the service is missing.
     */
    public static WatchAccount getWatchByWatchId(Context context, String watchId) {
        try {
            return Router.getService(IAccountInfoService.class).getWatchByWatchId(context,watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getWatchAccountByWatchId fail",e);
        }
        return null;
    }

    /**
     * Returns null when the service is missing, so callers must check for null before subscribing.
     */
    public static Observable<String> checkWatchExistAsync(Context context,String watchId){
        try {
            return Router.getService(IAccountInfoService.class).checkWatchExistAsync(context,watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "checkWatchExistAsync fail",e);
        }
        return null;
    }

    /**
     * 获取当前手表机型
     *
     * @param context context
     * @return 机型，如Y01
     */
    public static String getCurrentWatchInnerModel(Context context) {
        // Passes the application context, not the given one, to getCurrentWatch. A null context
        // throws NullPointerException here, before any lookup.
        WatchAccount currentWatchAccount = getCurrentWatch(context.getApplicationContext());
        // A null or empty inner model is treated the same as having no current watch.
        if (currentWatchAccount != null && !TextUtils.isEmpty(currentWatchAccount.getInnerModel())) {
            return currentWatchAccount.getInnerModel();
        }
        // Fallback value. For example, no service, no current watch, or a watch whose
        // getInnerModel() is "" all lead to "Y01".
        return "Y01";
    }

    /**
     * Asks the service directly instead of reading from getCurrentWatch, and returns null when the
     * service is missing.
     */
    public static String getCurrentWatchFireware(Context context){
        try {
            return Router.getService(IAccountInfoService.class).getCurrentWatchFireware(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getCurrentWatchFireware fail",e);
        }
        return null;
    }

    /**
     * The given WatchAccount goes to the service as is. If the lookup fails, the caller gets null
     * instead of an Observable.
     */
    public static Observable<WatchAccount> updateWatchAccountAsync(
            Context context, WatchAccount watchAccount){
        try {
            return Router.getService(IAccountInfoService.class).updateWatchAccountAsync(context,watchAccount);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "updateWatchAccountAsync fail",e);
        }
        return null;
    }

    /**
     * A false result covers a missing service as well as a false result from the service.
     */
    public static boolean deleteWatchByWatchId(Context context, String watchId){
        try {
            return Router.getService(IAccountInfoService.class).deleteWatchByWatchId(context,watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "deleteWatchByWatchId fail",e);
        }
        return false;
    }

    /**
     * Base lookup for getMobileId and getCurrentMobileId.
     */
    public static MobileAccount getMobileAccount(Context context){
        try {
            return Router.getService(IAccountInfoService.class).getMobileAccount(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getMobileAccount fail",e);
        }
        return null;
    }

    public static Observable<MobileAccount> getMobileAccountByMobileId(Context context, String mobileId) {
        try {
            return Router.getService(IAccountInfoService.class).getMobileAccountByMobileId(context,mobileId);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getMobileAccountByMobileId fail",e);
        }
        return null;
    }

    /**
     * Follows the same pattern as getCurrentWatchId: it returns "" when getMobileAccount yields
     * null.
     */
    public static String getMobileId(Context context){
        MobileAccount mobileAccount = getMobileAccount(context);
        if(null != mobileAccount){
            return mobileAccount.getMobileId();
        }
        return "";
    }

    /**
     * Alias of getMobileId with no logic of its own.
     */
    public static String getCurrentMobileId(Context context){
        return getMobileId(context);
    }

    /**
     * Goes to the service rather than through getMobileAccount. It returns null, not "", when the
     * service is missing.
     */
    public static String getCurrentMobileNum(Context context){
        try {
            return Router.getService(IAccountInfoService.class).getCurrentMobileNum(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getCurrentMobileNum fail",e);
        }
        return null;
    }

    /**
     * The listener is handed to the service. With no service, it is never invoked.
     */
    public static void initBindInfo(Context context,String watchId,
            IAccountInfoService.OnBindUpdateListener listener){
        try {
            Router.getService(IAccountInfoService.class).initBindInfo(context,watchId,listener);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "initBindInfo fail",e);
        }
    }

    /**
     * The switch value is a String and is passed through exactly as given.
     */
    public static void updateImportPhonebookSwitch(Context context, String watchId,
            String importPhonebookSwitch) {
        try {
            Router.getService(IAccountInfoService.class).updateImportPhonebookSwitch(context,watchId,importPhonebookSwitch);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "updateImportPhonebookSwitch fail",e);
        }
    }

    /**
     * Returns null when the service is missing, so the list Observable must be checked for null
     * before use.
     */
    public static Observable<List<NetMobileAccount>> getNetMobileAccountsByWatchId(Context context, String watchId){
        try {
            return Router.getService(IAccountInfoService.class).getNetMobileAccountsByWatchId(context,watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getNetMobileAccountsByWatchId fail",e);
        }
        return null;
    }

    public static MobileWatch getCurrentMobileWatch(Context context) {
        try {
            return Router.getService(IAccountInfoService.class).getCurrentMobileWatch(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getCurrentMobileWatch fail",e);
        }
        return null;
    }

    /**
     * Returns null when the service is missing.
     */
    public static Observable<MobileWatch> getCurrentMobileWatchAsync(Context context){
        try {
            return Router.getService(IAccountInfoService.class).getCurrentMobileWatchAsync(context);
        } catch (ComponentNotFoundException e) {
            // Unlike the other methods, this one prints the stack trace instead of logging through
            // LogUtil, then returns null.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Both ids are plain Strings in the order mobileId, watchId. Swapping them still compiles.
     */
    public static MobileWatch getByMobileIdAndWatchId(Context context,String mobileId,String watchId) {
        try {
            return Router.getService(IAccountInfoService.class).getByMobileIdAndWatchId(context, mobileId,watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getByMobileIdAndWatchId fail",e);
        }
        return null;
    }

    /**
     * Calls the single-item createOrUpdate on the service.
     */
    public static boolean createOrUpdate(Context context, MobileWatch mobileWatch) {
        try {
            return Router.getService(IAccountInfoService.class).createOrUpdate(context,mobileWatch);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "createOrUpdate fail",e);
        }
        return false;
    }

    /**
     * Calls the list overload of the service's createOrUpdate.
     */
    public static boolean createOrUpdateMobileWatchs(Context context,List<MobileWatch> mobileWatchs){
        try {
            return Router.getService(IAccountInfoService.class).createOrUpdate(context,mobileWatchs);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "createOrUpdateMobileWatchs fail",e);
        }
        return false;
    }

    /**
     * A false result means either the service reported no match or the service is missing.
     */
    public static boolean containWatch(Context context,String watchId){
        try {
            return Router.getService(IAccountInfoService.class).containWatch(context,watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "containWatch fail",e);
        }
        return false;
    }

    /**
     * Returns false when the service is missing, so an absent component reads the same as having
     * no bound watch.
     */
    public static boolean isBindWatch(Context context){
        try {
            return Router.getService(IAccountInfoService.class).isBindWatch(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w("isBindWatch fail");
        }
        return false;
    }

    /**
     * Delegates to the service's unbind. The outcome arrives only through
     * onDeleteMobileWatchListener, which is never called if the lookup fails.
     */
    public static void unBind(Context context, String mobileWatchId, String watchId, String mobileId, IAccountInfoService.OnDeleteMobileWatchListener onDeleteMobileWatchListener) {
        try {
            Router.getService(IAccountInfoService.class).unbind(context,mobileWatchId,watchId,mobileId,onDeleteMobileWatchListener);
        } catch (ComponentNotFoundException e) {
            LogUtil.w("unBind fail");
        }
    }

    /**
     * Same callback-only pattern as unBind. A missing service only logs and never calls
     * onDismissFamilyListener.
     */
    public static void dismissFamily(Context context, String watchId,
            IAccountInfoService.OnDismissFamilyListener onDismissFamilyListener) {
        try {
            Router.getService(IAccountInfoService.class).dismissFamily(context,watchId,onDismissFamilyListener);
        } catch (ComponentNotFoundException e) {
            LogUtil.w("dismissFamily fail");
        }
    }


    /**
     * The result is reported only through the listener. A missing service leaves the listener
     * uncalled.
     */
    public static void changeAdmin(Context context, ChangeAdmin changeAdmin,
                                   IAccountInfoService.OnChangeAdminListener listener) {
        try {
            Router.getService(IAccountInfoService.class).changeAdmin(context,changeAdmin,listener);
        } catch (ComponentNotFoundException e) {
            LogUtil.w("changeAdmin fail");
        }
    }

    /**
     * Same inputs as changeAdmin, but forwards to changeAdminAndDeleteSelf on the service.
     */
    public static void changeAdminAndDeleteSelf(Context context, ChangeAdmin changeAdmin,
                                                IAccountInfoService.OnChangeAdminListener listener) {
        try {
            Router.getService(IAccountInfoService.class).changeAdminAndDeleteSelf(context,changeAdmin,listener);
        } catch (ComponentNotFoundException e) {
            LogUtil.w("changeAdminAndDeleteSelf fail");
        }
    }

    /**
     * relation is passed unchanged. Returns null when the service is missing.
     */
    public static Observable<MobileWatch> refuseBindApplyAsync(Context context, String mobileId, String watchId, String relation) {
        try {
            return Router.getService(IAccountInfoService.class).refuseBindApplyAsync(context,mobileId,watchId,relation);
        } catch (ComponentNotFoundException e) {
            LogUtil.w("refuseBindApplyAsync fail");
        }
        return null;
    }

    /**
     * role is an int code passed through unchanged. No range check is made here.
     */
    public static Observable<MobileWatch> agreeBindApplyAsync(Context context, String mobileId, String watchId, String relation, int role) {
        try {
            return Router.getService(IAccountInfoService.class).agreeBindApplyAsync(context,mobileId,watchId,relation,role);
        } catch (ComponentNotFoundException e) {
            LogUtil.w("agreeBindApplyAsync fail");
        }
        return null;
    }

    /**
     * Returns null when the service is missing.
     */
    public static String getCurrentRelationShip(Context context){
        try {
            return Router.getService(IAccountInfoService.class).getCurrentRelationShip(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getCurrentRelationShip fail",e);
        }
        return null;
    }

    /**
     * Returns null rather than an Observable when the service is missing.
     */
    public static Observable<WatchAccount> syncWatchAccountByIdAsync(Context context, String watchId) {
        try {
            return Router.getService(IAccountInfoService.class).syncWatchAccountByIdAsync(context,watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "syncWatchAccountByIdAsync fail",e);
        }
        return null;
    }

    /**
     * Arguments run in the order mobileId, watchId.
     */
    public static boolean deleteByMobileIdAndWatchId(Context context, String mobileId, String watchId) {
        try {
            return Router.getService(IAccountInfoService.class).deleteByMobileIdAndWatchId(context,mobileId,watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "deleteByMobileIdAndWatchId fail",e);
        }
        return false;
    }

    /**
     * Takes only watchId, unlike deleteByMobileIdAndWatchId, which also takes mobileId.
     */
    public static boolean deleteMobileWatchByWatchId(Context context,String watchId){
        try {
            return Router.getService(IAccountInfoService.class).deleteMobileWatchByWatchId(context,watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "deleteMobileWatchByWatchId fail",e);
        }
        return false;
    }

    /**
     * Arguments run in the order watchId, mobileId, the reverse of deleteByMobileIdAndWatchId.
     * Both are Strings, so swapping them compiles without error.
     */
    public static boolean dealUnBind(Context context,String watchId,String mobileId){
        try {
            return Router.getService(IAccountInfoService.class).dealUnBind(context,watchId,mobileId);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "dealUnBind fail",e);
        }
        return false;
    }

    /**
     * Only the MobileWatch is passed, and the service receives no separate ids.
     */
    public static boolean updateByMobileIdAndWatchId(Context context, MobileWatch mobileWatch){
        try {
            return Router.getService(IAccountInfoService.class).updateByMobileIdAndWatchId(context,mobileWatch);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "updateByMobileIdAndWatchId fail",e);
        }
        return false;
    }

    /**
     * Forwards to getNetMobileWatchsByWatchId, so the items are NetMobileWatch, not MobileWatch.
     */
    public static Observable<List<NetMobileWatch>> getMobileWatchsByWatchId(Context context, String watchId){
        try {
            return Router.getService(IAccountInfoService.class).getNetMobileWatchsByWatchId(context,watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getMobileWatchsByWatchId fail",e);
        }
        return null;
    }

    /**
     * Nothing is returned, so a caller cannot tell a missing service from a call that went
     * through.
     */
    public static void refreshDataByWatchId(Context context, String watchId) {
        try {
            Router.getService(IAccountInfoService.class).refreshDataByWatchId(context,watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "refreshDataByWatchId fail",e);
        }
    }

    /**
     * Returns null rather than an empty list when the service is missing.
     */
    public static List<MobileWatch> getMobileWatchs(Context context) {
        try {
            return Router.getService(IAccountInfoService.class).getMobileWatchs(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getMobileWatchs fail",e);
        }
        return null;
    }

    /**
     * The parameter named mobileId is forwarded as the argument to getMobileWatchByMobileId.
     */
    public static List<MobileWatch> getMobileWatchByMobileId(Context context,
            String mobileId) {
        // Returns null when the service is missing.
        try {
            return Router.getService(IAccountInfoService.class).getMobileWatchByMobileId(context,mobileId);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getMobileWatchByMobileId fail",e);
        }
        return null;
    }

    /**
     * watchImAccount is a primitive long, so unlike getWatchIdByDialogId it can never send null to
     * the service.
     */
    public static String getWatchIdByWatchImAccountId(Context context, long watchImAccount) {
        try {
            return Router.getService(IAccountInfoService.class).getWatchIdByWatchImAccountId(context,watchImAccount);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getWatchIdByWatchImAccountId fail",e);
        }
        return null;
    }

    /**
     * familyChatDialogId and mobileAccountId are boxed and forwarded unchanged, so null reaches the service if
     * the caller passes it.
     */
    public static String getWatchIdByDialogId(Context context, Long familyChatDialogId, Long mobileAccountId) {
        try {
            return Router.getService(IAccountInfoService.class).getWatchIdByDialogId(context,familyChatDialogId,mobileAccountId);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getWatchIdByDialogId fail",e);
        }
        return null;
    }

}
