/*
 * Records analytics events as rows of ContentValues and inserts them into the user-behavior
 * content Uri. Inserts run on one daemon worker thread that keeps call order, except crash rows,
 * which are written on the caller's thread. Setup order matters: Builder.build stores the app
 * context in ContextUtils, then init saves the config into ConfigAgent and caches the OS version
 * and ANDROID_ID in CacheInfo; without a context every event is dropped with a warning. All public
 * event methods funnel into record, which builds the row at once and queues only the insert. Page
 * timing keeps start times in a concurrent map keyed by page name.
 */
package com.brirevan.bigdata.collector;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.brirevan.bigdata.collector.config.BehaviorConfig;
import com.brirevan.bigdata.collector.config.ConfigAgent;
import com.brirevan.bigdata.collector.encapsulation.entity.attr.UserAttr;
import com.brirevan.bigdata.collector.encapsulation.entity.event.CustomEvent;
import com.brirevan.bigdata.common.constants.Constants;
import com.brirevan.bigdata.common.constants.EType;
import com.brirevan.bigdata.common.utils.ContextUtils;
import com.brirevan.bigdata.common.utils.UriUtils;
import com.brirevan.bigdata.report.cache.CacheInfo;
import com.brirevan.bigdata.report.db.DbRecord;
import com.brirevan.log.LogUtil;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 行为采集客户端：把埋点事件写成一条记录，经 UserBehaviorProvider 存入大数据数据库，
 * 由上报模块（ReportController）按上报模式上传。
 * <p>
 * 写入在单独的后台线程中按调用顺序进行；崩溃事件在调用线程中同步写入。
 */
public class BehaviorCollector {

    private static final String TAG = "BehaviorCollector";

    private static volatile BehaviorCollector instance;

    /**
     * A single worker thread runs the queued inserts one at a time in submission order; it is a
     * daemon thread, so a pending queue never keeps the JVM from exiting.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "bigdata-collector");
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * 页面开始时间，键为页面名
     */
    private final Map<String, Long> pageStartTimes = new ConcurrentHashMap<>();

    /**
     * Double-checked locking: the volatile field makes a fully constructed instance visible to
     * other threads, and the lock is taken only until the first instance exists.
     */
    public static BehaviorCollector getInstance() {
        if (instance == null) {
            synchronized (BehaviorCollector.class) {
                if (instance == null) {
                    instance = new BehaviorCollector();
                }
            }
        }
        return instance;
    }

    private BehaviorCollector() {
    }

