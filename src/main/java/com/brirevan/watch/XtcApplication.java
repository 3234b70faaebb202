/*
 * Sets up the Android application process. At startup it picks one of three paths: full
 * initialization, only the shared process setup, or launching MainActivity when the initial
 * permissions are missing. It also re-runs init on configuration or language changes. The shared
 * setup installs a crash handler that finishes all activities and kills the process, prepares
 * storage folders, and starts logging and analytics on an I/O thread. Lifecycle callbacks count
 * started activities to derive a foreground/background flag, which is passed to
 * PopupActivityManager and to registered listeners. initImDataSource and unregisterImDataSource
 * pair up to build IM data source configurations from the logged-in account and its bound watches,
 * and to rebuild them when those records change.
 */
package com.brirevan.watch;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.umeng.commonsdk.UMConfigure;
import com.brirevan.bigdata.collector.BehaviorCollector;
import com.brirevan.bigdata.report.ReportController;
import com.brirevan.bigdata.report.config.ReportConfig;
import com.brirevan.common.api.ImPhoneApi;
import com.brirevan.common.base.AppActivityManager;
import com.brirevan.common.base.Computor;
import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.common.funsupport.functionapp.AppFunSupportUtil;
import com.brirevan.common.util.AppUtil;
import com.brirevan.common.util.PermissionUtil;
import com.brirevan.common.util.SystemLanguageUtil;
import com.brirevan.component.api.account.bean.ImAccountInfo;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.imphone.bean.DataSource;
import com.brirevan.component.api.imphone.bean.DataSourceConfig;
import com.brirevan.component.api.watch.OnBackgroundStatusChangeListener;
import com.brirevan.data.common.util.FileUtils;
import com.brirevan.data.phone.database.dao.DaoListener;
import com.brirevan.data.phone.database.dao.DaoObserver;
import com.brirevan.data.phone.file.FileConfig;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.im.core.common.listener.OnReceiveListener;
import com.brirevan.im.core.common.request.PushRequest;
import com.brirevan.im.core.common.response.PushResponse;
import com.brirevan.im.phone.IMPhone;
import com.brirevan.log.ILogger;
import com.brirevan.log.LogConfig;
import com.brirevan.log.LogUtil;
import com.brirevan.log.crash.CrashHandler;
import com.brirevan.log.crash.CrashListener;
import com.brirevan.watch.dao.ormlite.EncryptDatabase;
import com.brirevan.watch.service.account.MobileWatchService;
import com.brirevan.watch.service.account.impl.MobileServiceImpl;
import com.brirevan.watch.service.account.impl.MobileWatchServiceImpl;
import com.brirevan.watch.third.behavior.main.AppStartBehavior;
import com.brirevan.watch.util.MultiChannelUtil;
import com.brirevan.watch.view.home.activity.XtcHomeActivity;
import com.brirevan.widget.phone.popup.PopupActivityManager;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 应用程序类
 *
 */
public class XtcApplication extends Application {

    private static final String TAG = "XtcApplication";

    /**
     * Starts true, so the first activity start counts as a switch to foreground. It is written by
     * dispatchBackgroundStatus from the activity lifecycle callbacks.
     */
    public static boolean isBackground = true;

    /**
     * Set in onCreate and replaced by the language-wrapped context in onConfigurationChanged and
     * reinit; getContext needs it to be set.
     */
    public static Context mContext;

    /**
     * Stays null until addBackgroundListener first creates it, and dispatchBackgroundStatus allows
     * for that.
     */
    private List<OnBackgroundStatusChangeListener> backgroundListeners;

    /**
     * Number of activities between onActivityStarted and onActivityStopped; zero means the app is
     * in the background.
     */
    private int activityCount = 0;

    /**
     * Created once in initImDataSource and kept after unregisterImDataSource, so the same instance
     * is registered with and removed from DaoObserver.
     */
    private DaoListener daoListener;

    /**
     * IM数据源是否已初始化
     */
    private boolean imDataSourceInitialized;

    /**
     * Holds the last value forwarded to PopupActivityManager, so setHomepageUseable forwards only
     * changes.
     */
    private boolean homepageUseable = true;

