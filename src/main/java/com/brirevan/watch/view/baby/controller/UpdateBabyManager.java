/*
 * Sends one watch-setting change to the backend and reports the result through
 * OnUpdateBabyInfoListener. The public entry point takes a numeric data type. When that type is 1,
 * it first merges the edit into the locally cached account; it then dispatches to one private
 * method per setting, and any type without its own branch goes to the generic full-account update.
 * Each private method builds a request, either the whole account or a small parameter object
 * holding the watch id and one field, and handles the reply on the main thread. On success the
 * dedicated methods other than the class-disable one save the account through WatchServiceImpl,
 * while the generic path clears cached profile fields and refreshes avatar state. Failure handling
 * varies by method: some toast based on connectivity, some toast the server code, and some only
 * log, before calling onFail.
 */
package com.brirevan.watch.view.baby.controller;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.util.NetStatusUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.net.watch.bean.baby.AutoTimeZoneParam;
import com.brirevan.watch.net.watch.bean.baby.NetworkModeParam;
import com.brirevan.watch.net.watch.bean.baby.ShakeSwitchParam;
import com.brirevan.watch.net.watch.bean.baby.TimeAspectParam;
import com.brirevan.watch.net.watch.bean.baby.TimeZoneParam;
import com.brirevan.watch.net.watch.bean.baby.VolteSwitchParam;
import com.brirevan.watch.net.watch.bean.baby.WatchLanguageParam;
import com.brirevan.watch.service.account.impl.WatchServiceImpl;
import com.brirevan.watch.service.baby.BabyService;
import com.brirevan.watch.service.baby.impl.BabyServiceImpl;
import com.brirevan.watch.service.schoolguard.impl.SchoolGuardServiceImpl;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.view.baby.utils.BabyInfoDataConvertUtils;
import com.brirevan.widget.phone.toast.ToastUtil;

import rx.android.schedulers.AndroidSchedulers;

/**
 * All methods are static and the class keeps no fields; any shared state lives in SharedTool,
 * WatchServiceImpl and BabyHeadManager.
 */
public class UpdateBabyManager {




    /**
     * watchAccount must be non-null, since its toString is logged before anything else. The cache
     * step runs before dispatch and before any network call, so for type 1 the merged values are
     * already stored while the request is in flight. Types 6 and 8 through 18 each select a
     * dedicated method. Every other value, such as 1, 2 or 7, goes to updateWatchSet, with
     * dataType passed on as updateType; that value later decides cache clearing and avatar
     * handling.
     */
    public static void updateBabyInfo(Context context, WatchAccount watchAccount, int dataType, OnUpdateBabyInfoListener onUpdateBabyInfoListener) {
        LogUtil.d("修改watchAccount:" + watchAccount.toString());
        // Only type 1 writes anything here; other types log and return at once.
        saveBabyInfoCache(context, dataType, watchAccount);
        if (dataType == 6) {
            updateClassDisabled(context, watchAccount, onUpdateBabyInfoListener);
        } else if (dataType== 8){
            updateTimeFormat(context, watchAccount, onUpdateBabyInfoListener);
        }else if (dataType== 9){
            updateLossSwitch(context, watchAccount, onUpdateBabyInfoListener);
        }else if (dataType== 10){
            updateClassModeHoliday(context, watchAccount, onUpdateBabyInfoListener);
        }else if (dataType== 11){
            updateDialingSwitch(context, watchAccount, onUpdateBabyInfoListener);
        }else if (dataType== 12){
            updateClassModeCall(context, watchAccount, onUpdateBabyInfoListener);
        }else if (dataType== 13){
            updateShakeSwitch(context, watchAccount, onUpdateBabyInfoListener);
        }else if (dataType== 14) {
            updateVolteSwitch(context, watchAccount, onUpdateBabyInfoListener);
        } else if (dataType == 15) {
            updateNetworkMode(context, watchAccount, onUpdateBabyInfoListener);
        } else if (dataType == 16) {
            updateAutoTimeZone(context, watchAccount, onUpdateBabyInfoListener);
        } else if (dataType == 17) {
            updateTimeZone(context, watchAccount, onUpdateBabyInfoListener);
        } else if (dataType == 18) {
            updateWatchLanguage(context, watchAccount, onUpdateBabyInfoListener);
        }else {
            updateWatchSet(context, watchAccount, dataType, onUpdateBabyInfoListener);
        }
    }

