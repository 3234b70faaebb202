/*
 * Static read-only accessors over the logged-in phone account and the currently selected watch,
 * each reading state from the StateManager singleton and returning null, an empty string or a
 * default when nothing is there. Some methods use the shared stateManager field and others call
 * StateManager.getInstance() again; many use the application context from XtcApplication rather
 * than a passed one. Bind-type checks scan the MobileWatch list held by StateManager, where
 * bindType 1 marks the owner. requestInitData is the only method with side effects: it requests
 * init data from the server and stores a timestamp in SharedTool so that calls made close together
 * are throttled.
 */
package com.brirevan.watch.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.shared.SharedTool;
import com.brirevan.common.util.NormalRelationImgsUtil;
import com.brirevan.common.util.ResUtil;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.data.phone.file.WatchHeadUtils;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.net.watch.bean.account.InitData;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.account.impl.MobileServiceImpl;

import java.util.Date;
import java.util.List;

import rx.schedulers.Schedulers;

public class AccountUtil {

    /**
     * Captured once at class load, so these methods rely on StateManager.getInstance() returning
     * the same object each time.
     */
    private static StateManager stateManager = StateManager.getInstance();

    /**
     * A null or empty relation gets the default avatar without consulting NormalRelationImgsUtil;
     * otherwise the lookup uses the application context, not a caller's.
     */
    public static int getRelationImgId(String relation) {
        if (TextUtils.isEmpty(relation)) {
            return R.drawable.avatar_img_defined_default;
        }
        NormalRelationImgsUtil normalRelationImgsUtil = new NormalRelationImgsUtil();
        return normalRelationImgsUtil.getImgIdByRelation(XtcApplication.getContext(), relation);
    }

    /**
     * 当前手机号
     */
    public static String getCurrentMobileNumber() {
        MobileAccount loginedMobileAccount = StateManager.getInstance().getLoginedMobileAccount(XtcApplication.getContext());
        if (loginedMobileAccount == null) {
            // Returns an empty string rather than null when nobody is logged in, unlike most
            // getters here.
            return "";
        }
        return loginedMobileAccount.getNumber();
    }

    /**
     * 获取当前IM账号ID
     */
    public static Long getImAccountId() {
        MobileAccount loginedMobileAccount = StateManager.getInstance().getLoginedMobileAccount(XtcApplication.getContext());
        if (loginedMobileAccount == null) {
            return null;
        }
        // Dialog ids can be absent even for a logged-in account, so both levels are checked before
        // the IM account id is read.
        if (loginedMobileAccount.getDialogIds() == null) {
            return null;
        }
        return loginedMobileAccount.getDialogIds().getImAccountId();
    }

    /**
     * This overload asks StateManager for the id directly with the application context; the
     * Context overload below reads it from the current WatchAccount and logs a warning when there
     * is none.
     */
    public static String getCurrentWatchId() {
        return stateManager.getCurrentWatchId(XtcApplication.getContext());
    }

    public static Integer getCurrentWatchSystemMode() {
        WatchAccount currentWatch = stateManager.getCurrentWatch(XtcApplication.getContext());
        if (currentWatch == null) {
            return null;
        }

        return currentWatch.getSystemMode();
    }

    public static WatchAccount getWatchAccountById(Context context, String watchId) {
        // Null or empty ids return null before StateManager is asked.
        if (TextUtils.isEmpty(watchId)) {
            return null;
        }
        return stateManager.getWatchAccountById(context, watchId);
    }

    public static String getCurrentWatchId(Context context) {
        String wahtchId = null;
        WatchAccount watchAccount = stateManager.getCurrentWatch(context);
        if (watchAccount != null) {
            wahtchId = watchAccount.getWatchId();
        } else {
            LogUtil.w("watchAccount is null.");
        }
        return wahtchId;
    }

    public static String getCurrentWatchName(Context context) {
        // The watch is looked up with the application context; the passed context is used only to
        // load the default name when the watch or its name is missing.
        WatchAccount currentWatch = StateManager.getInstance().getCurrentWatch(XtcApplication.getContext());
        if (currentWatch == null || TextUtils.isEmpty(currentWatch.getName())) {
            return ResUtil.getString(context, R.string.watch_default_name);
        }
        
        return currentWatch.getName();
    }

