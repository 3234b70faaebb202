/*
 * Runs a home activity's startup work in two stages and syncs data for the current watch.
 * startLauncherTask executes the two launcher tasks on an io thread. Three seconds after the first
 * result, it syncs the watch data and starts the sixteen delay tasks, each logged on the main
 * thread half a second after it returns. checkAndSyncComponentData looks up the current
 * mobile-watch pair and calls syncWatchData, doing the full sync only when that pair was not fully
 * synced in the last minute. The timestamp map is static and so shared by all instances;
 * startLoadWatchDataTask runs the same check on its own.
 */
package com.brirevan.watch.view.home.manager;

import android.app.Activity;
import android.content.Context;

import com.brirevan.common.api.RealtimeForbiddenApi;
import com.brirevan.common.onlinestatus.OnlineStaController;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.baby.impl.ClassModeServiceImpl;
import com.brirevan.watch.service.schoolguard.SchoolGuardService;
import com.brirevan.watch.service.schoolguard.impl.SchoolGuardServiceImpl;
import com.brirevan.watch.view.dailyexercise.helper.DailyExerciseHelper;
import com.brirevan.watch.view.holidayguard.helper.HolidayGuardHandle;
import com.brirevan.watch.view.home.more.MorePageExtraDataManager;
import com.brirevan.watch.view.home.task.delaytask.CheckHolidayTask;
import com.brirevan.watch.view.home.task.delaytask.ClassModeTask;
import com.brirevan.watch.view.home.task.delaytask.ContactTask;
import com.brirevan.watch.view.home.task.delaytask.HttpDnsTask;
import com.brirevan.watch.view.home.task.delaytask.LauncherTask;
import com.brirevan.watch.view.home.task.delaytask.LocationAutoRequestTask;
import com.brirevan.watch.view.home.task.delaytask.LogConfigTask;
import com.brirevan.watch.view.home.task.delaytask.MessageCentreTask;
import com.brirevan.watch.view.home.task.delaytask.OperationPopupTask;
import com.brirevan.watch.view.home.task.delaytask.ReportBigDataTask;
import com.brirevan.watch.view.home.task.delaytask.SafeCheckTask;
import com.brirevan.watch.view.home.task.delaytask.SignInTask;
import com.brirevan.watch.view.home.task.delaytask.StartPageTask;
import com.brirevan.watch.view.home.task.delaytask.UpdateH5UrlTask;
import com.brirevan.watch.view.home.task.delaytask.UpdateVersionTask;
import com.brirevan.watch.view.home.task.delaytask.WatchModuleSwitchTask;
import com.brirevan.watch.view.home.task.delaytask.WatchStatusTask;
import com.brirevan.watch.view.home.task.realtimetask.InitImTask;
import com.brirevan.watch.view.home.task.realtimetask.InitStatusTask;
import com.brirevan.watch.view.receivemsg.ReceiveMsgHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 启动的任务管理
 *
 */
public class LauncherTaskManager {
    private static final String TAG = "LauncherTaskManager";

    private Activity activity;

    /**
     * Maps the mobileId-plus-watchId key to the time in milliseconds of the last full sync;
     * static, so it survives across manager instances.
     */
    private static Map<String, Long> lastSyncTimes = new HashMap<>();

    public LauncherTaskManager(Activity activity) {
        // Every task created below receives this activity.
        this.activity = activity;
    }

    /**
     * 启动的任务
     */
    private List<LauncherTask> createLauncherTasks() {
        // Both tasks run in list order, since the source emits them one after the other.
        List<LauncherTask> launcherTasks = new ArrayList<>();
        launcherTasks.add(new InitImTask(activity));
        launcherTasks.add(new InitStatusTask(activity));
        return launcherTasks;
    }

    /**
     * 延时任务
     */
    private List<LauncherTask> createDelayTasks() {
        // Delay tasks run in exactly this order, one after another, on the io thread.
        List<LauncherTask> delayTasks = new ArrayList<>();
        delayTasks.add(new WatchModuleSwitchTask(activity));
        delayTasks.add(new SignInTask(activity));
        delayTasks.add(new ContactTask(activity));
        delayTasks.add(new ClassModeTask(activity));
        delayTasks.add(new CheckHolidayTask(activity));
        delayTasks.add(new MessageCentreTask(activity));
        delayTasks.add(new WatchStatusTask(activity));
        delayTasks.add(new UpdateH5UrlTask(activity));
        delayTasks.add(new HttpDnsTask(activity));
        delayTasks.add(new ReportBigDataTask(activity));
        delayTasks.add(new StartPageTask(activity));
        delayTasks.add(new OperationPopupTask(activity));
        delayTasks.add(new UpdateVersionTask(activity));
        delayTasks.add(new LocationAutoRequestTask(activity));
        delayTasks.add(new LogConfigTask(activity));
        delayTasks.add(new SafeCheckTask(activity));

        return delayTasks;
    }