    /**
     * On every configuration change this re-applies the saved language, rewraps mContext and
     * repeats the full init. When the new font scale is not the default, calling getResources
     * forces it back to 1 before the superclass handles the change.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig){
        LogUtil.d(TAG, "onConfigurationChanged");
        AppFunSupportUtil.setApkType("imoo");
        SystemLanguageUtil.setConfiguration(getApplicationContext());
        mContext = SystemLanguageUtil.attachBaseContext(mContext);
        init();
        if (newConfig.fontScale != 1){//非默认值
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Pins the font scale to 1 on each resource lookup so text ignores the system font size; a
     * scale of 1.3, for example, is rewritten to 1.0 through updateConfiguration. If the update
     * fails, it is logged and the resources are returned unchanged.
     */
    @Override
    public Resources getResources(){
        Resources resources = super.getResources();
        if (resources != null && resources.getConfiguration().fontScale != 1 ){//非默认值
            Configuration configuration = resources.getConfiguration();
            configuration.fontScale = (float) 1; //设置默认
            try {
                resources.updateConfiguration(configuration,resources.getDisplayMetrics());
            } catch (Exception e) {
                LogUtil.e(TAG, "res.updateConfiguration fail", e);
            }
        }
        return resources;
    }

    /**
     * With permissions granted and MainActivity not at the base of the top task, the full init
     * runs. With permissions and MainActivity on top, only a secondary process runs the shared
     * setup, and push is started in either case. Without permissions, a secondary process returns
     * at once, while the main process starts MainActivity unless it is already on top.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Computor.applicationStart();
        AppStartBehavior.recordStartTime();
        AppFunSupportUtil.setApkType("imoo");
        // Must be set before init or initCommonProcess run, since ToastUtil.init reads mContext.
        mContext=this;
        registerActivityCallbacks();
        PhoneFolderManager.init(this, "imoo");
        String curProcessName = AppUtil.getCurProcessName(this);
        LogUtil.i(TAG, "application onCreate on process:" + curProcessName);
        // Chooses between the paths below; the logs call the MainActivity-on-top case a normal
        // start.
        boolean isStackTop = isMainActivityOnTop();
        if (PermissionUtil.checkInitPermission(this)) {
            if (!isStackTop) {
                LogUtil.i(TAG, "start application，!isStackTop 非正常启动");
                init();
            } else {
                LogUtil.i(TAG, "start application 正常启动");
                // The main process is named after the package, so this branch handles only
                // secondary processes.
                if (curProcessName != null && !curProcessName.equals(getPackageName())) {
                    // 非主进程
                    initCommonProcess();
                }
                try {
                    IMPhone.startThirdPush(this, AppFunSupportUtil.isSupportGooglePush());
                } catch (Exception e) {
                    LogUtil.e(TAG, "启动第三方推送失败", e);
                }
            }
        } else {// 未授权时启动MainActivity
            LogUtil.i(TAG, "start application 首次启动，未授权");
            if (curProcessName != null && !curProcessName.equals(getPackageName())) {
                // 非主进程
                return;
            }
            // NEW_TASK is required when starting an activity from an application context, and
            // CLEAR_TASK together with it drops any existing task stack.
            if(!isStackTop){
                Intent intent = new Intent(this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }
        Computor.compute(TAG + ".onCreate");
    }

    /**
     * 更新语言上下文后重新初始化
     */
    public void reinit() {
        // Wraps mContext again so its resources pick up the updated language before init reruns
        // the setup.
        mContext = SystemLanguageUtil.attachBaseContext(mContext);
        init();
    }

    /**
     * 初始化操作
     */
    public void init() {
        // Runs the shared process setup, then third-party services and push, bracketed by Computor
        // markers for the init step.
        Computor.compute(TAG + ".init", false);
        Computor.invokeStartTime("init");
        initCommonProcess();
        CommonBiz.initThirdService();
        try {
            // Push start failures are logged and swallowed, so the rest of start-up continues.
            IMPhone.startThirdPush(this, AppFunSupportUtil.isSupportGooglePush());
        } catch (Exception e) {
            LogUtil.e(TAG, "启动第三方推送失败", e);
        }
        Computor.invokeEndTime("init");
        Computor.compute(TAG + ".init", true);
    }