    /**
     * Sends the whole account through updateWatchSetAsync. This is the only path whose listener
     * receives the returned account instead of null. Types 1 and 2 carry extra local work: for
     * type 1 the cached profile fields are wiped once the call ends either way, and type 2 touches
     * avatar state on both success and failure.
     */
    private static void updateWatchSet(final Context context, final WatchAccount watchAccount, final int updateType, final OnUpdateBabyInfoListener onUpdateBabyInfoListener) {
        BabyService service = BabyServiceImpl.getBabyService(context);
        // observeOn moves the callbacks onto the main thread, so toasts, SharedTool writes and
        // listener calls all run there.
        service.updateWatchSetAsync(watchAccount)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber() {

                    @Override
                    public void onNext(Object o) {
                        // The subscriber is untyped, so this cast is where the response is taken
                        // to be a WatchAccount.
                        WatchAccount result = (WatchAccount) o;
                        // super.onNext runs before the local work, so the base subscriber sees the
                        // response first.
                        super.onNext(result);
                        LogUtil.d("更新账户设置成功");
                        // The saved head key comes from the requested account's icon, not from the
                        // response, and is saved only for type 2 with a non-empty icon.
                        if (watchAccount != null && !TextUtils.isEmpty(watchAccount.getIcon())
                                && updateType == 2) {// 头像更新成功后把头像下标对应的key
                            SharedTool.getInstance(context).saveHeadKey(watchAccount.getWatchId(), watchAccount.getIcon());
                        }
                        // Runs for every type. It clears the type 1 cache fields and, for type 2,
                        // rebuilds the avatar bitmaps; it comes after saveHeadKey so the stored
                        // key is already updated when the bitmaps are regenerated.
                        afterBabyInfoCleared(context, updateType, watchAccount.getWatchId());// 清除缓存信息
                        if(null != onUpdateBabyInfoListener) {
                            onUpdateBabyInfoListener.onSuccess(result);
                        }else {
                            LogUtil.w("null listener!");
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        // super.onHttpError runs before local handling here, as it does in every
                        // error callback in this class.
                        super.onHttpError(e, codeWapper);
                        // Cache cleanup, the conflict or network toast, and the avatar restore all
                        // finish before the listener hears of the failure.
                        handleUpdateFailure(context, updateType, watchAccount, codeWapper.code);// 处理更新失败
                        if(null != onUpdateBabyInfoListener) {
                            onUpdateBabyInfoListener.onFail(codeWapper);
                        }else {
                            LogUtil.w("null listener!");
                        }
                    }
                });
    }

    /**
     * desc: 处理更新失败
     */
    private static void handleUpdateFailure(Context context, int updateType, WatchAccount watchAccount, int errorCode) {
        // Failure clears the type 1 cached fields just as success does, so the pending edit does
        // not outlive the request.
        clearBabyInfo(context, updateType, watchAccount.getWatchId());// 清除缓存信息
        // Any result other than 0 means the server error was treated as a phone number conflict.
        int dir = checkNumberConflict(watchAccount, updateType, errorCode);
        // Cases 1, 2 and 3 fall through to one shared over-limit toast; the comment on each case
        // only records which number conflicted. A result of 0 shows a network toast instead. For
        // example, error code 1106 with updateType 1 and only number set gives 2, so the
        // over-limit toast shows.
        switch (dir){
            case 1:
                //shortnumber &&number
            case 2:
                //number
            case 3:
                //shortnumber
                ToastUtil.toastNormal(R.string.baby_info_over_limit, Toast.LENGTH_SHORT);
                break;
            default:
                // The message depends on the device's current connectivity, not on the server
                // code: connected picks fail_connect_internet and offline picks phone_no_internet.
                if(NetStatusUtil.isConnectToNet(context)) {
                    ToastUtil.toastFail(R.string.fail_connect_internet, Toast.LENGTH_SHORT);
                } else {
                    ToastUtil.toastFail(R.string.phone_no_internet, Toast.LENGTH_SHORT);
                }
                break;
        }
        // Avatar rollback is independent of the toast choice above and depends only on updateType.
        switch (updateType) {
            case 2:
                // A new BabyHeadManager is created for each call; only type 2 restores the avatar
                // last fetched from the network.
                new BabyHeadManager(context).restoreHeadAfterUploadFailure(watchAccount.getWatchId());// 头像需要处理恢复显示从网络获取的上次的头像
                break;
            default:
                // Types other than 2 need no rollback beyond the cache clear done at the start.
                LogUtil.i("need not deal");// 其他的更新失败，do nothing
                break;
        }
    }

