/*
 * Runs the upload loop on a worker thread. Each intent carries a round number, a round limit, a
 * batch size and a tag. A round reads that many unreported rows, sends them with ReportTask,
 * deletes them on success and queues the next round by starting the service again. ReportHandler
 * emits the started, next and finished events through UploadCollector and releases the upload wake
 * lock when a chain ends. Sent rows that could not be deleted are kept in a static list and
 * retried before the next query, and the next batch size follows how long the last send took.
 */
package com.brirevan.bigdata.report.upload;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.brirevan.bigdata.collector.utils.MainHandlerUtil;
import com.brirevan.bigdata.common.utils.SharedPrefUtils;
import com.brirevan.bigdata.report.ReportAgent;
import com.brirevan.bigdata.report.config.ConfigAgent;
import com.brirevan.bigdata.report.db.DbRecord;
import com.brirevan.bigdata.report.db.ReportDao;
import com.brirevan.bigdata.report.upload.task.ReportTask;
import com.brirevan.bigdata.report.util.ReportCondition;
import com.brirevan.log.LogUtil;

import java.io.IOException;
import java.util.List;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
* description：处理上报逻辑的service
*/
public class ReportIntentService extends IntentService {
    private static final String TAG = "ReportIntentService";

    /**
     * These extra keys are read in onHandleIntent and written by ReportHandler.next. When an extra
     * is missing, onHandleIntent falls back to 0 rounds done, ReportCondition's maximum and a
     * batch of 100 rows.
     */
    public static final String MAX_UPLOAD_COUNT = "max_upload_count";

    public static final String DATA_COUNT = "data_count";

    public static final String UPLOAD_COUNT = "upload_count";

    public static final String UPLOAD_TAG = "upload_tag";

    /**
     * Created once per service instance in onCreate, so its started flag lives only as long as
     * this instance.
     */
    private ReportHandler reportHandler;

    // 上次删除失败的记录，下次上报前重试删除
    private static List<DbRecord> cacheList;