    /**
     * 使用配置启动采集：保存配置、调试开关与设备信息
     */
    public void init(BehaviorConfig config) {
        // The config and the debug flag are stored before the context check, so they take effect
        // even when the context is missing, while the device fields stay unset.
        ConfigAgent.setBehaviorConfig(config);
        Constants.isDebug = ConfigAgent.getBehaviorConfig().debugMode;
        Context context = ContextUtils.getContext();
        if (context == null) {
            LogUtil.w(TAG, "context is null, call BehaviorCollector.Builder first");
            return;
        }
        CacheInfo.setOsVer(Build.VERSION.RELEASE);
        // ANDROID_ID is read once here and cached, so every later row carries the same device id
        // without another settings lookup.
        CacheInfo.setmId(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    /**
     * 登录后记下用户，之后的记录都带上用户 id
     */
    public void initUserInfo(UserAttr userAttr) {
        if (userAttr == null) {
            LogUtil.w(TAG, "userAttr is null");
            return;
        }
        // A null user id is stored as is, so later rows carry no user id.
        CacheInfo.setUserId(userAttr.getUserId());
    }

    /**
     * Click rows carry no trigger value; when extend is null or empty, no extend column is
     * written.
     */
    public void clickEvent(String functionName, String moduleName, Map<String, String> extend) {
        record(EType.CLICK, functionName, moduleName, null, extend, false);
    }

    public void countEvent(String functionName, String moduleName, String trigValue, Map<String, String> extend) {
        record(EType.COUNT, functionName, moduleName, trigValue, extend, false);
    }

    public void searchEvent(String functionName, String moduleName, String trigValue, String searchName) {
        // Extend stays null without a search name, so the row gets no extend column; otherwise it
        // is serialized as {"name": searchName}.
        Map<String, String> extend = null;
        if (searchName != null) {
            extend = new HashMap<>();
            extend.put("name", searchName);
        }
        record(EType.SEARCH, functionName, moduleName, trigValue, extend, false);
    }

    public void customEvent(CustomEvent event) {
        if (event == null) {
            return;
        }
        record(EType.CUSTOM, event.functionName, event.moduleName, event.trigValue, event.getExtend(), false);
    }

    /**
     * 页面开始，与 onPageEnd 配对统计停留时长；未打开时长统计时不记录
     */
    public void onPageStart(String pageName) {
        // With duration tracking off, both page methods do nothing, so no starts are kept and no
        // page rows are written.
        if (TextUtils.isEmpty(pageName) || !ConfigAgent.getBehaviorConfig().activityDurationTrack) {
            return;
        }
        // A second start for the same page before its end overwrites the first, so the duration is
        // measured from the latest start.
        pageStartTimes.put(pageName, System.currentTimeMillis());
    }

    /**
     * 页面结束，记录一条页面事件，触发值为停留时长（毫秒）；没有对应的开始时不记录
     */
    public void onPageEnd(String pageName, String lastPageName, String pageParameterValue) {
        if (TextUtils.isEmpty(pageName) || !ConfigAgent.getBehaviorConfig().activityDurationTrack) {
            return;
        }
        // Using remove rather than get pairs each start with at most one end; a repeated onPageEnd
        // finds no start and is dropped.
        Long start = pageStartTimes.remove(pageName);
        if (start == null) {
            LogUtil.w(TAG, "page end without start: " + pageName);
            return;
        }
        Map<String, String> extend = new HashMap<>();
        if (lastPageName != null) {
            extend.put("lastPage", lastPageName);
        }
        if (pageParameterValue != null) {
            extend.put("pageParameter", pageParameterValue);
        }
        // Wall-clock difference: a start at 1000 and an end at 4500 give the trigger value "3500".
        // A clock change in between can make it negative.
        long duration = System.currentTimeMillis() - start;
        // The page name becomes the function name, and the module is always "page".
        record(EType.PAGE, pageName, "page", String.valueOf(duration), extend, false);
    }

    public void userSignIn(UserAttr userAttr) {
        // The user id is set first because record builds the row immediately, so the sign-in row
        // already carries the new id.
        initUserInfo(userAttr);
        record(EType.USER_SIGN_IN, "user_sign_in", "account", null, null, false);
    }

    public void userSignOut() {
        record(EType.USER_SIGN_OUT, "user_sign_out", "account", null, null, false);
        // The id is cleared only after record returns, and record has already built the row on
        // this thread, so the sign-out row still carries the old user id.
        CacheInfo.setUserId(null);
    }

    /**
     * 记录崩溃；进程随后会退出，所以在调用线程中同步写入
     */
    public void onCrash(Throwable throwable) {
        if (throwable == null) {
            return;
        }
        Map<String, String> extend = new HashMap<>();
        // The full stack trace text goes into extend, and the exception class name becomes the
        // trigger value.
        extend.put("stack", Log.getStackTraceString(throwable));
        record(EType.CRASH, "app_crash", "crash", throwable.getClass().getName(), extend, true);
    }

    /**
     * 立即上报（由 UserBehaviorProvider 的 real_time 命令执行）
     */
    public void realTime2Upload() {
        Context context = ContextUtils.getContext();
        if (context == null) {
            LogUtil.w(TAG, "context is null, real time upload dropped");
            return;
        }
        // getType is called only to deliver the command to the provider; its return value is
        // ignored.
        context.getContentResolver().getType(UriUtils.getCommandUri("real_time"));
    }

    private void record(int eventType, String functionName, String moduleName, String trigValue,
                        Map<String, String> extend, boolean sync) {
        // The context is captured in the runnable, so the queued insert uses the context present
        // at call time.
        final Context context = ContextUtils.getContext();
        if (context == null) {
            LogUtil.w(TAG, "context is null, event dropped: " + functionName);
            return;
        }
        // The row is built on the calling thread before queueing, so its time stamp and user id
        // reflect the moment of the call, not the moment the worker reaches it.
        final ContentValues values = buildValues(context, eventType, functionName, moduleName, trigValue, extend);
        Runnable insert = new Runnable() {
            @Override
            public void run() {
                // Insert failures are caught and only logged, so later queued inserts still run
                // and the crash path never throws from here.
                try {
                    context.getContentResolver().insert(UriUtils.getUserBehaviorUri(), values);
                } catch (Exception e) {
                    LogUtil.e(TAG, "insert behavior failed: " + Log.getStackTraceString(e));
                }
            }
        };
        // In sync mode the insert runs inline and blocks the caller until the provider returns.
        if (sync) {
            insert.run();
        } else {
            executor.execute(insert);
        }
    }

    private ContentValues buildValues(Context context, int eventType, String functionName, String moduleName,
                                      String trigValue, Map<String, String> extend) {
        BehaviorConfig config = ConfigAgent.getBehaviorConfig();
        ContentValues values = new ContentValues();
        // An empty hostAppId falls back to this app's own package name.
        String packageName = TextUtils.isEmpty(config.hostAppId) ? context.getPackageName() : config.hostAppId;
        values.put(DbRecord.PACKAGE_NAME, packageName);
        values.put(DbRecord.FUNCTION_NAME, functionName);
        values.put(DbRecord.MODULE_NAME, moduleName);
        values.put(DbRecord.EVENT_TYPE, eventType);
        // A new formatter is made per call because SimpleDateFormat is not thread-safe; the
        // pattern gives millisecond precision in the default locale and time zone.
        values.put(DbRecord.TRIG_TIME,
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(new Date()));
        values.put(DbRecord.TRIG_VALUE, trigValue);
        if (extend != null && !extend.isEmpty()) {
            // Serialized as a JSON object of string pairs; for example, a map of lastPage=home
            // becomes {"lastPage":"home"}.
            values.put(DbRecord.EXTEND, new JSONObject(extend).toString());
        }
        // Every new row starts in the not-reported status.
        values.put(DbRecord.STATUS, DbRecord.STATUS_NOT_REPORTED);
        values.put(DbRecord.USER_ID, CacheInfo.getUserId());
        values.put(DbRecord.M_ID, CacheInfo.getmId());
        values.put(DbRecord.OS_VER, CacheInfo.getOsVer());
        values.put(DbRecord.APP_VERSION, getAppVersion(context));
        values.put(DbRecord.DEVICE_TYPE, config.deviceType);
        values.put(DbRecord.CHANNEL, config.channelId);
        return values;
    }

    /**
     * Looked up for every row; any failure, including a missing package, yields null, and the
     * version column is then stored as null.
     */
    private static String getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 采集配置的构建器；构建时保存应用上下文
     */
    public static final class Builder {

        private final Context context;
        /**
         * Each builder has its own config, and build returns this same object, so setter calls
         * made on the builder afterwards still change it.
         */
        private final BehaviorConfig config = new BehaviorConfig();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setHostAppId(String hostAppId) {
            config.hostAppId = hostAppId;
            return this;
        }

        public Builder setDeviceType(String deviceType) {
            config.deviceType = deviceType;
            return this;
        }

        /**
         * 是否统计页面停留时长
         */
        public Builder openActivityDurationTrack(boolean open) {
            config.activityDurationTrack = open;
            return this;
        }

        public Builder setDebugMode(boolean debugMode) {
            config.debugMode = debugMode;
            return this;
        }

        public BehaviorConfig build() {
            // Storing the context here is what lets init and every event method proceed, so build
            // must run before init.
            ContextUtils.init(context);
            return config;
        }
    }
}