    /**
     * desc: 更新或清除缓存信息后
     *
     * @param watchId    宝贝id
     */
    private static void afterBabyInfoCleared(Context context, int updateType, String watchId) {
        // Called only from the success path of updateWatchSet; the cache clear does nothing except
        // for type 1.
        clearBabyInfo(context, updateType, watchId);// 清除缓存信息
        switch (updateType) {
            case 2:
                new BabyHeadManager(context).generateHeadBitmaps(watchId);// 有可能更新成功之后，头像key更新了，重新下载头像
                break;
            default:
                LogUtil.i("need not deal");// 其他类型不需要处理
                break;
        }
    }

    /**
     * desc: 检查号码冲突
     *
     * @return 号码冲突检查结果 0：没有冲突 1：number和shortNumber都有冲突 2：number有冲突 3：shortNumber有冲突
     */
    private static int checkNumberConflict(WatchAccount watchAccount, int updateType, int errorCode) {
        // Both guards must hold before the numbers are checked: error code 1106 and updateType 1,
        // otherwise the result is 0. The checks run in order, so an account with both numbers set
        // yields 1 before the single-number checks. An account with neither number set also yields
        // 0.
        int dir = 0;
//        如果收到服务器错误 为手机号码存在 并且是修改手机号码的时候 才处理
        if(1106 != errorCode){
            return dir;
        }
        if(1 != updateType){
            return dir;
        }
//        双号码冲突
        if(null != watchAccount.getNumber() && null != watchAccount.getShortNumber()){
            dir = 1;
            return dir;
        }
//       手机号码冲突
        if(null != watchAccount.getNumber()){
            dir = 2;
            return dir;
        }
//        短号冲突
        if(null != watchAccount.getShortNumber()){
            dir = 3;
            return dir;
        }
        return dir;
    }


    /**
     * desc: 缓存宝贝的资料
     */
    private static void saveBabyInfoCache(Context context, int updateType, WatchAccount watchAccount) {
        // Only type 1 caches. A null account or a missing watch id skips caching silently, but the
        // dispatch that follows still runs.
        switch (updateType) {
            case 1:
                if(null == watchAccount || null == watchAccount.getWatchId()){
                    return;
                }
                SharedTool sharedTool = SharedTool.getInstance(context);
                // Reads the stored copy so mergeAccount has the existing values to combine with
                // the edit. When none is stored, a blank account with the same watch id is used as
                // the starting point.
                WatchAccount saved = sharedTool.getWatchAccount(watchAccount.getWatchId());// 缓存自己本地对象
                if (saved == null) {
                    saved = new WatchAccount();
                    saved.setWatchId(watchAccount.getWatchId());
                }
                // The object returned by the merge replaces saved, and that object is what gets
                // written back.
                saved = BabyInfoDataConvertUtils.mergeAccount(saved, watchAccount);
                sharedTool.saveWatchAccount(saved);
                break;

            default:
                LogUtil.d("不需要缓存正在更新数据的类型");
                break;
        }
    }


