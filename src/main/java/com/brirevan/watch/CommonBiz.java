/*
 * Runs application start-up for whichever process is starting, using the application context read
 * into a static field when the class loads. In the main process, or when the process name is
 * unknown, it registers components, creates databases, sets up networking and IM, and then starts
 * data init. Data init runs on an io thread: it starts AppInitService and then configures HTTP and
 * analytics from the logged-in account. In any other process it only starts WatchSystemService,
 * and only when the process is not the push process and the service is not already running.
 * Third-party tools are started last, also on an io thread.
 */
package com.brirevan.watch;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.evmerel.secureunisignon.common.net.HttpComponent;
import com.brirevan.bigdata.collector.BehaviorCollector;
import com.brirevan.bigdata.collector.encapsulation.entity.attr.UserAttr;
import com.brirevan.common.LeakCanaryWatcher;
import com.brirevan.common.api.ImPhoneApi;
import com.brirevan.common.api.ShareApi;
import com.brirevan.common.base.Computor;
import com.brirevan.common.funsupport.functionapp.AppFunSupportUtil;
import com.brirevan.common.util.AppUtil;
import com.brirevan.common.util.DeviceUtil;
import com.brirevan.common.util.SystemLanguageUtil;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.data.phone.database.ormlite.SqlDatabaseManager;
import com.brirevan.data.phone.file.filepreference.FilePreference;
import com.brirevan.http.HttpManager;
import com.brirevan.http.httpdns.DNSCache;
import com.brirevan.im.core.common.utils.ExceptionUtils;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.dao.MainModuleDatabaseHelper;
import com.brirevan.watch.dao.WeiChatModuleDatabaseHelper;
import com.brirevan.watch.dao.ormlite.EncryptDatabase;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.test.TestDatabaseManager;
import com.brirevan.watch.util.AccountUtil;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 公共业务类，用于开放初始化第三方库等操作
 */

public class CommonBiz {
    private static final String TAG = "CommonBiz";

    /**
     * This is read once, when the class is initialised, so the application context must exist
     * before any CommonBiz member is first used.
     */
    private static XtcApplication application = (XtcApplication) XtcApplication.getContext();

    /**
     * 初始化第三方服务
     */
    public static void initThirdService() {

        LogUtil.d(TAG, "init 当前线程 : " + Thread.currentThread().getName());

        // This pairs with invokeEndTime at the end. The child-process branch returns before that
        // call, so only main-process runs record an end time.
        Computor.invokeStartTime("init initThirdService");

        String processName = AppUtil.getCurProcessName(application);
        LogUtil.i(TAG, "application init on process:" + processName);

        //检测当前进程
        if (processName == null || processName.equals(application.getPackageName())) {
            //主进程
            Component.registerComponents(application);
            // initData's callback reads the logged-in account and configures HTTP, so it is
            // started only after databases and networking are set up here.
            initDatabases();
            initNetwork();
            // HttpComponent.init runs again in initHttpData once brand and language are known.
            HttpComponent.init(application);
            WatchSystemService.registerImListener(application);
            ImPhoneApi.initCore(application);
            FilePreference.getInstance();
            initData();
            FrescoUtil.init(application);
            initThirdPartyLibs();
        } else {
            //子进程
            startWatchSystemServiceIfNeeded(processName);
            return;
        }

        Computor.invokeEndTime("init initThirdService");
    }

    /**
     * 初始化数据库
     */
    private static void initDatabases() {
        SqlDatabaseManager.getInstance().initDatabase(application, false);
        MainModuleDatabaseHelper.getInstance().createDatabase(application, true);
        WeiChatModuleDatabaseHelper.getInstance().createDatabase(application, true);
        //测试框架数据库
        TestDatabaseManager.setupDatabase(application);
    }

    /**
     * 启动WatchSystemService服务
     *
     * @param processName 运行进程名
     */
    private static void startWatchSystemServiceIfNeeded(String processName) {
        //判断进程是否为推送进程
        String pushProcess = application.getPackageName();
        boolean isPush = AppUtil.isPushProcess(application, pushProcess, processName);

        // The push process never starts the service from here.
        if (isPush) {
            return;
        }

        //判断服务是否已经开启
        boolean running = AppUtil.isServiceRunning(application, application.getPackageName(), WatchSystemService.class.getName());
        // Checking first avoids a second start request when the service is already running.
        if (!running) {
            LogUtil.d(TAG, "to start watch system service...");
            WatchSystemService.startTriggerService(application);
        }
    }

    /**
     * 初始化网络相关
     */
    private static void initNetwork() {
        DNSCache.init(application);
        HttpManager.getInstance(application).init(application);
    }

