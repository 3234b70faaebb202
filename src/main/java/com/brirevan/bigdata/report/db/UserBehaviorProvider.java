/*
 * Content provider through which other apps submit behavior records. Insert and bulkInsert drop
 * any record whose "packageName+functionName" key is in the filter config or whose functionName is
 * empty, then store the rest through ReportDao. At most once per 30 s after a successful store,
 * judgeIsReport decides whether to upload. In mode 1 it reports once the configured period has
 * elapsed. In mode 3 it registers receivers and parks one pending reportTask, which a heartbeat
 * broadcast runs no more than once an hour. getType serves as a command channel keyed on the last
 * path segment, and delete with no selection clears the table. lastNotifyTime, reportTask and both
 * receivers are static, so every provider instance shares them.
 */
package com.brirevan.bigdata.report.db;

import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.brirevan.bigdata.collector.config.ConfigAgent;
import com.brirevan.bigdata.common.constants.Constants;
import com.brirevan.bigdata.common.utils.StringUtils;
import com.brirevan.bigdata.common.utils.UriUtils;
import com.brirevan.bigdata.report.ReportAgent;
import com.brirevan.bigdata.report.upload.DebugSwitch;
import com.brirevan.bigdata.report.upload.SystemEventReceiver;
import com.brirevan.bigdata.report.upload.UploadCollector;
import com.brirevan.bigdata.report.upload.WakelockManager;
import com.brirevan.bigdata.report.util.ReportCondition;
import com.brirevan.data.phone.database.ormlite.SqlDatabaseManager;
import com.brirevan.log.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * <strong>大数据内容提供者</strong>
 */
public class UserBehaviorProvider extends ContentProvider {

    private static final java.lang.String TAG = "UserBehaviorProvider";

    /**
     * URI 匹配器
     */
    private static final UriMatcher mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    private static final long NOTIFY_INTERVAL = 30 * 1000L;    //通知的时间间隔，这里是30s
    private static final long REPORT_INTERVAL = 60 * 60 * 1000L;    //心跳成功之后，2次上报的时间间隔不小于60分钟

    /**
     * This value is compared with SystemClock.elapsedRealtime. Because it starts at 0, the first
     * successful insert triggers a check unless the device booted less than 30 s ago.
     */
    private static long lastNotifyTime = 0L;   //上次通知上报的时间
    /**
     * The receivers are static so their registed flags persist. judgeIsReport calls regist on
     * every mode-3 check, and the flag turns repeat calls into no-ops.
     */
    private static HeartbeatSuccessReceiver heartbeatSuccessReceiver = new HeartbeatSuccessReceiver();
    private static SystemEventReceiver systemEventReceiver = new SystemEventReceiver();
    public static class HeartbeatSuccessReceiver extends BroadcastReceiver {
        /**
         * The flag is set before registerReceiver and never reset, so after the first call the
         * receiver stays registered and later calls return at once.
         */
        volatile boolean registed;
        public void regist(Context context){
            if(registed){
                return;
            }
            registed = true;
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.brirevan.sync.heartbeat_success");
            context.registerReceiver(this, intentFilter);
            com.brirevan.log.LogUtil.d(TAG, "regist heartbeat success receiver in bigdata,pkgName:" + context.getPackageName());
        }

        /**
         * Holds the wall-clock time of the last run. Starting at 0 lets the first heartbeat after
         * a task is created run it.
         */
        long taskExecuteTime;

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            com.brirevan.log.LogUtil.i(TAG, "bigdata receice action:" + action + ",pkgName:" + context.getPackageName());
            if (TextUtils.isEmpty(action)) {
                return;
            }

