/*
 * Handles a watch being unbound or bound by reloading all watch accounts through StateManager,
 * then adjusting the current watch, posting an EventBus event and reshaping the activity stack.
 * After an unbind it either repairs the current watch and posts UnbindEvent, or, when no watches
 * remain, opens the need-bind screen and closes every other activity. After a bind it makes the
 * bound watch current, posts BindEvent, may open the home screen and closes the need-bind screen.
 * Activity-stack changes in both paths run while holding the AppActivityManager class lock.
 */
package com.brirevan.watch.service.account.event;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.brirevan.common.base.AppActivityManager;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.eventbus.account.BindEvent;
import com.brirevan.watch.eventbus.account.UnbindEvent;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.view.account.bind.ApplyAgreeActivity;
import com.brirevan.watch.view.account.bind.NeedBindActivity;
import com.brirevan.watch.view.home.activity.XtcHomeActivity;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 账户事件类,该类语义: 是关于手表账号在被绑或者被解绑后的操作
 */
public class AccountEventManager {

    /**
     * 收到解绑后的操作
     * @param context
     * @param watchId 目标解绑的手表
     */
    public static void dealUnBindWatch(final Context context, final String watchId){
        // The load runs on the io scheduler and the result is handled on the main thread, where
        // activities are started and events posted.
        StateManager.getInstance().getAllWatchesAsync(context)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<WatchAccount>>() {
                    @Override
                    public void onNext(List<WatchAccount> watchAccounts) {
                        LogUtil.d("dealUnBindWatch onNext watchAccounts = " + watchAccounts);
                        StateManager stateManager = StateManager.getInstance();
                        // A null or empty list means no watch is left, so the else branch takes
                        // the user to binding.
                        if (watchAccounts != null && watchAccounts.size() > 0) {
                            final String currentWatchId = stateManager.getCurrentWatchId(context);
                            /**
                             * 当前手表为空, 或为被解绑且已不在列表中的手表时, 改为列表中的第一个手表
                             */
                            if (TextUtils.isEmpty(currentWatchId) || TextUtils.equals(currentWatchId, watchId) && isWatchIdMissing(watchAccounts, currentWatchId)) {
                                LogUtil.d("dealUnBindWatch incorrect watchId = " + currentWatchId);
                                String fixedWatchId = watchAccounts.get(0).getWatchId();
                                LogUtil.d("dealUnBindWatch fixed watchId = " + fixedWatchId);
                                // Uses the no-publish switch so the UnbindEvent is the only notice
                                // sent.
                                stateManager.setCurrentWatchSilently(context, fixedWatchId);
                            }

                            // 先修复当前手表, 再发送解绑事件
                            LogUtil.d("dealUnBindWatch watchId = " + watchId);
                            EventBus.getDefault().post(new UnbindEvent(watchId));
                        } else {
                            // 跳转到要绑定提示界面
                            LogUtil.d("dealUnBindWatch none watch");
                            AppActivityManager appActivityManager = AppActivityManager.getInstance();
                            // The same class-level lock guards the activity changes in bindWatch,
                            // so bind and unbind stack updates do not interleave.
                            synchronized (AppActivityManager.class) {
                                startNeedBindActivity(context);
                                // Every other activity is closed and only NeedBindActivity is
                                // kept.
                                appActivityManager.finishAllExcept(NeedBindActivity.class);
                            }
                        }
                    }
                });
    }

    /**
     * Returns true for an empty id. Otherwise it scans the whole list without stopping early; for
     * example, w1 in [w2, w1] gives false.
     */
    private static boolean isWatchIdMissing(final List<WatchAccount> watchAccounts, final String watchId) {
        boolean missing = true;
        if (!TextUtils.isEmpty(watchId)) {
            for (int i = 0; i < watchAccounts.size(); i++) {
                if (TextUtils.equals(watchId, watchAccounts.get(i).getWatchId())) {
                    missing = false;
                }
            }
        }
        return missing;
    }

    /**
     * Always asks for the home screen to be shown.
     */
    public static void dealBindWatch(final Context context, final String watchId) {
        bindWatch(context, watchId, true);
    }

    /**
     * 收到绑定后的操作
     * @param context
     * @param watchId 目标绑定的手表
     */
    public static void bindWatch(final Context context, final String watchId, final boolean startHome){
        final StateManager stateManager = StateManager.getInstance();

        LogUtil.d("dealBindWatch watchId = " + watchId);
        // No schedulers are set here, so the chain and onNext run on whichever thread the source
        // emits.
        stateManager.getAllWatchesAsync(context)
                .flatMap(new Func1<List<WatchAccount>, Observable<WatchAccount>>() {
                    @Override
                    public Observable<WatchAccount> call(List<WatchAccount> watchAccounts) {
                        return watchAccounts != null ? Observable.from(watchAccounts) : null;
                    }
                }).filter(new Func1<WatchAccount, Boolean>() {
                    @Override
                    public Boolean call(WatchAccount watchAccount) {
                        // Only accounts with the bound id pass. If none match, onNext never runs
                        // and nothing changes. If there are duplicates, onNext runs once per
                        // match.
                        return watchAccount != null && TextUtils.equals(watchAccount.getWatchId(), watchId);
                    }
                }).subscribe(new BaseSubscriber<WatchAccount>() {
                    @Override
                    public void onNext(WatchAccount watchAccount) {
                        LogUtil.d("dealBindWatch watchAccount = " + watchAccount);
                        if (watchAccount != null){
                            // The publishing switch, unlike the silent one used after an unbind.
                            stateManager.setCurrentWatch(context, watchId);
                            EventBus.getDefault().post(new BindEvent(watchAccount));

                            AppActivityManager appActivityManager = AppActivityManager.getInstance();
                            synchronized (AppActivityManager.class) {
                                // 主页未启动且同意申请页不在顶部时, 才显示主页
                                if (!appActivityManager.isActivityStarted(XtcHomeActivity.class)
                                        && !appActivityManager.isTopActivity(ApplyAgreeActivity.class)
                                        && startHome) {
                                    startHomeActivity(context);
                                }
                                // NeedBindActivity is finished whether or not the home screen was
                                // started.
                                appActivityManager.finishActivity(NeedBindActivity.class);
                            }
                        }
                    }
                });
    }

    private static void startNeedBindActivity(Context context){
        Intent intent = new Intent(context, NeedBindActivity.class);
        intent.putExtra("login.should.check", true);
        // FLAG_ACTIVITY_NEW_TASK is needed because the context passed in may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Sets the new-task flag and then hands the start to ActivityStarter.
     */
    private static void startHomeActivity(Context context) {
        Intent intent = new Intent(context, XtcHomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityStarter.startIntentInNewTask(context, intent, true);
    }

}
