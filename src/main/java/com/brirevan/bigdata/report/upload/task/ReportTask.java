/*
 * Turns a batch of database records into one uploaded report. startReport stamps the report time,
 * and doUpload then does the work in order. It encodes the records as Base64 JSON lines and writes
 * them to a local file. It packs that file into a password-protected zip named by the current time
 * and posts the zip synchronously through UploadExecutor. Whatever the outcome, doAfterUpload then
 * deletes the data file and every numeric zip in the working directory. The result is returned as
 * a ReportResponse holding the HTTP response or the error, and the caller must close it.
 */
package com.brirevan.bigdata.report.upload.task;

import android.content.Context;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.brirevan.bigdata.common.constants.Constants;
import com.brirevan.bigdata.common.utils.FileUtils;
import com.brirevan.bigdata.report.config.ConfigAgent;
import com.brirevan.bigdata.report.db.DbRecord;
import com.brirevan.bigdata.report.upload.UploadExecutor;
import com.brirevan.bigdata.report.util.Base64Utils;
import com.brirevan.bigdata.report.util.ObjectUtils;
import com.brirevan.bigdata.report.util.ReportCondition;
import com.brirevan.bigdata.report.util.ZipUtils;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

public class ReportTask {
    private static final String TAG = "ReportTask";

    private Context mContext = null;


    private static final String FILE_NAME = "behaviorReport";
    private static final String DIR_FILE = "UserBehavior";

    private static final String PASSWORD = "ZIP_PASSWORD_PLACEHOLDER";

    /**
     * Only the application context is kept, so the task does not depend on the lifetime of the
     * caller's component.
     */
    public ReportTask(@NonNull Context context) {
        this.mContext = ObjectUtils.requireNonNull(context).getApplicationContext();
    }

    /**
     * Blocks the calling thread for the whole upload. An empty list returns null rather than a
     * ReportResponse, so callers must check for null. Otherwise the last report period time is
     * stamped with wall-clock time before uploading, even if the upload later fails.
     */
    public ReportResponse startReport(List<DbRecord> reportRecords) {
        LogUtil.i("bigdata start report");
        if (mContext == null) {
            LogUtil.e("REPORT_TASK_CONTEXT_NULL");
            return null;
        }
        if (reportRecords.isEmpty()) {
            LogUtil.w("bigdata no report data");
            return null;
        }
        ReportCondition.setLastReportPeriodTime(System.currentTimeMillis());

        return doUpload(reportRecords);
    }

    /**
     * Picks its directory the same way zipCompress does. It deletes only regular files named
     * exactly behaviorReport or made of digits plus .zip, such as 123.zip, which also covers zips
     * left behind by earlier runs.
     */
    private void doAfterUpload() {
        File file = mContext.getExternalFilesDir(DIR_FILE);
        if (file == null || !file.exists()) {
            file = mContext.getFilesDir();
        } else if (TextUtils.isEmpty(file.getAbsolutePath())) {
            file = mContext.getFilesDir();
        }
        File[] listFiles = file.listFiles();
        if (listFiles != null && listFiles.length > 0) {
            // Matching names are collected first and deleted in a second pass.
            List<String> filterFileList = new ArrayList<>();
            for (File fileInfo : listFiles) {
                String name = fileInfo.getName();
                if (fileInfo.isFile() && (FILE_NAME.equals(name) || name.matches("\\d+\\.zip"))) {
                    filterFileList.add(name);
                }
            }
            for (String path : filterFileList) {
                File tempFile = new File(file, path);
                if (!tempFile.delete()) {
                    LogUtil.w("bigdata删除文件:" + path + "失败");
                } else {
                    LogUtil.d(TAG, "bigdata删除文件成功，文件名称:" + path);
                }
            }
        }

    }

    /**
     * Writes the zip next to the working files so doAfterUpload can find it, and its millisecond
     * timestamp name matches the digits-plus-.zip pattern. Returns null when ZipUtils returns an
     * empty path.
     */
    private File zipCompress(Context context, String filePath) {
        File pathFile = context.getExternalFilesDir(DIR_FILE);
        if (pathFile == null || !pathFile.exists()) {
            pathFile = context.getFilesDir();
        } else if (TextUtils.isEmpty(pathFile.getAbsolutePath())) {
            pathFile = context.getFilesDir();
        }

        File originFile = new File(filePath);
        long originFileSize = originFile.length();
        if (Constants.isDebug) {
            LogUtil.i(TAG, "bigdata压缩前文件大小：" + originFileSize);
        }
        String zipFilePath = ZipUtils.zip("UTF-8", filePath, new File(pathFile,
                System.currentTimeMillis() + ".zip").getAbsolutePath(), PASSWORD);
        if (TextUtils.isEmpty(zipFilePath)) {
            return null;
        }
        long zipFileSize = new File(zipFilePath).length();
        if (Constants.isDebug) {
            LogUtil.i("bigdata此次上传数据压缩包路径=" + zipFilePath);
            LogUtil.i(TAG, "bigdata压缩后文件大小：" + zipFileSize);
            // The ratio is compressed size over original size as a percentage; for example, a
            // 200-byte zip of a 1000-byte file gives 20.0%.
            LogUtil.i(TAG, "bigdata压缩率：" + (((double) zipFileSize) / originFileSize) * 100 + "%");
        }
        return new File(zipFilePath);
    }

