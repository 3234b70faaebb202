/*
 * Runs start-up work on the IntentService worker thread: it sets up the application's IM data
 * source, applies app config and date utilities, and then starts three asynchronous jobs. In the
 * login job, a stored account with a positive authId loads logged-in data and posts InitEvent, and
 * it opens NeedBindActivity when no watch is bound. Any other outcome asks InitHandler to rerun
 * the job ten seconds later. The shared counter time limits these reruns, after which the handler
 * is detached and the service stops itself. A connectivity receiver, registered in onCreate and
 * removed in onDestroy, starts a new cycle when the network returns after retries ran out.
 */
package com.brirevan.watch;

import android.app.IntentService;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.brirevan.common.Constants;
import com.brirevan.common.api.AppConfigApi;
import com.brirevan.common.api.AppConstantApi;
import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.util.NetworkUtil;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.system.bean.AppConstantData;
import com.brirevan.data.common.util.CollectionUtil;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.im.core.common.utils.ForegroundUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.eventbus.account.InitEvent;
import com.brirevan.watch.service.account.MobileService;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.account.impl.CountryOrRegionServiceImpl;
import com.brirevan.watch.service.account.impl.MobileServiceImpl;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.account.bind.NeedBindActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 初始化操作
 */
public class AppInitService extends IntentService {

    /**
     * Counts startInitProcess calls in the current cycle. canRetry reads it and onNetworkChanged
     * resets it to 0.
     */
    private int time = 0;//尝试次数
    private static final int MAX_RETRY_COUNT = 3;//最大重试次数
    /**
     * 10 * 1000 = 10000 ms, so each rerun waits ten seconds.
     */
    private static final int RETRY_DELAY_MS = 10 * 1000;//重试间隔时间
    private static final int RETRY_WHAT = 1;//重试标识