            // A pending task exists only after a mode-3 check in judgeIsReport. After it runs it
            // is cleared, so another insert must recreate it. Any other action, or a null task,
            // falls to the else branch.
            if ("com.brirevan.sync.heartbeat_success".equals(action) && reportTask != null) {
                if (!DebugSwitch.ON) {
                    // Example: a run at 10:00 and a heartbeat at 10:40 gives 40 minutes, which is
                    // under 60, so the heartbeat is skipped and the task stays pending. A
                    // heartbeat at 11:01 runs it. DebugSwitch.ON bypasses this check.
                    if (System.currentTimeMillis() - taskExecuteTime < REPORT_INTERVAL) {
                        com.brirevan.log.LogUtil.w(TAG, "bigdata report task triggered by successful heartbeat must be once in 60 minutes");
                        return;
                    }
                }
                // The wake lock is held for the run, and finally releases it even if run throws.
                // In that case taskExecuteTime is already updated but reportTask is not cleared,
                // so the retry waits another hour.
                WakelockManager.acquireDefault(context);
                try {
                    com.brirevan.log.LogUtil.d(TAG, "start execute bigdata report task");
                    taskExecuteTime = System.currentTimeMillis();
                    reportTask.run();
                    reportTask = null;
                } finally {
                    WakelockManager.releaseDefault();
                }
            } else {
                com.brirevan.log.LogUtil.d(TAG, "bigdata reportTask is null");
            }
        }
    }

    /**
     * A delay in minutes, 0 to 59, drawn once when the provider is created. Mode-3 checks return
     * early until this much time has passed since boot.
     */
    private int bootUpRandomTime;
    @Override
    public boolean onCreate() {
        com.brirevan.log.LogUtil.d(TAG, "bigdata content provider onCreate");
        final String authority = UriUtils.getAuthority();
        mUriMatcher.addURI(authority, "userbehavior", 1);
        mUriMatcher.addURI(authority, "userbehavior/#", 2);
        SqlDatabaseManager.getInstance().init(getContext(), true, false);
        BigDataDatabaseHelper.getInstance().createDatabase(getContext());
        Random random = new Random();
        // nextInt(60) yields 0 to 59, and judgeIsReport multiplies it by 60 * 1000 to get
        // milliseconds.
        bootUpRandomTime = random.nextInt(60);
        if(Constants.isDebug){
            com.brirevan.log.LogUtil.i(TAG, "开机随机上报时间：" + bootUpRandomTime + "分钟");
        }
        return true;
    }

    /**
     * 上报数据到大数据模块。
     *
     * @param values 要插入的数据。
     */
    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        // rowId stays 0 when the record is filtered or the insert fails, so the returned URI ends
        // in /0. On success it ends in /1, which is not the real row id.
        boolean hasInserted = false;
        long rowId = 0;
        // Only the presence of a key is checked, so any non-null value, true or false, filters the
        // record out.
        Map<String, Boolean>  filterFunctionMap = ConfigAgent.getBehaviorConfig().collectFilterConfig.getFilterFunctionItemMap();
        String toBeFilterMapKey = getToBeFilterMapKey(values);

        if (filterFunctionMap.get(toBeFilterMapKey) != null){
            com.brirevan.log.LogUtil.w(TAG, "insert() 被过滤掉的埋点记录为：toBeSearchMapKey = " + toBeFilterMapKey + "，埋点信息为：" + values);
        }else if (isFunctionNameEmpty(values)){
            com.brirevan.log.LogUtil.w(TAG, "insert() 因为functionName为空，被过滤掉的埋点记录为：" + values);
        } else {
            hasInserted = ReportDao.getInstance().insert(values);
            if (hasInserted){
                printInfoWhenInstet(values);
                rowId = 1;
                // Throttle: for example, inserts 10 s and 25 s after the last check do nothing,
                // and one at 31 s runs the check and resets the timer. Throttled inserts do not
                // move the timer.
                if((Math.abs(SystemClock.elapsedRealtime() - lastNotifyTime) >= NOTIFY_INTERVAL)){
                    lastNotifyTime = SystemClock.elapsedRealtime();
                    judgeIsReport();
                }
            }
        }
        return ContentUris.withAppendedId(uri, rowId);
    }

    /**
     * 判断埋点数据的functionName值是否为空字符串。
     * <p>
     *     此处为容错机制，因为外部传进来的functionName理论上不能为空串，否则无法对埋点数据做过滤判断，也因此外部传进来的原始埋点信息没有
     *     functionName值为空串的话，此处不必做拦截；但是若外部传进来的原始埋点信息有functionName为空串的内容，此处需要拦截掉。
     * </p>
     *
     * @param values 埋点信息
     */
    private boolean isFunctionNameEmpty(ContentValues values) {
        // getAsString returns null when the key is absent, so a missing functionName reaches
        // StringUtils.isEmpty as null.
        return StringUtils.isEmpty(values.getAsString("functionName"));
    }

    /**
     * 拼接出用于搜索过滤配置中的埋点包名+功能点名Map信息的key字符串值。
     */
    @NonNull
    private String getToBeFilterMapKey(ContentValues values) {
        String functionName = values.getAsString("functionName");
        String packageName = values.getAsString("packageName");
        // String concatenation turns a missing value into the text "null", so package com.a with
        // no functionName gives the key "com.a+null".
        return packageName + "+" + functionName;
    }

    @Override
    public int bulkInsert(@NonNull Uri uri, @NonNull ContentValues[] values) {
        com.brirevan.log.LogUtil.d(TAG, "bulkInsert() 过滤之前的埋点记录 个数为:" + values.length);
        Map<String, Boolean>  filterFunctionItemMap = ConfigAgent.getBehaviorConfig().collectFilterConfig.getFilterFunctionItemMap();

        List<ContentValues> filterValuesList= new ArrayList<ContentValues>();
        // Each record goes through the same two filters as insert, in the same order: the config
        // key first, then the empty functionName.
        for (int i = 0; i < values.length; i++){
            ContentValues contentValues = values[i];
            String toBeFilterMapKey = getToBeFilterMapKey(contentValues);
            if (filterFunctionItemMap.get(toBeFilterMapKey) != null){
                com.brirevan.log.LogUtil.w(TAG, "bulkInsert() 被过滤掉的埋点记录为：toBeSearchMapKey = " + toBeFilterMapKey + "，埋点信息为：" + contentValues);
                continue;
            } else if (isFunctionNameEmpty(contentValues)){
                com.brirevan.log.LogUtil.w(TAG, "bulkInsert() 因为functionName为空，被过滤掉的埋点记录为：" + contentValues);
                continue;
            }
            filterValuesList.add(contentValues);
        }

        int insertNum = 0;

        int filterValuesListSize = filterValuesList.size();
        ContentValues[] filterValues = filterValuesList.toArray(new ContentValues[filterValuesListSize]);
        com.brirevan.log.LogUtil.d(TAG, "bulkInsert() 过滤掉之后的埋点记录 个数为:" + filterValuesListSize);
        // The count is all or nothing and excludes filtered records. For example, 10 given with 3
        // filtered gives 7 on success and 0 on failure.
        if (ReportDao.getInstance().bulkInsert(filterValues)) {
            insertNum = filterValues.length;
            printInfoWhenBulkInsert(filterValues);

            // This uses the same 30 s throttle as insert and shares the static timer with it.
            if((Math.abs(SystemClock.elapsedRealtime() - lastNotifyTime) >= NOTIFY_INTERVAL)){
                lastNotifyTime = SystemClock.elapsedRealtime();
                judgeIsReport();
            }
        }
        return insertNum;
    }

    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        int retNum = 0;
        com.brirevan.log.LogUtil.i(TAG, "delete uri:"+uri);
        String path = uri.getPath();
        // For example, "/userbehavior/x" gives "/x"; the value is only used in the log.
        String urlMatch = path.substring(path.lastIndexOf("/"));
        // The table is cleared only when both selection and selectionArgs are null, and any other
        // call deletes nothing. The result is 1 or 0, not a row count.
        if (selection == null && selectionArgs == null) {
            boolean isDeleteReportData = ReportDao.getInstance().clearData();
            retNum = isDeleteReportData ? 1 : 0;
            com.brirevan.log.LogUtil.i(TAG, "clear bigdata database "+urlMatch +":" + isDeleteReportData);
        }
        return retNum;
    }

    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(@NonNull Uri uri) {
        // The last path segment picks an action, and every call returns the same MIME type
        // whatever the path. For example, ".../userbehavior/app_exit" gives "/app_exit" and calls
        // doReport(5, ...).
        String path = uri.getPath();
        String urlMatch = path.substring(path.lastIndexOf("/"));
        switch (urlMatch) {
            case "/real_time":
                ReportAgent.doReportRealTime();
                break;
            case "/app_launch":
                ReportAgent.doReport(6, ReportCondition.getMaxUploadCount());
                break;
            case "/app_exit":
                ReportAgent.doReport(5, ReportCondition.getMaxUploadCount());
                break;
            case "/query_data":
                queryData();
                break;
            case "/report_data":
                reportData();
                break;
            default:
                break;
        }
        return "vnd.android.cursor.item/hb.android.userbehavior";
    }

    private void queryData() {
        // A new thread does the full-table read so the getType caller is not blocked. It logs the
        // count, then each record with its index, then the elapsed milliseconds.
        new Thread() {
            @Override
            public void run() {
                long start = System.currentTimeMillis();
                com.brirevan.log.LogUtil.i(TAG, "database count:" + ReportDao.getInstance().getCount());
                List<DbRecord> dbRecordList = ReportDao.getInstance().queryAll();
                if (dbRecordList == null || dbRecordList.isEmpty()) {
                    return;
                }
                int pos = 0;
                for (DbRecord dbRecord : dbRecordList) {
                    com.brirevan.log.LogUtil.i(TAG, "[" + pos++ + "]:" + dbRecord);
                }
                com.brirevan.log.LogUtil.i(TAG, "spent time:" + (System.currentTimeMillis() - start));

            }
        }.start();
    }

    private void reportData() {
        // Forces a report with whatever mode is currently configured, without the interval or boot
        // checks of judgeIsReport.
        ReportAgent.notifyReport(ReportCondition.getReportModeType());
    }

    private void printInfoWhenInstet(ContentValues values){
        // Logging and the extra getCount query happen only when DebugSwitch.ON is set.
        if (DebugSwitch.ON) {
            com.brirevan.log.LogUtil.i(TAG, "bigdata insert successfully:" + values);
            com.brirevan.log.LogUtil.i(TAG, "bigdata db count:" + ReportDao.getInstance().getCount());
        }
    }

    private void printInfoWhenBulkInsert(ContentValues[] values){
        if (DebugSwitch.ON) {
            for (int i = 0, length = values.length; i < length; i++) {
                com.brirevan.log.LogUtil.i(TAG, "bigdata bulkInsert successfully:" + values[i]);
            }
            com.brirevan.log.LogUtil.i(TAG, "bigdata db count:" + ReportDao.getInstance().getCount());
        }
    }

    /**
     * reportTask is shared with HeartbeatSuccessReceiver, which runs and clears it. The lock is an
     * instance field and serializes only judgeIsReport calls on this provider; onReceive touches
     * reportTask without it.
     */
    private static Runnable reportTask;
    private final Object lock = new Object();
    private void judgeIsReport() {
        synchronized (lock) {
            // Modes other than 1 and 3 do nothing.
            int notifyType = ReportCondition.getReportModeType();
            switch (notifyType) {
                case 1:
                    long lastReportTime = ReportCondition.getLastReportPeriodTime();
                    // Periodicity is in seconds. For example, 3600 with the last report 2 h ago
                    // gives 7,200,000 > 3,600,000, so a report is sent; an exact equal does not
                    // trigger one.
                    long periodTime = ReportCondition.getReportPeriodicity() * 1000L;
                    long currentTime = System.currentTimeMillis();
                    if (Math.abs(currentTime - lastReportTime) > periodTime) {
                        UploadCollector.recordWhenUploadTrigger("周期上报", notifyType);
                        ReportAgent.notifyReport(notifyType);
                    }
                    break;
                case 3:
                    // Both receivers are registered before the boot-delay check, so they are
                    // active even when this check returns early.
                    heartbeatSuccessReceiver.regist(getContext());
                    //监听到心跳成功广播之后，可以报一次，之后的上报周期由心跳控制
                    systemEventReceiver.regist(getContext());
                    // Example: bootUpRandomTime 20 gives 1,200,000 ms, so a check 15 minutes after
                    // boot returns without creating a task. The largest value, 59 * 60000 =
                    // 3,540,000, fits in an int.
                    if(SystemClock.elapsedRealtime() < bootUpRandomTime * 60 * 1000 && !DebugSwitch.ON){
                        com.brirevan.log.LogUtil.d(TAG, "device boot time is less than " + bootUpRandomTime * 60 * 1000);
                        return;
                    }
                    // At most one task is pending at a time; later checks leave an existing task
                    // in place instead of replacing it.
                    if (reportTask != null) {
                        com.brirevan.log.LogUtil.d(TAG, "bigdata report task is not null,abort this report notification");

                    } else {
                        com.brirevan.log.LogUtil.d(TAG, "init bigdata report task");
                        // The Runnable captures notifyType (3 here); the heartbeat receiver runs
                        // it later to record the trigger and request the upload.
                        reportTask = new Runnable() {
                            @Override
                            public void run() {
                                String desc = "上报频率为一个小时一次的定量模式上报";
                                UploadCollector.recordWhenUploadTrigger(desc, notifyType);
                                ReportAgent.notifyReport(notifyType);
                            }
                        };
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