    /**
     * 获取当前手表型号
     * <p>
     * 该方法可能返回【Y01】也可能返回【Y01X】
     * 出现bug请确认是否需要获取【手表内部型号】
     * 获取手表内部型号->调用getCurrentWatchInnerModel
     * 获取手表对外型号->调用getWatchModel
     */
    @Deprecated
    public static String getWatchModelLegacy(Context context) {
        // Same lookup as getWatchModel: the watch's model, or "Y01" when there is no watch or its
        // model is empty.
        String model = "Y01";
        WatchAccount watchAccount = StateManager.getInstance().getCurrentWatch(context.getApplicationContext());
        if (watchAccount != null && !TextUtils.isEmpty(watchAccount.getModel())) {
            model = watchAccount.getModel();
        }
        return model;
    }

    /**
     * 获取当前手表型号->手表内部型号
     */
    public static String getCurrentWatchInnerModel(Context context) {
        String model = "Y01";
        WatchAccount watchAccount = StateManager.getInstance().getCurrentWatch(context.getApplicationContext());
        // Reads innerModel instead of model and falls back to the same default string when it is
        // absent or empty.
        if (watchAccount != null && !TextUtils.isEmpty(watchAccount.getInnerModel())) {
            model = watchAccount.getInnerModel();
        }
        return model;
    }

    /**
     * 获取当前手表的型号->手表外部型号
     */
    public static String getWatchModel(Context context) {
        String model = "Y01";
        WatchAccount watchAccount = StateManager.getInstance().getCurrentWatch(context.getApplicationContext());
        if (watchAccount != null && !TextUtils.isEmpty(watchAccount.getModel())) {
            model = watchAccount.getModel();
        }
        return model;
    }

    /**
     * 当前手表的头像，无手表时返回 null
     */
    public static Bitmap getCurrentWatchHeadBitmap() {
        WatchAccount currentWatch = StateManager.getInstance().getCurrentWatch(XtcApplication.getContext());
        if (currentWatch == null) {
            return null;
        }
        // The image is looked up by the current watch's id, with bab_head_30k passed as the
        // drawable argument.
        return WatchHeadUtils.getHeadBitMapByWatchId(XtcApplication.getContext(), currentWatch.getWatchId(),
                R.drawable.bab_head_30k);
    }

    public static String getMobileId(Context context) {
        String mobileId = null;
        // Returns null with a warning log when no phone account is logged in;
        // isCurrentMobileWatchOwner passes that result on unchecked.
        MobileAccount mobileAccount = stateManager.getLoginedMobileAccount(context);
        if (mobileAccount != null) {
            mobileId = mobileAccount.getMobileId();
        } else {
            LogUtil.w("mobileAccount is null.");
        }
        return mobileId;
    }

    public static String getMobileToken(Context context) {
        String token = null;
        MobileAccount mobileAccount = stateManager.getLoginedMobileAccount(context);
        if (mobileAccount != null) {
            token = mobileAccount.getToken();
        } else {
            LogUtil.w("mobileAccount is null.");
        }
        return token;
    }

    public static WatchAccount getWatchAccount(Context context) {
        return stateManager.getCurrentWatch(context);
    }

    public static String getBindNumberOfCurrentWatch(Context context) {
        String number = null;
        WatchAccount watchAccount = stateManager.getCurrentWatch(context);
        if (watchAccount != null) {
            number = watchAccount.getBindNumber();
        } else {
            LogUtil.w("watchAccount is null.");
        }
        return number;
    }

    public static String getCurrentWatchGenderName() {
        WatchAccount watchAccount = StateManager.getInstance().getCurrentWatch(XtcApplication.getContext());
        // Gender 1 gives "female" and any other value "male"; the value is unboxed via intValue(),
        // so a null gender throws instead of returning null.
        return watchAccount != null ? watchAccount.getGender().intValue() == 1 ? "female" : "male" : null;
    }

    public static String getCurrentWatchFireware(Context context) {
        WatchAccount currentWatch = StateManager.getInstance().getCurrentWatch(context);
        return currentWatch != null ? currentWatch.getFirmware() : null;
    }

    /**
     * Returns the bindType of the first MobileWatch whose id equals watchId, and 2 when the list
     * is null, no entry matches, or the matching entry has no bindType; e.g. entries [A:1, B:null]
     * give 1 for A, 2 for B and 2 for C.
     */
    public static int getBindTypeOfWatch(Context context, String watchId) {
        List<MobileWatch> mobileWatches = StateManager.getInstance().getMobileWatches(context);
        if (mobileWatches == null) {
            return 2;
        }
        for (MobileWatch mw : mobileWatches) {
            // The entry's id is the receiver of equals, so an entry with a null watch id throws,
            // while a null argument simply never matches.
            if (mw.getWatchId().equals(watchId)) {
                return mw.getBindType() != null ? mw.getBindType().intValue() : 2;
            }
        }
        return 2;
    }