    /**
     * 初始化数据相关
     */
    private static void initData() {
        // The database observable feeds a map that starts AppInitService and yields whether a
        // component came back, and the subscriber then logs device and build details and runs the
        // account-dependent setup. With subscribeOn(io) and no observeOn, all of this runs on an
        // io thread.
        EncryptDatabase.initDbObser(application)
                .map(createStartAppInitServiceFunc())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        LogUtil.i(
                                TAG,
                                "App初始化完成，result：" + aBoolean
                                        + "\n"
                                        + DeviceUtil.getPhoneProduct()
                                        + "\n"
                                        + DeviceUtil.getPhoneBrand()
                                        + "\n"
                                        + DeviceUtil.getPhoneModel()
                                        + "\n"
                                        + DeviceUtil.getAndroidOsVersion()
                                        + "\n"
                                        + BuildConfig.VERSION_NAME
                                        + "\n"
                                        + BuildConfig.VERSION_CODE
                                        + "\n"
                                        + BuildConfig.GitFeatureName
                                        + "\n"
                                        + BuildConfig.GitSHA
                                        + "\n"
                                        + BuildConfig.JenkinsName
                                        + "\n"
                                        + BuildConfig.JenkinsRevision
                        );
                        // The account is read once and shared by both calls, and either call may
                        // receive null.
                        MobileAccount mobileAccount = StateManager.getInstance()
                                .getLoginedMobileAccount(application);
                        initHttpData(mobileAccount);
                        initUserInfo(mobileAccount);
                    }
                });
    }

    public static void initHttpData(MobileAccount mobileAccount) {
        // A null argument falls back to the stored account, which may itself be null and is passed
        // on unchanged.
        if (mobileAccount == null) {
            mobileAccount = StateManager.getInstance()
                    .getLoginedMobileAccount(application);
        }
        LogUtil.i(TAG, "CommonBiz initHttpData");
        String appBrand;
        if (AppFunSupportUtil.isImoo()) {
            appBrand = "imoo";
        } else {
            appBrand = "xtc";
        }
        String language = SystemLanguageUtil.getFinalLanguage(application);
        // Brand and language are computed once and passed to both HttpInit and HttpComponent, so
        // the two match.
        HttpInit.initHttp(application, mobileAccount, appBrand, language);
        HttpComponent.init(application);
        HttpComponent.setAppBrand(appBrand);
        HttpComponent.setAppLanguage(language);
        AccountUtil.requestInitData(application);
    }

    private static Func1<Context, Boolean> createStartAppInitServiceFunc() {
        return new Func1<Context, Boolean>() {
            @Override
            public Boolean call(Context context) {
                ComponentName startResult = null;
                try {
                    Intent intent = new Intent();
                    // Both the package and an explicit component are set, so the intent resolves
                    // only to AppInitService in this app.
                    intent.setPackage(application.getPackageName());
                    intent.setComponent(new ComponentName(application,
                            AppInitService.class));
                    startResult = startInnerService(application, intent);
                    LogUtil.i("CommonBiz", "AppInitService 启动:" + startResult);
                } catch (Exception e) {
                    LogUtil.e(e);
                }

                // The result is true only when the start call returned a component. An exception,
                // or a null from startInnerService, gives false.
                return startResult != null;
            }
        };
    }

    private static void initUserInfo(MobileAccount mobileAccount) {
        // A missing account or mobileId skips analytics user setup.
        if (null == mobileAccount || null == mobileAccount.getMobileId()) {
            LogUtil.e(TAG, "mobileAccount is null");
            return;
        }
        UserAttr userAttr = new UserAttr();
        // The analytics user id is authId as text, so a null authId becomes the string "null".
        userAttr.setUserId(String.valueOf(mobileAccount.getAuthId()));
        userAttr.setPhoneNum(mobileAccount.getNumber());
        BehaviorCollector.getInstance().initUserInfo(userAttr);
    }

    /**
     * 初始化三方库
     */
    private static void initThirdPartyLibs() {
        // just plus map serves only to move these two calls onto an io thread. The map returns
        // null and subscribe takes no handlers.
        Observable.just(application)
                .map(new Func1<Context, Void>() {
                    @Override
                    public Void call(Context context) {
                        LeakCanaryWatcher.initLeakCanary(application);
                        ShareApi.initShareConfig(application);
                        return null;
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    public static ComponentName startInnerService(Context context, Intent intent) {
        LogUtil.d(TAG, "sdk int " + android.os.Build.VERSION.SDK_INT);
        ComponentName component = null;
        try {
            // On O and later the service is started with startForegroundService. AppInitService
            // answers this in onCreate by calling raiseForegroundPriority first.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                component = context.startForegroundService(intent);
            } else {
                component = context.startService(intent);
            }
            if (component != null) {
                LogUtil.i("start " + component.getShortClassName() + " successful");
            } else {
                LogUtil.i("start failed, componentName is null!");
            }
        } catch (Exception e) {
            // Any exception is logged and null is returned, so callers treat it the same as a
            // refused start.
            ExceptionUtils.e(TAG, "startInnerService error: " + e);
        }
        return component;
    }
}