    @Nullable
    private File createLocalFile(Context context, String data) {
        File file = context.getExternalFilesDir(DIR_FILE);
        if (file == null) {
            file = context.getFilesDir();
        } else if (!TextUtils.isEmpty(file.getAbsolutePath())) {
            FileUtils.createDirOrExists(file);
        }
        File dataFile = new File(file, FILE_NAME);
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(dataFile);
            fos.write(data.getBytes("UTF-8"));
            fos.close();
            return dataFile;
        } catch (IOException ie) {
            LogUtil.e(ie);
        }
        return null;
    }

    /**
     * The steps run in order because each one needs the file made by the one before. If either
     * file can't be created, it returns null without contacting the server.
     */
    private ReportResponse doUpload(List<DbRecord> reportRecords) {
        LogUtil.i("bigdata report count:" + reportRecords.size());
        long jsonParseStartTime = SystemClock.elapsedRealtime();
        String uploadJsonString = toJson(reportRecords);
        File file = createLocalFile(mContext, uploadJsonString);

        if (file == null || !file.exists()) {
            LogUtil.e("REPORT_CREATE_FILE_ERROR");
            return null;
        }
        File uploadFile = zipCompress(mContext, file.getAbsolutePath());
        if (uploadFile == null || !uploadFile.exists()) {
            LogUtil.e("REPORT_CREATE_ZIP_ERROR");
            return null;
        }
        long cur = SystemClock.elapsedRealtime();
        LogUtil.i("bigdata parse json and create zip file spent time [" + (cur - jsonParseStartTime) + "] ms");
        Response response = null;
        long uploadStartTime = SystemClock.uptimeMillis();
        // The server address comes from the report config, and the connect and read timeouts are
        // 15 seconds each.
        UploadExecutor.UploadPolicyBuilder builder = new UploadExecutor.UploadPolicyBuilder()
                .setUrl(ConfigAgent.getReportConfig().netEnvironment)
                .setConnectTimeout(15 * 1000)
                .setReadTimeout(15 * 1000);
        UploadExecutor executor = builder.build();
        ReportResponse reportResponse = new ReportResponse();
        Exception exception = null;
        try {
            response = executor.uploadFile(uploadFile);
            // The early return still passes through finally. There the same ReportResponse object
            // receives the response and the duration before the caller sees it.
            if (response != null && response.isSuccessful()) {
                return reportResponse;
            }
            // A non-2xx status becomes an Exception carrying the response text. The response
            // itself is still kept, so callers can run checks such as isRequestEntityTooLarge.
            if (response == null) {
                exception = new Exception("response is null");
            } else {
                exception = new Exception(response.toString());
            }
        } catch (Exception e) {
            exception = e;
            LogUtil.e(e);
        } finally {
            long uploadEndTime = SystemClock.uptimeMillis();
            LogUtil.i(TAG, "bigdata上传用时:" + (uploadEndTime - uploadStartTime) + "ms");
            // Cleanup runs on every outcome, so the data file and the zip are removed even after a
            // failed upload.
            doAfterUpload();
            if (exception == null) {
                reportResponse.success(response, uploadEndTime - uploadStartTime);
            } else {
                reportResponse.fail(exception);
                reportResponse.response = response;
            }
        }
        return reportResponse;
    }


    /**
     * Produces one Base64 line per record, each ending in CRLF, so two records give two lines and
     * an empty list gives an empty string. Tabs in the trig value are replaced with /r on the
     * caller's own record objects before serialisation.
     */
    public static String toJson(List<DbRecord> recordList) {
        StringBuilder builder;
        builder = new StringBuilder();
        if (recordList.isEmpty()) {
            return builder.toString();
        } else {
            for (DbRecord dbRecord : recordList) {
                if (!TextUtils.isEmpty(dbRecord.getTrigValue())) {
                    dbRecord.setTrigValue(dbRecord.getTrigValue().replace("\t", "/r"));
                }
                builder.append(dataEncode(JSONUtil.toJSON(dbRecord)));
                builder.append("\r\n");
            }
            if (Constants.isDebug) {
                LogUtil.i("bigdata生成JOSN数量：" + recordList.size());
            }

            return builder.toString();
        }
    }

    /**
     * 将数据按UTF-8编码为Base64字符串
     */
    private static String dataEncode(String string) {
        // Both empty input and an encoding failure yield an empty string, which still becomes a
        // blank CRLF-terminated line in toJson.
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        try {
            return Base64Utils.encodeToString(string.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            LogUtil.e(e);
        }

        return "";

    }

    /**
     * Inner class bound to a ReportTask instance. time is set only on success and error only on
     * failure. The held Response must be released through close().
     */
    public class ReportResponse {
        Response response;
        Exception error;
        long time;

        void success(Response response, long time) {
            this.response = response;
            this.time = time;
        }

        void fail(Exception error) {
            this.error = error;
        }

        public boolean isSuccessful() {
            return response != null && response.isSuccessful();
        }

        /**
         * 413 is the HTTP status a server returns when it refuses a request body as too large.
         */
        public boolean isRequestEntityTooLarge() {
            return response != null && response.code() == 413;
        }

        public Exception getError() {
            return error;
        }

        public Response getResponse() {
            return response;
        }

        public long getTime() {
            return time;
        }

        public void close() {
            if (response != null) {
                response.close();
            }
        }

        @Override
        public String toString() {
            // On success it shows the response. Otherwise it shows the stored error, which covers
            // both exceptions and non-2xx statuses.
            if (isSuccessful()) {
                return response.toString();
            }
            return error == null ? "error info is null" : error.toString();
        }
    }
}