    /**
     * Installs toasts and crash handling, and prepares storage, on the calling thread; logging and
     * analytics are started asynchronously.
     */
    private void initCommonProcess() {
        Computor.compute(TAG + ".initCommonProcess", false);
        LogUtil.d(TAG, "initCommonProcess");
        ToastUtil.init(mContext);
        // On any uncaught exception the crash is recorded, buffered logs are flushed and the app
        // is torn down through exitApp.
        CrashHandler.setCrashListener(new CrashListener() {
            @Override
            public void onUncaughtException(Thread t, Throwable e) {
                LogUtil.e(TAG, "App Crash, finish All", e);
                BehaviorCollector.getInstance().onCrash(e);
                LogUtil.flush();
                exitApp();
            }
        });

        Computor.compute(TAG + ".initCommonProcess1");
        // Runs synchronously before the background work, so folders and .nomedia markers exist
        // before initLog runs.
        initFileConfig();
        // Log and analytics setup run on an I/O thread; as a result, log calls made right after
        // this method may run before LogConfig is built.
        Observable.just("").map(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                initLog();
                initAnalytics();
                return null;
            }
        }).subscribeOn(Schedulers.io()).subscribe();
        Computor.compute(TAG + ".initCommonProcess", true);
    }

    /**
     * Waits one second, then on the main thread finishes every activity tracked by
     * AppActivityManager and kills the current process.
     */
    private void exitApp() {
        Observable.just("").subscribeOn(Schedulers.io()).delay(1000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                AppActivityManager.getInstance().finishAll();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(1);
                System.gc();
            }
        });
    }

    /**
     * Looks only at the most recent task and returns true when its base activity is MainActivity;
     * a missing ActivityManager or an empty task list gives false.
     */
    private boolean isMainActivityOnTop() {
        ActivityManager activityManager = (ActivityManager) XtcApplication.this.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            List<ActivityManager.RunningTaskInfo> mRunningTaskInfos = activityManager.getRunningTasks(1);
            if (mRunningTaskInfos != null && mRunningTaskInfos.size() > 0) {
                ActivityManager.RunningTaskInfo mRunningTaskInfo = mRunningTaskInfos.get(0);
                if (MainActivity.class.getName().equals(mRunningTaskInfo.baseActivity.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Turns on image file suffix encoding, writes .nomedia markers and sets FileConfig to use its
     * save path.
     */
    private void initFileConfig() {
        PhoneFolderManager.enableImageFileSuffixEncode(true);
        createNoMediaFiles();
        FileConfig.build(this).setSavePath(true);
    }

    /**
     * A .nomedia file tells the Android media scanner to skip its folder, which keeps media under
     * the app root and the external cache out of galleries. The cache marker is skipped when
     * getExternalCacheDir returns null.
     */
    private void createNoMediaFiles() {
        FileUtils.createOrExistsFile(PhoneFolderManager.getRootDir() + "/" + ".nomedia");
        File file = getExternalCacheDir();
        if (file != null) {
            String cacheDir = file.getAbsolutePath();
            if (!TextUtils.isEmpty(cacheDir)) {
                FileUtils.createOrExistsFile(cacheDir + "/" + ".nomedia");
            }
        }
    }

    /**
     * Saves logs from Debug level up to the watch log directory, with console output off; the
     * network config path is formed by appending log.properties directly to the root directory
     * string.
     */
    private void initLog() {
        String logPath = PhoneFolderManager.getWatchLogDir();
        String fileRoot = PhoneFolderManager.getRootDir();
        LogConfig.builder().appName(AppFunSupportUtil.getLogFileName()).saveLog(true)
                .isPrintConsole(false).setSaveLevel(ILogger.Level.Debug)
                .logPath(logPath)
                .netConfigPath(fileRoot + "log.properties")
                .build(this);
        LogUtil.i(TAG, "初始化进程日志：" + logPath + "\n fileRoot：" + fileRoot);
    }

    /**
     * Runs before onCreate. The base context is wrapped with the chosen language before it is
     * attached. MultiDex.install is called here because classes in secondary dex files cannot load
     * until it has run.
     */
    @Override
    protected void attachBaseContext(Context base) {
        LogUtil.i(TAG, "application attachBaseContext");
        AppFunSupportUtil.setApkType("imoo");
        // 设置多语言
        super.attachBaseContext(SystemLanguageUtil.attachBaseContext(base));
        SystemLanguageUtil.setConfiguration(getApplicationContext());
        MultiDex.install(this);
    }

    /**
     * 取消初始化IM相关数据源注册和监听
     *
     */
    public void unregisterImDataSource() {
        // Returns at once unless initImDataSource finished its setup, so a second call does
        // nothing.
        if (!imDataSourceInitialized) {
            return;
        }
        // Clearing the flag lets a later initImDataSource register again.
        imDataSourceInitialized = false;
        if (daoListener != null) {
            DaoObserver.unRegist(daoListener);
        }
    }

    /**
     * 初始化IM相关数据源注册和监听
     */
    public void initImDataSource() {
        // Returns without setting the flag while EncryptDatabase.isInitDatabase is true, so a
        // later call can still do the setup.
        if (EncryptDatabase.isInitDatabase()) {
            LogUtil.w(TAG, "the database encryption haven't complete");
            return;
        }
        //防止重复初始化
        if (imDataSourceInitialized) {
            LogUtil.w(TAG, "isInitIMDataSource");
            return;
        }
        LogUtil.d(TAG, "activity_init im data source...");
        // Set before the asynchronous work, so a repeat call made while registration runs is
        // stopped by the guard above.
        imDataSourceInitialized = true;
        // Builds the configs now; the listener below rebuilds them on later account or watch
        // changes.
        registerDataSource();
        if(daoListener == null){
            daoListener = new DaoListener() {
                @Override
                public void onDataChanged(int daoType, Object data) {
                    // Changes of DAO type 4 are ignored, and so is any data other than a
                    // MobileAccount or MobileWatch record; the rest trigger a rebuild.
                    if (daoType == 4) {
                        return;
                    }
                    if (!(data instanceof MobileAccount || data instanceof MobileWatch)) {
                        return;
                    }
                    registerDataSource();
                }
            };
        }
        DaoObserver.regist(daoListener);
        // 发送同步触发
        MobileServiceImpl.getInstance(this).loadLoginedAsync().subscribe(new BaseSubscriber() {
            @Override
            public void onNext(Object o) {
                syncTrigger((MobileAccount) o);
            }

            // Asks the IM layer to sync for the logged-in account; a null account means no login,
            // and no trigger is sent.
            public void syncTrigger(MobileAccount mobileAccount) {
                if (mobileAccount == null) {
                    LogUtil.w(TAG, "mobile account is not logined.");
                    return;
                }
                ImPhoneApi.sendSyncTrigger(new OnReceiveListener() {
                    @Override
                    public void onReceive(PushRequest pushRequest, PushResponse pushResponse) {
                        // The result is only logged; nothing is retried on failure.
                        if (pushResponse.isSuccess()) {
                            LogUtil.i(TAG, "sync trigger success.");
                        } else {
                            LogUtil.e(TAG, "sync trigger fail.");
                        }
                    }
                });
            }

            @Override
            public void onError(Throwable e) {
                // Account loading errors are logged, then passed on to BaseSubscriber's handling.
                LogUtil.i(TAG, "onError = " + e);
                super.onError(e);
            }
        });
    }

    /**
     * 创建数据源配置，dialogId 为空时按 0 处理
     */
    private DataSourceConfig createDataSourceConfig(Long dialogId, long safeDistance, int localPeriod, int remotePeriod) {
        // A missing dialog id becomes 0. For example, a watch without a location dialog still gets
        // a config with id 0, distance 1, local period 2 and remote period 1.
        return new DataSourceConfig((null == dialogId) ? 0L : dialogId, safeDistance, localPeriod, remotePeriod);
    }

    private void registerDataSource() {
        // Runs addDataSourceConfigs on an I/O thread; failures reach onError and are only logged,
        // and the emitted value is ignored.
        Observable.just(this)
                .map(new Func1<Context, Void>() {
                    @Override
                    public Void call(Context context) {
                        addDataSourceConfigs();
                        return null;
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG, "注册数据源失败", e);
                    }

                    @Override
                    public void onNext(Object o) {
                        onRegistered((Void) o);
                    }

                    public void onRegistered(Void aVoid) {}
                });

    }

    /**
     * Reads the logged-in account and its bound watches into one DataSource. First comes a
     * single-push config with distance 1, local period 2 and remote period 20, then six configs
     * for each watch bound as FIRST or SECOND. A phone with two such watches gets 1 + 2 × 6 = 13
     * configs. A missing account or missing account dialog ids stop the build early.
     */
    private void addDataSourceConfigs() {
        MobileAccount mobileAccount = MobileServiceImpl.getInstance(this).loadLogined();
        if (mobileAccount == null) {
            LogUtil.e(TAG, "don't have login.");
            return;
        }

        DataSource dataSource = new DataSource();

        ImAccountInfo mobileImAccountInfo = mobileAccount.getDialogIds();
        if (mobileImAccountInfo == null) {
            LogUtil.e(TAG, "mobileImAccountInfo is null!");
            return;
        }

        //单推对话
        DataSourceConfig singlePush = createDataSourceConfig(mobileImAccountInfo.getSinglePushDialogId()
                , 1L, 2, 20);
        dataSource.addDataSourceConfig(singlePush);

        //根据手机绑定的手表，注册相关对话
        MobileWatchService mobileWatchService = MobileWatchServiceImpl.getInstance(this);
        List<MobileWatch> mobileWatches = mobileWatchService.getMobileWatchs();
        // When the watch list is null, the single-push config has already been added before this
        // return.
        if (mobileWatches == null) {
            LogUtil.e(TAG, "mobileWatches is null!");
            return;
        }
        for (MobileWatch mobileWatch : mobileWatches) {
            // Watches with any other bind type add no configs.
            if (!(MobileWatchService.RelationType.FIRST.equals(mobileWatch.getBindType())
                    || MobileWatchService.RelationType.SECOND.equals(mobileWatch.getBindType()))) {
                continue;
            }
            ImAccountInfo mobileWatchImAccountInfo = mobileWatch.getDialogIds();
            // A watch without dialog ids is skipped, and the loop goes on to the next watch.
            if (mobileWatchImAccountInfo == null) {
                LogUtil.e(TAG, "mobileWatchImAccountInfo is null!");
                continue;
            }

            //定位对话
            DataSourceConfig locationPush = createDataSourceConfig(mobileWatchImAccountInfo.getLocationDialogId()
                    , 1L, 2, 1);
            // Location, notice, school guard and SMS dialogs use remote period 1; family chat and
            // family operation use 20, the same as the single-push dialog.
            dataSource.addDataSourceConfig(locationPush);
            //通知对话
            DataSourceConfig noticePush = createDataSourceConfig(mobileWatchImAccountInfo.getNoticeDialogId()
                    , 1L, 2, 1);
            dataSource.addDataSourceConfig(noticePush);
            //校园守护对话
            DataSourceConfig schoolGuardDataSourceConfig = createDataSourceConfig(mobileWatchImAccountInfo.getSchoolGuardDialogId()
                    , 1L, 2, 1);
            dataSource.addDataSourceConfig(schoolGuardDataSourceConfig);

            //短信对话
            DataSourceConfig smsDataSourceConfig = createDataSourceConfig(mobileWatchImAccountInfo.getSmsDialogId()
                    , 1L, 2, 1);
            dataSource.addDataSourceConfig(smsDataSourceConfig);

            //家庭成员聊天对话
            DataSourceConfig familyChatDataSourceConfig = createDataSourceConfig(mobileWatchImAccountInfo.getFamilyChatDialogId()
                    , 1L, 2, 20);

            dataSource.addDataSourceConfig(familyChatDataSourceConfig);

            //家庭操作对话
            DataSourceConfig optPushDataSourceConfig = createDataSourceConfig(mobileWatchImAccountInfo.getOptFamilyDialogId()
                    , 1L, 2, 20);
            dataSource.addDataSourceConfig(optPushDataSourceConfig);
        }
    }

    /**
     * Returns the application context of mContext, so it works only after onCreate has set that
     * field.
     */
    public static Context getContext(){
        return mContext.getApplicationContext();
    }

    /**
     * Behavior collection runs in MODE_ALL with debug off, and reports over any network, not only
     * Wi-Fi. The channel id and app id are read once and given to both BehaviorUtil and
     * UMConfigure. Any "{}" in the app id is stripped first, so "abc{}" becomes "abc".
     */
    private void initAnalytics() {
        // 先初始化 日志上报模块
        BehaviorUtil.init(new BehaviorCollector.Builder(this)
           .setHostAppId(getPackageName())
           .setDeviceType("phone")
           .openActivityDurationTrack(true)
           .setDebugMode(false)
           .build());
        BehaviorUtil.setBehaviorMode(BehaviorUtil.MODE_ALL);
        BehaviorUtil.setDebug(false);
        ReportConfig config = new ReportController.Builder()
          .setReportEnvironment(true)
          .setOnlyWifi(false).build();
        ReportController.getInstance().init(config);
        // 再初始化友盟
        String channelId = MultiChannelUtil.getChannelId(this);
        String umengAppId = MultiChannelUtil.getUmengAppId(this).replace("{}", "");
        BehaviorUtil.setChannelId(channelId, umengAppId);
        UMConfigure.init(this, channelId, umengAppId, UMConfigure.DEVICE_TYPE_PHONE, "");
    }

    /**
     * The callbacks maintain activityCount for background detection and homepageUseable for
     * PopupActivityManager.
     */
    private void registerActivityCallbacks() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                String name = getActivityName(activity);
                LogUtil.i(TAG, "Activity生命周期 onActivityCreated --" + name);
                if(name == null) return;
                // Creating MainActivity marks the home page unusable until XtcHomeActivity starts
                // again.
                if(name.equals(MainActivity.class.getSimpleName())){
                    setHomepageUseable(false);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                String name = getActivityName(activity);
                LogUtil.i(TAG, "Activity生命周期 onActivityStarted --" + name);
                if(name != null && name.equals(XtcHomeActivity.class.getSimpleName())){
                    setHomepageUseable(true);
                }
                // Counting starts and stops rather than resumes and pauses means moving between
                // two app activities never drops the count to zero, because the next activity
                // starts before the previous one stops.
                activityCount++;
                updateBackgroundStatus();
            }

            @Override
            public void onActivityResumed(Activity activity) {
                LogUtil.i(TAG, "Activity生命周期 onActivityResumed --" + getActivityName(activity));
            }

            @Override
            public void onActivityPaused(Activity activity) {
                LogUtil.i(TAG, "Activity生命周期 onActivityPaused --" + getActivityName(activity));
            }

            @Override
            public void onActivityStopped(Activity activity) {
                LogUtil.i(TAG, "Activity生命周期 onActivityStopped --" + getActivityName(activity));
                activityCount--;
                updateBackgroundStatus();
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                LogUtil.i(TAG, "Activity生命周期 onActivitySaveInstanceState --" + getActivityName(activity));
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                String name = getActivityName(activity);
                LogUtil.i(TAG, "Activity生命周期 onActivityDestroyed --" + name);
                if(name == null) return;
                // Destroying XtcHomeActivity marks the home page unusable. Names are compared by
                // simple name only.
                if(name.equals(XtcHomeActivity.class.getSimpleName())){
                    setHomepageUseable(false);
                }
            }
        });
    }

    /**
     * Returns the text after the last dot of getLocalClassName, so
     * "view.home.activity.XtcHomeActivity" gives "XtcHomeActivity". A name without a dot comes
     * back whole, since lastIndexOf returns -1, and an empty name gives null.
     */
    private String getActivityName(Activity activity) {
        String fullName = activity.getLocalClassName();
        if(TextUtils.isEmpty(fullName)) return null;
        int index = fullName.lastIndexOf(".");
        return fullName.substring(index + 1);
    }

    /**
     * 更新后台状态
     */
    private void updateBackgroundStatus() {
        // Clamping at zero stops an unmatched stop from leaving the count at -1, where the next
        // start would give 0 and the app would still look backgrounded.
        if (activityCount < 0) {
            activityCount = 0;
        }
        boolean background = activityCount <= 0;
        dispatchBackgroundStatus(background);
    }

    /**
     * PopupActivityManager gets every status. The log, the background marker and the listeners
     * fire only on an actual change, and entering the background also flushes the logs.
     */
    private void dispatchBackgroundStatus(boolean background) {
        PopupActivityManager.setBackgroundStatus(background);
        if (isBackground != background) {
            if (background) {
                LogUtil.i(TAG, "APP 进入后台");
                AppStartBehavior.markEnteredBackground();
                LogUtil.flush();
            } else {
                LogUtil.i(TAG, "APP 进入前台");
            }
            if (backgroundListeners != null) {
                for (OnBackgroundStatusChangeListener listener : backgroundListeners) {
                    listener.onBackgroundStatusChange(background);
                }
            }
        }
        isBackground = background;
    }

    /**
     * 设置 Homepage 页面可用状态
     * @param useable
     */
    private void setHomepageUseable(boolean useable){
        // Skips the log and the PopupActivityManager call when the value is unchanged.
        if(homepageUseable == useable) return;
        homepageUseable = useable;
        LogUtil.w(TAG, "Homepage 可用状态 " + homepageUseable);
        PopupActivityManager.setHomepageUseable(homepageUseable);
    }

    /**
     * 添加后台状态改变监听
     * @param listener
     */
    public void addBackgroundListener(OnBackgroundStatusChangeListener listener) {
        // The list is created on first use. Adding the same listener twice stores it twice, and it
        // is then notified twice per change.
        if (backgroundListeners == null) {
            backgroundListeners = new ArrayList<>();
        }
        backgroundListeners.add(listener);
    }
    /**
     * 移除后台状态改变监听
     * @param listener
     */
    public void removeBackgroundListener(OnBackgroundStatusChangeListener listener) {
        if(backgroundListeners == null) return;
        // Removes one occurrence; if no listener was ever added, this does nothing.
        backgroundListeners.remove(listener);
    }
}