    /**
     * desc: 清除宝贝的信息
     *
     * @param babyId     宝贝id
     */
    private static void clearBabyInfo(Context context, int updateType, String babyId) {
        // For type 1, this sets name, number, short number, gender, grade, birthday and classes to
        // null in the cached account and saves it back, leaving other cached fields as they were.
        // If nothing is cached for the id, there is nothing to clear.
        switch (updateType) {
            case 1: {
                SharedTool sharedTool = SharedTool.getInstance(context);
                // 缓存对象
                WatchAccount cache = sharedTool.getWatchAccount(babyId);
                if (cache == null) {
                    return;
                }
                cache.setName(null);
                cache.setNumber(null);
                cache.setShortNumber(null);
                cache.setGender(null);
                cache.setGrade(null);
                cache.setBirthday(null);
                cache.setClasses(null);
                sharedTool.saveWatchAccount(cache);
                break;
            }

            default:
                LogUtil.d("不需要重置正在更新数据的类型");
                break;
        }
    }

    /**
     * Type 6 sends the whole account through setClassdisabledAsync. On success the listener is
     * told first, with null, and then the school-guard settings for the same watch are fetched
     * again with a bare HttpSubscriber, so that result is not handled here. Unlike the other
     * dedicated methods, this one does not save the account through WatchServiceImpl on success.
     */
    @SuppressWarnings("unchecked")
    private static void updateClassDisabled(final Context context, final WatchAccount watchAccount, final OnUpdateBabyInfoListener listener) {
        BabyService babyService = BabyServiceImpl.getBabyService(context);
        // 更新后台
        babyService.setClassdisabledAsync(watchAccount)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<Object>() {

                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        LogUtil.d("更新上课禁用成功");
                        if (listener != null) {
                            listener.onSuccess(null);
                        } else {
                            LogUtil.w("null listener!");
                        }
                        // 重新获取学校卫士设置
                        SchoolGuardServiceImpl.getSchoolGuardService(context.getApplicationContext())
                                .getSgSetAsync(watchAccount.getWatchId(), 2)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new HttpSubscriber());
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        // Connectivity decides the toast text, as in handleUpdateFailure; the
                        // server code is not shown to the user.
                        if (NetStatusUtil.isConnectToNet(context)) {
                            ToastUtil.toastFail(R.string.fail_connect_internet, Toast.LENGTH_SHORT);
                        } else {
                            ToastUtil.toastFail(R.string.phone_no_internet, Toast.LENGTH_SHORT);
                        }
                        if (listener != null) {
                            listener.onFail(codeWapper);
                        } else {
                            LogUtil.w("null listener!");
                        }
                    }
                });
    }

    /**
     * Type 8. TimeAspectParam is shared by types 8 to 12. Each of those methods sets only the
     * watch id plus its own field, so the request carries exactly one changed value.
     */
    @SuppressWarnings("unchecked")
    private static void updateTimeFormat(final Context context, final WatchAccount watchAccount, final OnUpdateBabyInfoListener listener) {
        BabyService babyService = BabyServiceImpl.getBabyService(context);
        TimeAspectParam param = new TimeAspectParam();
        param.setWatchId(watchAccount.getWatchId());
        // The time format is copied from the account as is, with no check before it is sent.
        param.setTimeFormat(watchAccount.getTimeFormat());
        // 更新后台
        babyService.updateTimeAspectAsync(param)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<Object>() {

                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        // The full account is saved locally only after the server accepts the
                        // change; the failure path leaves the local copy untouched.
                        WatchServiceImpl.getInstance(context).update(watchAccount);
                        // A null listener is skipped silently here, whereas updateWatchSet and
                        // updateClassDisabled log a warning.
                        if (listener != null) {
                            listener.onSuccess(null);
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        if (NetStatusUtil.isConnectToNet(context)) {
                            ToastUtil.toastFail(R.string.fail_connect_internet, Toast.LENGTH_SHORT);
                        } else {
                            ToastUtil.toastFail(R.string.phone_no_internet, Toast.LENGTH_SHORT);
                        }
                        if (listener != null) {
                            listener.onFail(codeWapper);
                        }
                    }
                });
    }

    /**
     * Type 9 follows the same flow as updateTimeFormat, with the loss switch as its single field.
     */
    @SuppressWarnings("unchecked")
    private static void updateLossSwitch(final Context context, final WatchAccount watchAccount, final OnUpdateBabyInfoListener listener) {
        BabyService babyService = BabyServiceImpl.getBabyService(context);
        TimeAspectParam param = new TimeAspectParam();
        param.setWatchId(watchAccount.getWatchId());
        param.setLossSwitch(watchAccount.getLossSwitch());

        // 更新后台
        babyService.updateTimeAspectAsync(param)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<Object>() {

                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        WatchServiceImpl.getInstance(context).update(watchAccount);
                        if (listener != null) {
                            listener.onSuccess(null);
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        if (NetStatusUtil.isConnectToNet(context)) {
                            ToastUtil.toastFail(R.string.fail_connect_internet, Toast.LENGTH_SHORT);
                        } else {
                            ToastUtil.toastFail(R.string.phone_no_internet, Toast.LENGTH_SHORT);
                        }
                        if (listener != null) {
                            listener.onFail(codeWapper);
                        }
                    }
                });
    }

    /**
     * Type 13 uses its own ShakeSwitchParam and endpoint. Success and failure handling match the
     * time-aspect methods, with added verbose logging of the response and of the error wrapper.
     */
    @SuppressWarnings("unchecked")
    private static void updateShakeSwitch(final Context context, final WatchAccount watchAccount, final OnUpdateBabyInfoListener listener) {
        BabyService babyService = BabyServiceImpl.getBabyService(context);
        ShakeSwitchParam param = new ShakeSwitchParam();
        param.setWatchId(watchAccount.getWatchId());
        param.setShakeSwitch(watchAccount.getShakeSwitch());
        babyService.updateShakeSwitchAsync(param)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<Object>() {

                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        LogUtil.v("devA--拿到object:", "" + o);
                        WatchServiceImpl.getInstance(context).update(watchAccount);
                        if (listener != null) {
                            listener.onSuccess(null);
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        LogUtil.v("devA--拿到object:", codeWapper.toString());
                        if (NetStatusUtil.isConnectToNet(context)) {
                            ToastUtil.toastFail(R.string.fail_connect_internet, Toast.LENGTH_SHORT);
                        } else {
                            ToastUtil.toastFail(R.string.phone_no_internet, Toast.LENGTH_SHORT);
                        }
                        if (listener != null) {
                            listener.onFail(codeWapper);
                        }
                    }
                });


    }

    /**
     * Type 14. On failure the toast shows the generic update-failed text with the server code
     * appended, for example the text followed by (1106), instead of a connectivity-based message.
     */
    @SuppressWarnings("unchecked")
    private static void updateVolteSwitch(final Context context, final WatchAccount watchAccount, final OnUpdateBabyInfoListener listener) {
        BabyService babyService = BabyServiceImpl.getBabyService(context);
        VolteSwitchParam param = new VolteSwitchParam();
        param.setWatchId(watchAccount.getWatchId());
        param.setVolteSwitch(watchAccount.getVolteSwitch());
        babyService.updateVolteSwitchAsync(param)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<Object>() {

                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        LogUtil.v("devB--拿到object:", "" + o);
                        WatchServiceImpl.getInstance(context).update(watchAccount);
                        if (listener != null) {
                            listener.onSuccess(null);
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        LogUtil.v("devB--拿到object:", codeWapper.toString());
                        String msg = context.getString(R.string.baby_info_update_fail_tip) + "("
                                + codeWapper.code + ")";
                        ToastUtil.toastFail(msg, Toast.LENGTH_SHORT);
                        if (listener != null) {
                            listener.onFail(codeWapper);
                        }
                    }
                });
    }

    /**
     * Type 16. Failure only logs and calls onFail without showing a toast, so the listener is the
     * only place the error can reach the user.
     */
    private static void updateAutoTimeZone(final Context context, final WatchAccount watchAccount, final OnUpdateBabyInfoListener listener) {
        BabyService babyService = BabyServiceImpl.getBabyService(context);
        AutoTimeZoneParam param = new AutoTimeZoneParam();
        param.setWatchId(watchAccount.getWatchId());
        param.setAutoTimeZoneSwitch(watchAccount.getAutoTimeZoneSwitch());
        babyService.updateAutoTimeZoneSwitch(param).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<Object>() {

                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        WatchServiceImpl.getInstance(context).update(watchAccount);
                        if (listener != null) {
                            listener.onSuccess(null);
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        LogUtil.e("调用接口更新失败了！！");
                        if (listener != null) {
                            listener.onFail(codeWapper);
                        }
                    }
                });

    }

    /**
     * Type 17 has the same shape as updateAutoTimeZone, with the global time zone as its single
     * field and no failure toast.
     */
    private static void updateTimeZone(final Context context, final WatchAccount watchAccount, final OnUpdateBabyInfoListener listener) {
        LogUtil.d("updateTimeZone start");
        BabyService babyService = BabyServiceImpl.getBabyService(context);
        TimeZoneParam param = new TimeZoneParam();
        param.setWatchId(watchAccount.getWatchId());
        param.setGlobalTimeZone(watchAccount.getGlobalTimeZone());
        babyService.updateTimeZone(param).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        WatchServiceImpl.getInstance(context).update(watchAccount);
                        if (listener != null) {
                            listener.onSuccess(null);
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        LogUtil.e("调用接口更新失败了！！");
                        if (listener != null) {
                            listener.onFail(codeWapper);
                        }
                    }
                });
    }

    /**
     * Type 18 has the same shape again, with the language as its field. Success is logged at error
     * level, and the second log line appears only when a listener is attached.
     */
    private static void updateWatchLanguage(final Context context, final WatchAccount watchAccount, final OnUpdateBabyInfoListener listener) {
        LogUtil.d("updateWatchLanguage start");
        BabyService babyService = BabyServiceImpl.getBabyService(context);
        WatchLanguageParam param = new WatchLanguageParam();
        param.setWatchId(watchAccount.getWatchId());
        param.setLanguage(watchAccount.getLanguage());
        babyService.updateWatchLanguage(param).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        LogUtil.e("updateWatchLanguage success");
                        WatchServiceImpl.getInstance(context).update(watchAccount);
                        if (listener != null) {
                            LogUtil.e("updateWatchLanguage success 2");
                            listener.onSuccess(null);
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        LogUtil.e("调用接口更新失败了！！");
                        if (listener != null) {
                            listener.onFail(codeWapper);
                        }
                    }
                });
    }

    /**
     * Type 15 mirrors updateVolteSwitch: it has its own parameter object, and on failure it toasts
     * with the server code appended.
     */
    @SuppressWarnings("unchecked")
    private static void updateNetworkMode(final Context context, final WatchAccount watchAccount, final OnUpdateBabyInfoListener listener) {
        BabyService babyService = BabyServiceImpl.getBabyService(context);
        NetworkModeParam param = new NetworkModeParam();
        param.setWatchId(watchAccount.getWatchId());
        param.setNetworkMode(watchAccount.getNetworkMode());
        babyService.updateNetworkMode(param)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<Object>() {

                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        LogUtil.v("devB--拿到object:", "" + o);
                        WatchServiceImpl.getInstance(context).update(watchAccount);
                        if (listener != null) {
                            listener.onSuccess(null);
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        LogUtil.v("devB--拿到object:", codeWapper.toString());
                        String msg = context.getString(R.string.baby_info_update_fail_tip) + "("
                                + codeWapper.code + ")";
                        ToastUtil.toastFail(msg, Toast.LENGTH_SHORT);
                        if (listener != null) {
                            listener.onFail(codeWapper);
                        }
                    }
                });
    }


    /**
     * Type 11 sends a time-aspect request carrying only the dialing switch; its handling is the
     * same as updateTimeFormat.
     */
    @SuppressWarnings("unchecked")
    private static void updateDialingSwitch(final Context context, final WatchAccount watchAccount, final OnUpdateBabyInfoListener listener) {
        BabyService babyService = BabyServiceImpl.getBabyService(context);
        TimeAspectParam param = new TimeAspectParam();
        param.setWatchId(watchAccount.getWatchId());
        param.setDialingSwitch(watchAccount.getDialingSwitch());

        // 更新后台
        babyService.updateTimeAspectAsync(param)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<Object>() {

                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        WatchServiceImpl.getInstance(context).update(watchAccount);
                        if (listener != null) {
                            listener.onSuccess(null);
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        if (NetStatusUtil.isConnectToNet(context)) {
                            ToastUtil.toastFail(R.string.fail_connect_internet, Toast.LENGTH_SHORT);
                        } else {
                            ToastUtil.toastFail(R.string.phone_no_internet, Toast.LENGTH_SHORT);
                        }
                        if (listener != null) {
                            listener.onFail(codeWapper);
                        }
                    }
                });
    }

    /**
     * Type 10 sends a time-aspect request carrying only the class-mode holiday switch.
     */
    @SuppressWarnings("unchecked")
    private static void updateClassModeHoliday(final Context context, final WatchAccount watchAccount, final OnUpdateBabyInfoListener listener) {
        BabyService babyService = BabyServiceImpl.getBabyService(context);
        TimeAspectParam param = new TimeAspectParam();
        param.setWatchId(watchAccount.getWatchId());
        param.setClassModeHolidaySwitch(watchAccount.getClassModeHolidaySwitch());

        // 更新后台
        babyService.updateTimeAspectAsync(param)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<Object>() {

                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        WatchServiceImpl.getInstance(context).update(watchAccount);
                        if (listener != null) {
                            listener.onSuccess(null);
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        if (NetStatusUtil.isConnectToNet(context)) {
                            ToastUtil.toastFail(R.string.fail_connect_internet, Toast.LENGTH_SHORT);
                        } else {
                            ToastUtil.toastFail(R.string.phone_no_internet, Toast.LENGTH_SHORT);
                        }
                        if (listener != null) {
                            listener.onFail(codeWapper);
                        }
                    }
                });
    }

    /**
     * Type 12 sends a time-aspect request carrying only the class-mode call switch.
     */
    @SuppressWarnings("unchecked")
    private static void updateClassModeCall(final Context context, final WatchAccount watchAccount, final OnUpdateBabyInfoListener listener) {
        BabyService babyService = BabyServiceImpl.getBabyService(context);
        TimeAspectParam param = new TimeAspectParam();
        param.setWatchId(watchAccount.getWatchId());
        param.setClassModeCallSwitch(watchAccount.getClassModeCallSwitch());

        // 更新后台
        babyService.updateTimeAspectAsync(param)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<Object>() {

                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        WatchServiceImpl.getInstance(context).update(watchAccount);
                        if (listener != null) {
                            listener.onSuccess(null);
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        if (NetStatusUtil.isConnectToNet(context)) {
                            ToastUtil.toastFail(R.string.fail_connect_internet, Toast.LENGTH_SHORT);
                        } else {
                            ToastUtil.toastFail(R.string.phone_no_internet, Toast.LENGTH_SHORT);
                        }
                        if (listener != null) {
                            listener.onFail(codeWapper);
                        }
                    }
                });
    }


    /**
     * Both callbacks run on the main thread, because every request here observes on
     * AndroidSchedulers.mainThread(). onSuccess receives the server's account only from the
     * generic path; every dedicated method passes null, so implementations cannot rely on the
     * argument. A null listener is allowed, since each path checks for it before calling.
     */
    public interface OnUpdateBabyInfoListener {

        /**
         * Callback invoked when update succeed.
         */
        void onSuccess(WatchAccount watchAccount);

        /**
         * Callback invoked when update fails.
         */
        void onFail(CodeWapper wapper);
    }
}