    /**
     * The name is handed to IntentService, which uses it for its worker thread.
     */
    public ReportIntentService() {
        super("ReportIntentService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.d(TAG, "ReportIntentService.onCreate");

        if (reportHandler == null) {
            reportHandler = new ReportHandler();
        }
    }

    /**
     * IntentService calls this on its single worker thread, one intent at a time. Rounds queued by
     * ReportHandler.next therefore run only after the current call returns.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        LogUtil.d(TAG, "ReportIntentService.onHandleIntent");

        if (intent == null) {
            LogUtil.e(TAG, "intent is null");
            return;
        }

        LogUtil.i(TAG, "bigdata report service 开始执行");


        // 上报模式 6 时先等待 2 秒
        int reportType = ReportCondition.getReportModeType();
        if (reportType == 6) {
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                // An interrupt only cuts the wait short; the upload still goes ahead.
                LogUtil.e(e);
            }
        }

        // Taken after the mode-6 pause, so the logged time covers the wake lock, the start record
        // and the round, but not the 2 s wait.
        long start = SystemClock.elapsedRealtime();

        String uploadToken = intent.getStringExtra(UPLOAD_TAG);//上传tag
        int uploadCount = intent.getIntExtra(UPLOAD_COUNT, 0);//已上传次数
        int maxUploadCount = intent.getIntExtra(MAX_UPLOAD_COUNT, ReportCondition.getMaxUploadCount());//最大上传次数
        int dataCount = intent.getIntExtra(DATA_COUNT, 100);//本次上报数据条数

        // 申请 wake_lock
        WakelockManager.acquireForUpload(getApplicationContext());

        // 记录上报开始
        reportHandler.start(uploadToken, reportType);

        // Any exception thrown out of a round is logged, and the wake lock is released here
        // because ReportHandler.finish may not have been reached on that path.
        try {
            upload(uploadToken, uploadCount, maxUploadCount, dataCount);
        } catch (Exception e) {
            LogUtil.e(
                    "bigdata unknown exception happened when upload:" + e.toString()
            );
            // 释放 wake_lock
            WakelockManager.releaseForUpload();
        }

        long end = SystemClock.elapsedRealtime();

        LogUtil.i("bigdata report service spent time [" + (end - start) + "] ms");

    }


    /**
    * 从数据库中查出待上报数据并上报，成功后删除已上报数据并开始下一轮上报。
     *
     * @param uploadToken 上传数据标记
     * @param uploadCount 上传次数
     * @param maxUploadCount 最大上传次数
     * @param dataCount 本次上传条数
    */
    private void upload(String uploadToken, int uploadCount, int maxUploadCount, int dataCount) {
        LogUtil.i("bigdata uploadTag:" + uploadToken + ",upload count:" + uploadCount + ",maxUploadCount:"
                +maxUploadCount+ ",dataCount:" + dataCount);

        // 上报次数达到上限，结束本轮上报
        if (uploadCount >= maxUploadCount) {
            LogUtil.w("bigdata upload count is larger than " + maxUploadCount);
            reportHandler.finish("bigdata upload count is larger than 10");
            return;
        }

        // 已停止上报，直接结束
        if (ReportAgent.isStopReport()) {
            LogUtil.w("bigdata stopReport was true,do not upload data");
            reportHandler.finish("bigdata stopReport was true,do not upload data");
            return;
        }

        long start = SystemClock.elapsedRealtime();

        // Rows sent in an earlier round but not deleted are removed first, before the next batch
        // is read from the table.
        tryDelete();

        long sTime = SystemClock.elapsedRealtime();

        LogUtil.i("bigdata delete data spent time [" + (sTime - start) + "] ms");

        // Reads at most dataCount rows still marked as not reported. dataCount is 100 unless the
        // intent carries a value set by computeNextDataCount in the previous round.
        List<DbRecord> list = ReportDao.getInstance().queryReportByStatus(
                DbRecord.STATUS_NOT_REPORTED, dataCount);

        long eTime = SystemClock.elapsedRealtime();

        LogUtil.i("bigdata query data spent time [" + (eTime - sTime) + "] ms");

        // A null or an empty result ends the chain through finish, which also releases the wake
        // lock.
        if (list==null || list.isEmpty()) {
            LogUtil.d(TAG, "bigdata获取到的上报数据为0");
            reportHandler.finish("bigdata获取到的上报数据为0");
            return;
        }

        int size = list.size();
        // This threshold matches the 100-row check in ReportHandler.next. For example, a query
        // returning 99 rows finishes the chain without sending anything.
        if (size < 100L) {
            // 数据条数少于 100 时不上报
            LogUtil.d(TAG, "bigdata获取到的上报数据条数过少:" + size);
            reportHandler.finish("bigdata获取到的上报数据条数过少:" + size);
            return;
        }
        // The response decides the branch. A null response and an unsuccessful one both finish the
        // chain and record a failure, and their rows are left in the table for a later chain.
        ReportTask reportTask = new ReportTask(getApplicationContext());
        ReportTask.ReportResponse reportResponse = reportTask.startReport(list);


        if (reportResponse == null) {
            reportHandler.finish("bigdata reportResponse is null");
            String msg = "bigdata reportResponse is null";
            onReportFailed(msg, list);
            return;
        }

        if (reportResponse.isSuccessful()) {//服务端是否接收
            long end = SystemClock.elapsedRealtime();

            LogUtil.i("bigdata report data spent time [" + (end - eTime) + "] ms");

            printResponseInfo(reportResponse.getResponse());

            // getTime() becomes the cost, which is both recorded in the success event and used to
            // pick the next batch size.
            onReportSuccessful(list, reportResponse.getTime(), uploadCount, maxUploadCount, dataCount);

        } else {
            String msg = "bigdata report failed:" + reportResponse.getError();

            reportHandler.finish(msg);

            onReportFailed(msg, list);
        }

    }

    /**
     * 重试删除上次删除失败的数据
     */
    private void tryDelete() {
        // Each cached row is deleted on its own and the successes are counted. The cache is
        // cleared afterwards whatever the result, so each row gets one retry. The list is static,
        // so it is shared across service instances while the process lives.
        if (cacheList != null && cacheList.size() > 0) {
            int sCount = 0;
            for (DbRecord record : cacheList) {
                boolean result = ReportDao.getInstance().deleteById(record);
                if (result) {
                    sCount += 1;
                }
            }

            LogUtil.i(
                    "bigdata last delete failed size:" + cacheList.size() + ",try delete successful count:" + sCount
            );

            UploadCollector.recordWhenDeleteBeforeUpload(cacheList.size(), sCount);

            cacheList.clear();
        }
    }

    /**
    * 上报成功后调用的方法。删除数据库中已上报的数据，记录上报时间并开始下一轮上报；删除失败时缓存本次列表
     *
     * @param list 本次上报列表
     * @param cost 本次上报耗费时间
     * @param uploadCount 上传次数
     * @param maxUploadCount 最大上传次数
     * @param nextDataCount 本次上传数量
     *
    */
    private void onReportSuccessful(List<DbRecord> list, long cost, int uploadCount, int maxUploadCount,
            int nextDataCount) {
        // Times the bulk delete together with the bookkeeping that follows, including the count
        // query and queueing the next round.
        long s = SystemClock.elapsedRealtime();

        boolean deleteResult = ReportDao.getInstance().bulkDelete(list);//删除数据库上报过的数据
        if (deleteResult) {//删除成功
            // The count is read after the delete, so it is the number of rows left for later
            // rounds.
            long c = ReportDao.getInstance().getCount();
            UploadCollector.recordWhenUploadSuccess(cost, list.size(), uploadCount, nextDataCount, c);
            LogUtil.i(TAG, "bigdata数据成功上报 [" + list.size() + "] 条," +
                            "还剩下 [" + c + "] 条未上报"
            );

            //记录上次上报时间
            SharedPrefUtils.getInstance().saveKeyLongValue("last_quantity_time",
                    System.currentTimeMillis());

            // 数据上报成功提示开关
            if (ConfigAgent.getReportConfig().isReportTip) {
                MainHandlerUtil.post(new Runnable() {
                    @Override
                    public void run() {
                        reportSuccussTip();
                    }
                });
            }

            // The new size only reaches the next intent. For example, a send costing 300 ms after
            // a 100-row batch gives 200 rows for the next round.
            int nDataCount = computeNextDataCount(cost, nextDataCount);
            // 增加一次起服务方式，进行下一轮上报
            reportHandler.next(uploadCount + 1, maxUploadCount, nDataCount);

        } else {
            // The sent batch is kept for tryDelete; tryDelete already cleared any earlier cache at
            // the start of this round. The chain then ends, so the retry happens at the start of
            // the next chain.
            cacheList = list;
            long c = ReportDao.getInstance().getCount();
            UploadCollector.recordWhenUploadSuccessButDeleteFromDbFailed(
                    cost,
                    list.size(),
                    uploadCount,
                    nextDataCount,
                    c
            );//如果删除失败
            LogUtil.e("bigdata upload data successfully but bulkDelete data from db failed");
            reportHandler.finish("bigdata upload data successfully but bulkDelete data from db failed");
        }

        long e = SystemClock.elapsedRealtime();

        LogUtil.i("bigdata delete uploaded data spent time [" + (e - s) + "] ms");

    }

    /**
    * 上报失败回调
     *
     * @param msg 失败原因
     * @param list 本次上传的数据
    */
    private void onReportFailed(String msg, List<DbRecord> list) {
        // Only logs and records the event. upload has already called ReportHandler.finish before
        // this, and the rows stay in the table.
        LogUtil.e("bigdata report data failed,data size:" + list.size());

        UploadCollector.recordWhenUploadFailed(msg, list.size());
    }

    /**
     * 根据本次上报耗时调整下次上报的数据条数：
     * 耗时 (0, 500] 翻倍，最多 1000；
     * 耗时 (500, 5000] 加 100，最多 500；
     * 耗时不少于 10000 减半，最少 50；
     * 其余情况不变。
     *
     * @param cost 本次上报费时
     * @param nextDataCount 本次上报数量
     *
     * @return 数据条数
    * */
    private int computeNextDataCount(long cost, int nextDataCount) {
        // Examples: 300 ms with 600 rows gives 1200, capped to 1000. 2000 ms with 450 gives 550,
        // capped to 500, and with 600 gives 700, capped to 500, so this band can also lower a
        // large batch. 7000 ms or 0 ms keeps the size. 12000 ms with 80 gives 40, raised to 50.
        int nDataCount = nextDataCount;
        if (cost > 0 && cost <= 500) {
            nDataCount = nextDataCount * 2;
            if (nDataCount > 1000) {
                nDataCount = 1000;
            }

        } else if (cost > 500 && cost <= 5000) {
            nDataCount = nextDataCount + 100;
            if (nDataCount > 500) {
                nDataCount = 500;
            }
        } else if (cost >= 10000) {
            nDataCount = nextDataCount / 2;
            if (nDataCount < 50) {
                nDataCount = 50;
            }
        }

        LogUtil.i("upload task spent time [" + cost + "] ms,next data count is:" + nDataCount);

        return nDataCount;
    }

    /**
    * 打印上报请求成功后响应的结果
     *
     * @param response 响应结果
    */
    private void printResponseInfo(Response response) {
        // Only successful HTTP responses are logged. body.string() reads the whole body, and the
        // finally block closes it whether or not reading threw.
        if (response == null) {
            return;
        }

        if (response.isSuccessful()) {
            ResponseBody body = null;
            try {
                body = response.body();
                if (body != null) {

                    LogUtil.i("bigdata upload response:" + body.string());
                }
            } catch (IOException e) {
                LogUtil.e(e);
            } finally {
                if (body != null) {
                    body.close();
                }
            }
        }
    }

    // 上报成功提示
    public void reportSuccussTip() {
        // The fixed notification id 1 means each later success replaces the earlier notice rather
        // than adding another.
        String title = "上报成功";
        NotificationManager notificationManager = (NotificationManager) getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder;
        builder = new NotificationCompat.Builder(this);
        builder.setTicker(title);
        builder.setSmallIcon(android.R.drawable.sym_def_app_icon);
        builder.setContentTitle(title);
        builder.setContentText("大数据已上报成功");
        // 设置这个标志当用户单击面板就可以让通知将自动取消
        builder.setAutoCancel(true);
        if (notificationManager != null) {
            notificationManager.notify(1, builder.build());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.d(TAG, "ReportIntentService.onDestroy");
    }

    /**
     * Bookkeeping for one upload chain. start records once while started is false, finish clears
     * the flag and releases the wake lock, and next either queues another round or calls finish.
     */
    class ReportHandler {
        /**
         * next() does not reset this flag. When the following round is handled by this same
         * instance, start() returns early and no second started event is recorded; a new instance
         * begins with false.
         */
        private boolean started;

        /**
         * 开始上报
         *
         * @param uploadToken 上传标记
         * @param reportType 上报类型
         */
        void start(String uploadToken, int reportType) {
            if (started) {
                return;
            }

            started = true;
            String token = uploadToken;
            // A null or empty tag is recorded as default_upload_tag.
            if (TextUtils.isEmpty(uploadToken)) {
                token = "default_upload_tag";
            }
            // Called after acquireForUpload in onHandleIntent, so the held flag reflects the lock
            // just requested.
            UploadCollector.recordWhenUploadStarted(
                    token,
                    reportType,
                    WakelockManager.isUploadWakeHeld()
            );
        }

        /**
         * 结束上传
         *
         * @param msg 信息
         */
        void finish(String msg) {
            // Reached on every ending path of upload and from next when too few rows remain. The
            // wake lock state is read after releaseForUpload, so the event records the state after
            // release.
            started = false;

            // 释放 wake_lock
            WakelockManager.releaseForUpload();
            UploadCollector.recordWhenUploadFinished(
                    msg,
                    WakelockManager.isUploadWakeHeld(),
                    WakelockManager.getUploadWakelockHeldTime()
            );

            LogUtil.i(
                    "bigdata report finished,reason:" + msg +
                            ",held time:" + WakelockManager.getUploadAllHeldTime()
            );

        }

        /**
         * 下次上报
         * 数据库剩余数据不少于 100 条时重新启动服务进行下一轮上报，否则结束上报
         *
         * @param uploadCount 上传次数
         * @param maxUploadCount 最大上传次数
         * @param nextDataCount 下次上传数量
         */
        void next(int uploadCount, int maxUploadCount, int nextDataCount) {
            // The count is taken after this round's delete. For example, 150 rows left queues
            // another round, while 99 ends the chain. On the queue path the wake lock is not
            // released and stays held into the next round.
            long c = ReportDao.getInstance().getCount();
            if (c >= 100) {
                UploadCollector.recordWhenUploadNext(
                        "next_upload",
                        uploadCount,
                        nextDataCount,
                        WakelockManager.isUploadWakeHeld(),
                        WakelockManager.getUploadWakelockHeldTime()
                );
                final Intent intent = new Intent(
                        getApplicationContext(),
                        ReportIntentService.class
                );

                intent.putExtra(UPLOAD_COUNT, uploadCount);
                intent.putExtra(MAX_UPLOAD_COUNT, maxUploadCount);
                intent.putExtra(DATA_COUNT, nextDataCount);
                intent.putExtra(UPLOAD_TAG, "next_upload");

                // The intent is queued to this IntentService and handled after the current
                // onHandleIntent returns, tagged next_upload.
                startService(intent);
                LogUtil.d("bigdata start next report service");

            } else {
                String msg = "bigdata do not start next report,upload data count is less than 100," +
                        "current count is:" + c;
                finish(msg);
                LogUtil.i(msg);
            }
        }


    }

}