    /**
     * 当前登录的账户是否是对应手表的主人
     */
    public static boolean isCurrentMobileWatchOwner(Context context, String watchId) {
        // Pairs the logged-in phone id with watchId and asks StateManager for that exact pairing;
        // true only when it exists and its bindType is 1.
        String mobileId = getMobileId(context);
        MobileWatch mobileWatch = StateManager.getInstance().getMobileWatchByIds(context, mobileId, watchId);
        return mobileWatch != null && mobileWatch.getBindType() != null
                && mobileWatch.getBindType().intValue() == 1;
    }

    /**
     * 该手表ID代表的手表，是否是家长的手表列表中，bindType=1的条目
     */
    public static boolean isWatchOwnerInList(Context context, String watchId) {
        // Unlike isCurrentMobileWatchOwner, this scans the whole list and stops at the first entry
        // for watchId, without filtering by phone id.
        List<MobileWatch> list = StateManager.getInstance().getMobileWatches(context);
        if (list == null) {
            return false;
        }
        for (MobileWatch item : list) {
            if (item.getWatchId().equals(watchId)) {
                return item.getBindType() != null && item.getBindType().intValue() == 1;
            }
        }
        return false;
    }

    public static boolean isCurrentWatch(String watchId) {
        // Null or empty ids are never treated as the current watch, even when no watch is
        // selected.
        if (TextUtils.isEmpty(watchId)) {
            return false;
        }
        String currentWid = getCurrentWatchId();
        return watchId.equals(currentWid);
    }

    public static String getCurrentWatchBindNumber(){
        WatchAccount watchAccount = StateManager.getInstance().getCurrentWatch(XtcApplication.getContext());
        if (watchAccount == null){
            return null;
        }
        return watchAccount.getBindNumber();
    }

    public static String getBindNumberById(String watchId){
        // No emptiness check on watchId here, unlike getWatchAccountById; the id goes straight to
        // StateManager, as in getFirmwareById.
        WatchAccount watchAccount = StateManager.getInstance().getWatchAccountById(XtcApplication.getContext(),watchId);
        if (watchAccount == null){
            return null;
        }
        return watchAccount.getBindNumber();
    }

    public static String getCurrentWatchFirmwareVersion() {
        WatchAccount watchAccount = StateManager.getInstance().getCurrentWatch(XtcApplication.getContext());
        if (watchAccount == null) {
            return null;
        }
        return watchAccount.getFirmware();
    }

    public static String getFirmwareById(String watchId){
        WatchAccount watchAccount = StateManager.getInstance().getWatchAccountById(XtcApplication.getContext(),watchId);
        if (watchAccount == null){
            return null;
        }
        return watchAccount.getFirmware();
    }

    /**
     * 重新请求 初始化数据
     */
    public static void requestInitData(final Context context) {
        // A null context returns at once, before any throttling state is read.
        if (context == null) {
            LogUtil.d("AccountUtil", "context is null,return.");
            return;
        }

        Date currentDate = SystemDateUtil.getCurrentDate();
        SharedTool instance = SharedTool.getInstance(context);
        // The timestamp under "confirguration_change" is written only after a successful response,
        // so a failed request does not throttle the next call.
        long lastCallTime = instance.getLong("confirguration_change");
        // Calls within 1000 ms of the last stored success are dropped; e.g. a last success at
        // t=5,000 and a call at t=5,600 differ by 600, so nothing is sent, while a call at t=6,000
        // proceeds.
        if (currentDate.getTime() - lastCallTime < 1000L) {
            LogUtil.d("AccountUtil", "has send  request within 1000 second.");
            return;
        }

        // The response is handled on Schedulers.io(), so the logging and the SharedTool write run
        // off the main thread.
        MobileServiceImpl.getInstance(context).getInitData()
                .observeOn(Schedulers.io())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onNext(Object obj) {
                        // HttpSubscriber delivers a plain Object; the cast relies on getInitData
                        // emitting InitData.
                        handleInitData((InitData) obj);
                    }

                    public void handleInitData(InitData obj) {
                        LogUtil.d("SystemReceiver initData:" + obj);
                        SharedTool instance = SharedTool.getInstance(context);
                        // Only the time is stored; the InitData itself is just logged.
                        instance.saveLong("confirguration_change", SystemDateUtil.getCurrentDate().getTime());
                    }

                    @Override
                    public void onHttpError(HttpBusinessException hbe, CodeWapper wapper) {
                        // Errors are only logged and leave the stored timestamp unchanged, so the
                        // next call is not blocked.
                        LogUtil.e("getInitData failed,switchToGreyServer failed:" + wapper);
                    }
                });
    }
}