    /**
     * 加载当前手表信息数据
     */
    public void startLoadWatchDataTask() {
        LogUtil.i(TAG, "startLoadWatchDataTask");
        // The Boolean only tells whether a full sync happened and is just logged.
        checkAndSyncComponentData(activity).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                LogUtil.d(TAG, "初始化当前手表相关数据，result：" + aBoolean);
            }
        });
    }

    /**
     * 运行启动任务
     */
    public void startLauncherTask() {
        LogUtil.i(TAG, "startLauncherTask");
        Observable.from(createLauncherTasks())
                //初始化任务分配给 Schedulers 调度器,Schedulers.io() 代表io操作
                .flatMap(new Func1<LauncherTask, Observable<LauncherTask>>() {
                    @Override
                    public Observable<LauncherTask> call(LauncherTask launcherTask) {
                        // execute() runs while this function is called, on the io thread chosen by
                        // subscribeOn; just only wraps the task it returns.
                        return Observable.just(launcherTask.execute());
                    }
                }).subscribeOn(Schedulers.io())
                //开启延迟任务，初始化任务结束3秒后进行
                .delay(3000, TimeUnit.MILLISECONDS)
                .take(1).subscribe(new Action1<LauncherTask>() {
            @Override
            public void call(LauncherTask launcherTask) {
                //初始化任务结束调用
                onLauncherTasksFinished(launcherTask);
            }

            //初始化任务结束调用
            private void onLauncherTasksFinished(LauncherTask launcherTask) {
                LogUtil.i(TAG, "startLauncherTask finish");
                // If startLoadWatchDataTask already ran for the same watch within a minute, this
                // call only does the light sync.
                checkAndSyncComponentData(activity).subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        LogUtil.d(TAG, "初始化当前手表相关数据，result：" + aBoolean);
                    }
                });

                //启动延迟任务
                startDelayTasks();
            }
        });
    }

    /**
     * 运行延迟任务
     */
    private void startDelayTasks() {
        // Starts only from the launcher finish step, so delay tasks begin at least three seconds
        // after the launcher tasks.
        Observable.from(createDelayTasks())
                .flatMap(new Func1<LauncherTask, Observable<LauncherTask>>() {
                    @Override
                    public Observable<LauncherTask> call(LauncherTask launcherTask) {
                        //执行完后延迟500毫秒再发出
                        return Observable.just(launcherTask.execute()).delay(500, TimeUnit.MILLISECONDS);
                    }
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<LauncherTask>() {
                    @Override
                    public void call(LauncherTask o) {
                        //执行完一个延迟任务调用一次
                        logTaskFinished(o);
                    }
                    //执行完一个延迟任务调用一次
                    private void logTaskFinished(LauncherTask launcherTask) {
                        LogUtil.i(TAG, "finish task：" + launcherTask.getTaskName());
                    }
                });
    }

    /**
     * 检查并且同步组件数据
     *
     * @return 是否执行同步操作
     */
    public static Observable<Boolean> checkAndSyncComponentData(final Context context) {
        LogUtil.d(TAG, "checkAndSyncComponentData");
        // Maps the current MobileWatch to whether a full sync ran; nothing happens until a caller
        // subscribes.
        return StateManager.getInstance().getCurrentMobileWatchAsync(context).map(new Func1<MobileWatch, Boolean>() {
            @Override
            public Boolean call(MobileWatch mobileWatch) {
                if (mobileWatch == null) {
                    // With no current watch there is no sync and no timestamp is stored.
                    return false;
                } else {
                    String mobileId = mobileWatch.getMobileId();
                    String watchId = mobileWatch.getWatchId();

                    // Plain concatenation: mobileId "m1" and watchId "w9" give "m1w9"; a null part
                    // becomes the text "null".
                    String key = mobileId + watchId;
                    long now = System.currentTimeMillis();

                    //小于1分钟内，得到的watchId完全一样，就判定为一样
                    if (lastSyncTimes.get(key) != null && Math.abs(lastSyncTimes.get(key) - now) <= 60 * 1000) {
                        LogUtil.i(TAG, "当前手表相关数据1分钟内已经初始化过， watchId = " + watchId);
                        // Still calls the sync with true, which skips the service syncs but still
                        // resets region records and notifies the online-status controller.
                        syncWatchData(context, mobileId, watchId, true);

                        return false;
                    } else {
                        //超过1分钟
                        lastSyncTimes.put(key, now);
                        syncWatchData(context, mobileId, watchId, false);

                        return true;
                    }
                }
            }
        });
    }

    /**
     * 同步当前手表及账号数据
     *
     * @param isChange 1分钟内是否已经初始化过
     */
    private static void syncWatchData(Context context, String mobileId, String watchId, boolean isChange) {
        // Every call runs the region-record resets and the online-status update at the end;
        // isChange only controls the block below.
        LogUtil.i(TAG, "sync current watch data， watchId = " + watchId);
        // True means this pair was fully synced less than a minute ago, so the per-service syncs
        // are skipped.
        if (!isChange) {
            //上课模式数据初始化
            ClassModeServiceImpl.getClassModeService(context).initData(watchId);

            // Each of the following calls receives the same watchId, so all services sync the same
            // watch.
            SchoolGuardService schoolGuardService = SchoolGuardServiceImpl.getSchoolGuardService(context);
            schoolGuardService.syncAllGuardSet(watchId);
            // Fetches the guard records for the watch after the guard settings are synced.
            schoolGuardService.getSgRecordAsync(watchId);

            //同步节日守护记录
            HolidayGuardHandle.queryHolidayGuards(context, watchId);

            //消息免打扰同步
            ReceiveMsgHandler.requestReceiveMsgState(context, watchId, mobileId);

            //实时禁用时间
            RealtimeForbiddenApi.dealSyncRealTimeForbidden(context, watchId);

            //日常运动
            DailyExerciseHelper.syncDailyExercise(context);
        }

        //头像修改，勾选区域地址归属地记录的三个字段设置为空
        MorePageExtraDataManager.resetAvatarRegionRecord(context, watchId);
        //上传区域地址归属地记录的三个字段都设置为空
        MorePageExtraDataManager.resetUploadRegionRecord(context, watchId);

        //在线状态相关
        OnlineStaController.getInstance(context).dealWatchChanged();
    }

}
