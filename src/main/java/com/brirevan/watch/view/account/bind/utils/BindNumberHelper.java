/*
 * Validates a scanned or typed bind number, asks the watch service which phones are already tied
 * to that watch, and reports the outcome to an OnResolveBindNumberListener as an error code, an
 * HTTP error or a request to open a particular screen. resolveBindNumberWithSwitch is the entry
 * point: it rejects numbers holding any listed special character before any network call, then
 * queryBindState runs the bind check. queryBindState reads the entry state kept by
 * CaptureActivityStartFromWhereManager, which picks between the talent-detail change-watch branch
 * and the normal binding branch. When the normal branch finds no admin, a module switch read from
 * the local database and a network load of talent accounts decide whether a bottom confirm dialog
 * offers the change-watch assistant.
 */
package com.brirevan.watch.view.account.bind.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;

import com.brirevan.common.api.ModuleSwitchApi;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.util.ResUtil;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.moduleswitch.bean.ModuleSwitch;
import com.brirevan.component.api.moduleswitch.bean.ModuleSwitchConstant;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.net.watch.bean.account.talent.TalentAccountBean;
import com.brirevan.watch.service.account.MobileWatchService;
import com.brirevan.watch.service.account.WatchService;
import com.brirevan.watch.service.account.impl.MobileWatchServiceImpl;
import com.brirevan.watch.service.account.impl.TalentAccountServiceImpl;
import com.brirevan.watch.service.account.impl.WatchServiceImpl;
import com.brirevan.watch.third.behavior.login.LoginBeh;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.view.account.bind.BindInputImeiActivity;
import com.brirevan.watch.view.account.bind.CaptureActivityStartFromWhereManager;
import com.brirevan.watch.view.account.bind.impl.OnResolveBindNumberListener;
import com.brirevan.watch.view.account.talent.utils.TalentAccountChangeWatchBehavior;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.BottomConfirmBean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class BindNumberHelper {

    private static final String TAG = "BindNumberHelper";

    // 重复绑定
    public static final int ERROR_ALREADY_BOUND = 1;
    // 号段值 非法
    public static final int ERROR_INVALID_NUMBER = 2;
    // 从天才号详情界面进入扫一扫
    public static final int FROM_TALENT_DETAIL = 3;
    // 取消
    public static final int ERROR_CANCELLED = 4;

    /**
     * Set from WatchServiceImpl.getInstance(context) on each resolveBindNumberWithSwitch call and
     * read by queryBindState, so queryBindState only works after that assignment; a later call
     * replaces the value for the shared instance.
     */
    private WatchService watchService;

    /**
     * Marked volatile so a thread that skips the lock in getInstance sees the instance only once
     * its constructor has finished.
     */
    private static volatile BindNumberHelper instance = null;

    private BindNumberHelper() {
    }

    /**
     * Double-checked lock: the outer null test avoids locking once the instance exists, and the
     * inner test stops two threads that both passed the outer test from each creating one.
     */
    public static BindNumberHelper getInstance() {
        if (instance == null) {
            synchronized (BindNumberHelper.class) {
                if (instance == null) {
                    instance = new BindNumberHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 解析号段
     * @param context 上下文
     * @param bindNumber 待解析的号段
     * @param listener 回调监听器
     */
    public void resolveBindNumber(@NonNull Context context, @NonNull String bindNumber,
            @NonNull OnResolveBindNumberListener listener) {
        // Always passes true for checkEntranceSwitch, so callers that need false call
        // resolveBindNumberWithSwitch directly.
        resolveBindNumberWithSwitch(context, bindNumber, true, listener);
    }


    public void resolveBindNumberWithSwitch(@NonNull Context context, @NonNull String bindNumber, boolean checkEntranceSwitch,
            @NonNull OnResolveBindNumberListener listener) {
        // This phone's id is later matched against the admin entries to tell whether the caller
        // already administers the scanned watch.
        String mobileId = AccountUtil.getMobileId(context);
        watchService = WatchServiceImpl.getInstance(context);
        // Validation happens before any request, so for example "123.45" contains "." and ends at
        // once with onError(ERROR_INVALID_NUMBER), while "A1B2C3" goes on to the bind check.
        if (isValidBindNumber(bindNumber)) {
            queryBindState(context, mobileId, bindNumber, checkEntranceSwitch, listener);
        } else {
            listener.onError(ERROR_INVALID_NUMBER);
        }
    }

    /**
     * 从Activity 进入 导致绑定手表流程 无法继续进行的错误码
     */
    @Retention(RetentionPolicy.SOURCE)  // 这个参数代表运行期也不会存在，这是编译期使用的
    public @interface BindProcessErrorCode {
    }

    /**
     * 根据绑定的手表号段，查询绑定关系
     */
    private void queryBindState(Context context, String mobileId, String bindNumber, boolean checkEntranceSwitch, OnResolveBindNumberListener listener) {

        // 出发前保存下来的数据 （在 扫一扫状态 下这些数据才有用， 从哪里进入扫一扫）

        int startFrom = CaptureActivityStartFromWhereManager.getInstance().getFromWhere();
        // These values are copied into locals now, so the callbacks below use the entry state as
        // it was when the query started; they only matter when startFrom equals
        // FROM_TALENT_DETAIL.
        String origWatchId = CaptureActivityStartFromWhereManager.getInstance().getOrigWatchId();
        String origBindNumber = CaptureActivityStartFromWhereManager.getInstance().getOrigBindNumber();
        String origGeniusId = CaptureActivityStartFromWhereManager.getInstance().getOrigGeniusId();
        String origModel = CaptureActivityStartFromWhereManager.getInstance().getOrigModel();

        if (startFrom == FROM_TALENT_DETAIL) {
            LogUtil.d(TAG, "从 天才号详情界面进入扫一扫 ," +
                    "origWatchId = " + origWatchId +
                    " origBindNumber = " + origBindNumber +
                    " origGeniusId = " + origGeniusId +
                    " , origModel = " + origModel);
        }

        // The bind check is asynchronous; every routing decision below runs inside its onFail or
        // onSuccess callback, and the helper methods in this anonymous listener share the captured
        // context, mobileId, bindNumber, listener and entry-state locals.
        watchService.getBindCheckInfoByBindNumber(bindNumber, new WatchService.OnBindCheckListener() {

            @Override
            public void onFail(CodeWapper codeWapper) {
                // A null listener stops the flow after a warning log, so no result is reported at
                // all.
                if (listener == null) {
                    LogUtil.w("loadBindNumberInfo OnResolveBindNumberListener is NULL!!!");
                    return;
                }
                listener.onHttpError(codeWapper);
            }

            @Override
            public void onSuccess(List<MobileWatch> mobileWatches, WatchAccount watchAccount) {
                if (listener == null) {
                    LogUtil.w("loadBindNumberInfo OnResolveBindNumberListener is NULL!!!");
                    return;
                }
                LogUtil.d(TAG, "getBindCheckInfoByBindNumber()  watchAccount = "+ watchAccount);
                // 把号段捆绑到 watchAccount 上
                watchAccount.setBindNumber(bindNumber);
                // Only the entries kept by filterBoundWatches are treated as admins; a non-empty
                // result means some phone already administers this watch, an empty one leads to
                // the no-admin branch.
                List<MobileWatch> adminFilterMobileWatchList = MobileWatchServiceImpl.filterBoundWatches(mobileWatches);
                if (adminFilterMobileWatchList.size() > 0) {
                    // 已经有管理员了
                    handleBoundWatches(adminFilterMobileWatchList,watchAccount);
                } else {
                    // 没有管理员
                    handleNoAdmin(watchAccount);
                }
            }

            /**
             * 处理已经有管理员的情况
             */
            private void handleBoundWatches(List<MobileWatch> adminList, WatchAccount watchAccount) {
                // The bind-success behavior event is reported before deciding between the found
                // and has-admin cases, so both paths log it.
                logLoginBehavior();
                // A null result means none of the admin entries belongs to this phone, so another
                // phone is the admin.
                MobileWatch mobileWatch = MobileWatchServiceImpl.findByMobileId(adminList, mobileId);
                if (mobileWatch != null) {
                    handleWatchFound(mobileWatch, watchAccount);
                } else {
                    // 已经有管理员，并且不是自己
                    handleWatchHasAdmin(adminList);
                }
            }

            /**
             * 处理已经绑定了此手表的情况
             */
            private void handleWatchFound(MobileWatch mobileWatchByMobileId, WatchAccount watchAccount) {
                // Already-bound is only an error on the normal scan path; from the talent detail
                // screen it becomes a change-watch decision instead.
                if (startFrom == FROM_TALENT_DETAIL) {
                    // 走换表流程
                    handleSameWatch(mobileWatchByMobileId, watchAccount);
                } else {
                    // 正常流程，关闭绑定手表流程，结束
                    LogUtil.d(TAG, "正规扫码流程，您已绑定过该手表");
                    listener.onError(ERROR_ALREADY_BOUND);
                }
            }

            private void handleSameWatch(MobileWatch MobileWatchByMobileId, WatchAccount watchAccount) {
                // Case 1: the scanned watch is the same one behind the talent account being
                // changed, so the admin-exists screen opens with true.
                if (origWatchId.equals(watchAccount.getWatchId())) {
                    LogUtil.d(TAG, "从 天才号详情界面进入扫一扫 , 发现已经绑定该手表，并且 扫描出来的watchId和要换的天才号里面的watchId一样，则跳转到 已有管理员并且管理员是自己的提示界面");
                    listener.onNeedSkipToTalentAccountAdminExistsActivity(true);
                } else if (MobileWatchByMobileId != null && MobileWatchByMobileId.getBindType().equals(MobileWatchService.RelationType.FIRST)) {
                    // Case 2: a different watch where this phone's relation is FIRST, so the
                    // change-watch screen opens with true and the original talent account details.
                    LogUtil.d(TAG, "从 天才号详情界面进入扫一扫 , 发现已经绑定该手表，但是 扫描出来的watchId和要换的天才号里面的watchId不一样，是另外的一块手表，并且是该表的管理员，跳转到一键换表界面");
                    listener.onNeedSkipToTalentAccountChangeWatchActivity(watchAccount, true, context, origGeniusId, origWatchId, origBindNumber, origModel);
                } else {
                    LogUtil.d(TAG, "从 天才号详情界面进入扫一扫 , 发现已经绑定该手表，但是 扫描出来的watchId和要换的天才号里面的watchId不一样，是另外的一块手表，但是并不是该表的管理员，跳转到已有管理员界面");
                    // Case 3: a different watch where this phone's relation is not FIRST, so the
                    // admin-exists screen opens with false.
                    listener.onNeedSkipToTalentAccountAdminExistsActivity(false);
                }
            }

            /**
             * 处理已经有管理员，并且不是自己的情况
             */
            private void handleWatchHasAdmin(List<MobileWatch> recognizedMobileWatches) {
                // From the talent detail screen a foreign admin only shows the admin-exists screen
                // with false; no apply request is offered.
                if (startFrom == FROM_TALENT_DETAIL) {
                    LogUtil.d(TAG, "从 天才号详情界面进入扫一扫 , 该手表已有管理员 ，跳转到 已有管理员提示界面");
                    listener.onNeedSkipToTalentAccountAdminExistsActivity(false);
                } else {
                    // 已经有管理员，并且不是自己， 走正规流程提示需要申请
                    LogUtil.d(TAG, "正规扫码流程，该手表已有其他管理员，您需要申请");
                    // findAdmin picks the admin entry from the list so the apply screen knows whom
                    // the request goes to.
                    MobileWatch MobileWatch = MobileWatchServiceImpl.findAdmin(recognizedMobileWatches);
                    listener.onNeedSkipToApplySendActivity(MobileWatch);
                }
            }

            /**
             * 处理没有管理员的情况
             */
            private void handleNoAdmin(WatchAccount watchAccount) {
                // With no admin, the talent detail path goes straight to the change-watch screen,
                // passing false as the admin flag.
                if (startFrom == FROM_TALENT_DETAIL) {
                    LogUtil.d(TAG, "从 天才号详情界面进入扫一扫 , 该手表没有管理员，跳转到一键换表界面");
                    listener.onNeedSkipToTalentAccountChangeWatchActivity(watchAccount, false, context, origGeniusId, origWatchId, origBindNumber, origModel);
                } else {
                    // 没有管理员 , 现在去检测是否需要提示进入换表助手页面
                    LogUtil.d(TAG, "正规扫码流程， 该手表没有管理员 , 现在去检测是否需要提示进入换表助手页面");
                    // The switch is read from the local database and delivered on the main thread,
                    // since the result can lead to showing a dialog and calling the listener.
                    ModuleSwitchApi.getModuleSwitchByModuleFromDBSync(ModuleSwitchConstant.ModuleIdentifier.MODULE_CHANGE_WATCH_TALENT_ACCOUNT, context)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1() {
                                @Override
                                public void call(Object o) {
                                    onModuleSwitchResult((ModuleSwitch) o);
                                }

                                public void onModuleSwitchResult(ModuleSwitch moduleSwitch){
                                        // A missing switch is handled like a visible one, so the
                                        // talent accounts are still loaded.
                                        if(moduleSwitch == null){
                                            LogUtil.w(TAG,"获取到的 换表助手 功能开关为空，默认 要去判断是否有 天才号可用");
                                            loadTalentAccountsAndResolve(context, watchAccount, bindNumber, listener);
                                            return;
                                        }
                                        // Only ModuleSwitch_Visible loads talent accounts; every
                                        // other display state skips the assistant and continues
                                        // normal binding with a null list and false.
                                        if (moduleSwitch.getDisplay() == ModuleSwitchConstant.State.ModuleSwitch_Visible){
                                            LogUtil.d("获取到的 换表助手 功能开关 可见 , 要去判断是否有 天才号可用");
                                            loadTalentAccountsAndResolve(context, watchAccount, bindNumber, listener);
                                        } else {
                                            LogUtil.v("获取到的 换表助手 功能开关  不可见或者可见不可用，直接走正规绑定流程");
                                            logLoginBehavior();
                                            watchAccount.setBindNumber(bindNumber);
                                            // 回调继续走正规流程
                                            listener.onNeedSkipToTalentAccount(watchAccount, null, false);
                                        }
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    // A failed switch read also falls back to loading talent
                                    // accounts, so the assistant can still be offered.
                                    LogUtil.d(TAG,"获取 换表助手 功能开关失败，去判断是否有 天才号可用 。错误信息为："+ Log.getStackTraceString(throwable));
                                    loadTalentAccountsAndResolve(context, watchAccount, bindNumber, listener);
                                }
                            });
                }
            }


            private void loadTalentAccountsAndResolve(Context context, WatchAccount watchAccount, String bindNumber, OnResolveBindNumberListener listener) {
                // The talent account list comes from the network and is observed on the main
                // thread because onNext may build and show the assistant dialog.
                TalentAccountServiceImpl.getService(context).loadTalentAccountListFromNet()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new HttpSubscriber<List<TalentAccountBean>>() {
                            @Override
                            public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                                super.onHttpError(e, codeWapper);
                                LogUtil.e(TAG, "从服务器加载 天才号列表 失败 : codeWapper = " + codeWapper);
                                if (listener == null) {
                                    LogUtil.w("loadBindNumberInfo OnResolveBindNumberListener is NULL!!!");
                                    return;
                                }
                                // Talent list load failures reach the listener through the same
                                // onHttpError callback as bind check failures.
                                listener.onHttpError(codeWapper);
                            }

                            @Override
                            public void onNext(List<TalentAccountBean> talentAccounts) {
                                super.onNext(talentAccounts);
                                // With no context or listener the result is dropped after a
                                // warning, since neither the dialog nor the callback could
                                // proceed.
                                if (context == null || listener == null) {
                                    LogUtil.w("loadTalentAccountListFromNet listener is NULL!!!");
                                    return;
                                }
                                // Only a null list skips the popup and continues normal binding;
                                // any non-null list, even an empty one, is passed to the assistant
                                // popup.
                                if (talentAccounts == null) {
                                    LogUtil.w(TAG, "从服务器加载 天才号列表成功，但是数据为空");
                                    watchAccount.setBindNumber(bindNumber);
                                    listener.onNeedSkipToTalentAccount(watchAccount, null, false);
                                } else {
                                    LogUtil.d(TAG, "从服务器加载 天才号列表成功，数据为：" + talentAccounts);
                                    showChangeWatchAssistantPopup(context, watchAccount, bindNumber, talentAccounts, listener);
                                }
                            }
                        });
            }

            private void logLoginBehavior() {
                // A BindInputImeiActivity context reports the bind-number action, any other
                // non-null context reports the bind-code action, and a null context reports
                // nothing.
                if (context != null && context instanceof BindInputImeiActivity) {
                    LoginBeh.reportBindClick(context, LoginBeh.ACTION_BIND_BINDNUMBER_BINDSUCCESS, null, null);
                } else if (context != null) {
                    LoginBeh.reportBindClick(context, LoginBeh.ACTION_BIND_BINDCODE_BINDSUCCESS, null, null);
                }
            }


        });
    }

    /**
     * Shows a bottom confirm dialog with one item and a cancel button: the item continues with the
     * talent list and true, the cancel button continues normal binding with null and false, and
     * cancelling the dialog itself reports ERROR_CANCELLED.
     */
    private void showChangeWatchAssistantPopup(final Context context, final WatchAccount watchAccount, final String bindNumber, final List<TalentAccountBean> talentAccounts, final OnResolveBindNumberListener listener) {
        String title = ResUtil.getString(context, R.string.talent_account_change_watch_title);
        String btnConfirmStr = ResUtil.getString(context, R.string.talent_account_change_watch_dialog_button_confirm);
        String btnCancelStr = ResUtil.getString(context, R.string.talent_account_change_watch_dialog_button_cancel);

        Dialog dialog = DialogUtil.makeBottomConfirmDialog(context,
                BottomConfirmBean.configDesc(title, new CharSequence[]{btnConfirmStr}, btnCancelStr,
                        new BottomConfirmBean.OnClickListener() {
                            @Override
                            public void onItemClick(Dialog dialog, View view, int position) {
                                // The click position is ignored because the dialog holds a single
                                // item, the confirm entry.
                                TalentAccountChangeWatchBehavior.sendSimpleBehavior(context, "ChangeAssistant_PromptEntry_Sure");
                                if (listener != null) {
                                    watchAccount.setBindNumber(bindNumber);
                                    listener.onNeedSkipToTalentAccount(watchAccount, talentAccounts, true);
                                } else {
                                    LogUtil.w("showChangeWatchAssistantPopup OnResolveBindNumberListener is NULL!!!");
                                }
                                // The dialog is dismissed only after the listener has been told,
                                // in both button handlers.
                                DialogUtil.dismissDialog(dialog);
                            }

                            @Override
                            public void onBottomBtnClick(Dialog dialog, View view) {
                                TalentAccountChangeWatchBehavior.sendSimpleBehavior(context, "ChangeAssistant_PromptEntry_Cancel");
                                if (listener != null) {
                                    watchAccount.setBindNumber(bindNumber);
                                    // 回调继续走正常的绑定流程
                                    listener.onNeedSkipToTalentAccount(watchAccount, null, false);
                                } else {
                                    LogUtil.w("showMigrationPopup OnResolveBindNumberListener is NULL!!!");
                                }
                                DialogUtil.dismissDialog(dialog);
                            }
                        }),
                false
        );
        // Covers the dialog being cancelled without either button, such as by back press, which
        // otherwise would leave the listener with no result.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                listener.onError(ERROR_CANCELLED);
            }
        });
        DialogUtil.showDialog(dialog);
        // The prompt-entry event is sent after showDialog, once per popup built.
        TalentAccountChangeWatchBehavior.sendSimpleBehavior(context, "ChangeAssistant_PromptEntry");
    }

    /**
     * 校验号段合法性
     *
     * @return true, 号段合法; else, 号段不合法
     */
    private static boolean isValidBindNumber(@NonNull String bindNumber) {
        // Any occurrence of these characters anywhere makes the number invalid; for example
        // "12|34" returns false at "|", while "8801234" finds none and returns true.
        String[] refChars = {"\\", "$", "(", ")", "*", "+", ".", "[", "]", "?", "^", "{", "}", "|", "<", ">", "\\", "\""};
        for (String refChar : refChars) {
            if (bindNumber.contains(refChar)) {
                return false;
            }
        }
        return true;
    }
}