    /**
     * Because registerReceiver is given no handler, onReceive runs on the main thread. The action
     * is checked again before acting.
     */
    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                onNetworkChanged();
            }
        }
    };

    /**
     * A static nested class holds the service in an explicit field that clearService can drop. The
     * handler is created while the service is constructed on the main thread, so reruns of
     * startInitProcess run there rather than on the worker thread.
     */
    private static class InitHandler extends Handler {
        private AppInitService appService;

        InitHandler(AppInitService appService) {
            this.appService = appService;
        }

        public void clearService() {
            appService = null;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case RETRY_WHAT:
                    // A message that arrives after clearService finds no service and only logs.
                    if (appService != null) {
                        appService.startInitProcess();
                    } else {
                        LogUtil.w("initService is null!");
                    }
                    break;
                default:
                    LogUtil.i("no handler");
                    break;
            }
        }
    }

    private InitHandler initHandler = new InitHandler(this);

    public AppInitService() {
        super("AppInitService");
    }

    @Override
    public void onCreate() {
        LogUtil.i("AppInitService.super.onCreate start");
        // This is called before super.onCreate because on Android O and later the service is
        // started with startForegroundService in CommonBiz.startInnerService, and the platform
        // expects a prompt foreground promotion after that.
        raiseForegroundPriority();
        super.onCreate();
        LogUtil.i("AppInitService.super.onCreate finish");
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // The broadcast permission limits which senders can reach this receiver, and the receiver
        // stays registered until onDestroy.
        registerReceiver(connectivityReceiver, filter, Constants.BroadcastPermission.Permission_Name, null);
    }

    /**
     * 提高服务优先级
     */
    private void raiseForegroundPriority() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ForegroundUtil.raisePriority(this);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Intents are handled one at a time on the worker thread, so each start of the service
        // repeats the whole init sequence.
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        //初始化Application
        XtcApplication application = (XtcApplication) getApplication();
        // A null application only skips IM data-source setup. The config, date and init steps
        // below still run.
        if (application == null) {
            LogUtil.e("application is null.");
        } else {
            application.initImDataSource();
        }

        //检测和应用AppConfig
        LogUtil.d("checkAndApplyAppConfig on init");
        AppConfigApi.checkAndApplyAppConfig(this);

        // 初始化日期工具
        SystemDateUtil.init(this);

        //开始初始化应用事情
        startInitProcess();

        // Starts after startInitProcess only kicks off its own asynchronous chain, so these three
        // tasks run at the same time.
        loadCountryOrRegion();

        fetchBigDataFilterConfig();
    }


    /**
     * 启动时检测国家地区的表，为空时从网络加载
     */
    private void loadCountryOrRegion() {
        // The local table is queried on an io thread and true is emitted only when it is empty, so
        // the network load runs only when the table is missing.
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                subscriber.onNext(CollectionUtil.isEmpty(new CountryOrRegionServiceImpl(getApplicationContext())
                        .queryCountryOrRegion()));
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean shouldLoadFromNet) {
                        if (shouldLoadFromNet) {
                            // Because of observeOn this runs on the main thread. It passes a null
                            // callback, so nothing waits for the load to finish.
                            new CountryOrRegionServiceImpl(getApplicationContext())
                                    .loadCountryOrRegionFromNet(null);
                        }
                    }
                });
    }

    private void fetchBigDataFilterConfig() {
        AppConstantApi.getAppConstantData(this, "ClientFilterTrace_android")
                .subscribe(new HttpSubscriber<AppConstantData>() {
                    @Override
                    public void onNext(AppConstantData appConstantData) {
                        super.onNext(appConstantData);
                        // A null result or a value that is blank after trimming clears the filter
                        // list, so no filter stays in effect without a config.
                        if (appConstantData == null || TextUtils.isEmpty(appConstantData.getV().trim())) {
                            //没有配置时清空过滤列表
                            BehaviorUtil.setFilterFunctions("");
                        } else {
                            LogUtil.d("asyncBigDataFilterConfig() 获取到的大数据埋点过滤列表配置为：" + appConstantData);
                            // The whole AppConstantData object is serialised and handed to
                            // BehaviorUtil, not just its value.
                            String json = JSONUtil.toJSON(appConstantData);
                            LogUtil.d(
                                    "asyncBigDataFilterConfig() 获取到的大数据埋点过滤列表配置 转json之后为：" + json
                            );
                            BehaviorUtil.setFilterFunctions(json);
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        LogUtil.d("asyncBigDataFilterConfig() 获取大数据埋点过滤列表配置 失败："
                                + codeWapper.code + " 异常为:" + Log.getStackTraceString(e));
                    }
                });
    }

    private void incrementTryCount() {
        time++;
    }

    /**
     * 登录、网络等初始化流程
     */
    private void startInitProcess() {
        // The count rises at the start of every attempt, including the first, so canRetry sees 1
        // after the first run.
        incrementTryCount();
        LogUtil.i("AppInitService startInitProcess() ");
        final MobileService mobileService = MobileServiceImpl.getInstance(getApplicationContext());
        mobileService.loadLoginedAsync()
                .filter(new Func1<MobileAccount, Boolean>() {
                    @Override
                    public Boolean call(MobileAccount mobileAccount) {
                        if (null != mobileAccount) {
                            Integer authId = mobileAccount.getAuthId();
                            if (null != authId && authId > 0) {
                                LogUtil.d("startInitProcess mobileWatch and authId are not null");
                                // initAfterLogin runs inside the filter, on whichever thread
                                // loadLoginedAsync emits on.
                                initAfterLogin(mobileService);

                                return false; //不需要重试
                            }
                        }
                        LogUtil.w("startInitProcess mobileWatch and authId are null");
                        return true;
                    }
                })
                .subscribe(new BaseSubscriber<MobileAccount>() {
                    @Override
                    public void onNext(MobileAccount mobileAccount) {
                        LogUtil.w("startInitProcess start retry...");
                        scheduleRetry();
                    }

                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                        LogUtil.e(error);
                        LogUtil.w("startInitProcess onError start retry...");
                        // Errors from loading the account or from the filter body count as a
                        // failed attempt, just like a missing login.
                        scheduleRetry();
                    }
                });
    }

    private void initAfterLogin(MobileService mobileService) {
        mobileService.initLoginedData(new MobileService.OnLoginListener() {
            @Override
            public void onSuccess(int result) {
                LogUtil.d("AppInitService startInitProcess initLoginedData onSuccess");

                // InitEvent is posted before the watch list is fetched, so subscribers receive it
                // whether or not a watch is bound.
                EventBus.getDefault().post(new InitEvent());
                StateManager.getInstance().getMobileWatchesAsync(AppInitService.this)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseSubscriber<List<MobileWatch>>() {
                            @Override
                            public void onNext(List<MobileWatch> mobileWatches) {

                                LogUtil.d("AppInitService.initLoginData()-->getMobileWatchesAsync(), mobileWatches = " + mobileWatches);

                                // A null or empty list means no watch is bound. NEW_TASK is needed
                                // to start an activity from a service context, and SINGLE_TOP
                                // avoids stacking a second copy if the screen is already on top.
                                if (null == mobileWatches || mobileWatches.size() == 0) {
                                    LogUtil.d("AppInitService.initLoginData()-->getMobileWatchesAsync(), mobileWatches 为空，跳转到提示需要绑定页面 NeedBindActivity");
                                    Intent intent = new Intent();
                                    intent.setComponent(new ComponentName(AppInitService.this, NeedBindActivity.class));
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    startActivity(intent);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                LogUtil.d("AppInitService.initLoginData()-->getMobileWatchesAsync(), onError e = " + Log.getStackTraceString(e));
                            }
                        });
            }

            @Override
            public void onFailed(CodeWapper codeWapper) {
                LogUtil.w("AppInitService startInitProcess initLoginedData fail code: " + codeWapper);
                // A failed initLoginedData uses up one attempt, the same as a missing login.
                scheduleRetry();
            }
        });
    }

    private void onNetworkChanged() {
        NetworkInfo info = NetworkUtil.getNetworkInfo(this);
        if (info == null || !info.isAvailable()) {
            LogUtil.i("network off");
        } else {
            // This acts only once retries are used up. The counter is reset to 0, so a new cycle
            // of up to four attempts begins ten seconds later. While attempts remain, a network
            // change does nothing.
            if (!canRetry()) {
                time = 0;
                scheduleRetry();
            }
        }
    }

    /**
     * 验证是否需要重试调用初始化
     */
    private boolean canRetry() {
        // Allows attempts while time is 0 to 3, so with the first call that gives at most four
        // runs of startInitProcess in one cycle.
        return time <= MAX_RETRY_COUNT;
    }

    /**
     * 安排一次重试
     */
    private void scheduleRetry() {
        // Example: after the fourth attempt time is 4, canRetry returns false and the else branch
        // ends the cycle.
        if (canRetry()) {
            initHandler.sendEmptyMessageDelayed(RETRY_WHAT, RETRY_DELAY_MS);
        } else {
            LogUtil.i("already has try most times, stop try again");
            if (initHandler != null) {
                // The service reference is cleared before queued messages are removed, so a
                // message already being handled finds no service. Nulling the field ends this
                // handler's use.
                initHandler.clearService();
                initHandler.removeCallbacksAndMessages(null);
                initHandler = null;
            }
            stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate.
        unregisterReceiver(connectivityReceiver);
        super.onDestroy();
        LogUtil.i("AppInitService.onDestroy()");
    }

}
