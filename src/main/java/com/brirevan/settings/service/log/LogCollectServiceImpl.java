/*
 * Decides from a log strategy whether to zip recent log files, upload them through ICloudApi and
 * report the result to the server. initLogCollect first applies any strategy stored for the
 * current account, then either fetches a fresh strategy from the server or clears the stored ones.
 * A strategy pushed as JSON to dealUploadStrategy is parsed, saved and applied on an io thread.
 * Applying runs isUploadAllowed, then a network check, then startUploadLog, which builds the zip
 * in getUploadLogFile and hands it to uploadFile. The methods share the properties file, the
 * strategy DAO rows per account, and the "last_log_upload_time" value that gates interval uploads.
 */
package com.brirevan.settings.service.log;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.api.ICloudApi;
import com.brirevan.common.api.ModuleSwitchApi;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.shared.SharedTool;
import com.brirevan.common.util.DateFormatUtil;
import com.brirevan.common.util.FileUtil;
import com.brirevan.common.util.NetworkUtil;
import com.brirevan.component.api.icloud.callback.OnUpLoadListener;
import com.brirevan.component.api.icloud.callback.OnUpLoadTokenListener;
import com.brirevan.component.api.moduleswitch.bean.ModuleSwitch;
import com.brirevan.component.api.settings.bean.log.LogStrategy;
import com.brirevan.data.common.util.FileUtils;
import com.brirevan.data.common.util.ZipUtils;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.http.HttpDataTool;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.log.LogUtil;
import com.brirevan.settings.R;
import com.brirevan.settings.bean.log.LogStrategyParam;
import com.brirevan.settings.bean.log.LogUploadParam;
import com.brirevan.settings.dao.LogStrategyDao;
import com.brirevan.settings.net.log.LogCollectHttpServiceProxy;
import com.brirevan.settings.util.PropertiesUtil;
import com.brirevan.watch.util.JSONUtil;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class LogCollectServiceImpl implements LogCollectService {
    private Context context;
    private LogCollectHttpServiceProxy httpProxy;
    private LogStrategyDao strategyDao;

    /**
     * Keeps the application context and builds the HTTP proxy and the DAO from it.
     */
    public LogCollectServiceImpl(Context applicationContext) {
        this.context = applicationContext.getApplicationContext();
        httpProxy = new LogCollectHttpServiceProxy(context);
        strategyDao = new LogStrategyDao(context);
    }

    /**
     * Used both to report a real upload (key set, remark null) and, through reportUploadRemark, to
     * report why nothing was uploaded (empty key, remark text). Without a current account id no
     * request is sent.
     */
    @Override
    public void notifyUploadLogSuccess(final String key, final String remark) {
        String accountId = AccountInfoApi.getCurrentMobileId(context);
        if (TextUtils.isEmpty(accountId)) {
            return;
        }
        LogUploadParam param = new LogUploadParam();
        param.setAccountId(accountId);
        param.setKey(key);
        param.setAppPackage(context.getPackageName());
        param.setMachineId(HttpDataTool.getInstance(context).getMachineId());
        param.setRemark(remark);
        httpProxy.notifyUploadSuccess(param).subscribe(new HttpSubscriber<Object>() {
            @Override
            public void onNext(Object o) {
                super.onNext(o);
                LogUtil.i("QRS-已通知服务器日志上传成功");
            }

            // Only delegates to the base subscriber; a failed notification is not retried.
            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                super.onHttpError(e, codeWapper);
            }
        });
    }

    @Override
    public void dealUploadStrategy(String content) {
        LogUtil.i("收到上传日志推送:" + content);
        // Because of subscribeOn, parsing, saving, applying and any upload all run on an io
        // thread, not the caller's. Empty content maps to false; a null parse result still maps to
        // true. An exception thrown inside map reaches onError, which only logs.
        Observable.just(content)
                .map(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String uploadStrategy) {
                        if (TextUtils.isEmpty(uploadStrategy)) {
                            return false;
                        }
                        List<LogStrategy> logStrategy = (List<LogStrategy>) JSONUtil.toCollection(uploadStrategy, List.class, LogStrategy.class);
                        if (logStrategy != null) {
                            LogStrategy strategy = selectStrategy(logStrategy);
                            saveStrategyConfig(strategy);
                            applyUploadStrategy(strategy);
                        }
                        return true;
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.i("上传日志失败");
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {

                    }
                });
    }

    /**
     * api跟随返回多个时，进行策略的取舍
     *
     * @param logStrategies
     * @return
     */
    private LogStrategy selectStrategy(List<LogStrategy> logStrategies) {
        // A single entry is used whatever its package. With several, only the first one whose
        // package matches this app is chosen. An empty list falls through to null.
        if (logStrategies.size() == 1) {
            return logStrategies.get(0);
        }
        for (LogStrategy strategy : logStrategies) {
            if (context.getPackageName().equals(strategy.getAppPackage())) {
                return strategy;
            }
        }
        return null;
    }

    @Override
    public void initLogCollect() {
        LogUtil.i("QRS-initLogCollectStrategy");
        // A missing switch or a display value other than 0 wipes every stored strategy.
        // checkLocalStrategy runs before this check, so a stored strategy can be applied first and
        // then cleared.
        ModuleSwitch moduleSwitch = ModuleSwitchApi.getModuleSwitchByModuleFromDB(24, context);
        checkLocalStrategy(context);
        if (moduleSwitch != null && moduleSwitch.getDisplay().equals(0)) {
            syncLogCollectStrategy(context);
        } else {
            strategyDao.clearAll();
        }
    }

    /**
     * 拉取日志采集与上传策略
     */
    private void syncLogCollectStrategy(Context context) {
        LogUtil.i("syncLogCollectStrategy");
        // Syncing only saves the strategy; it is applied on a later initLogCollect through
        // checkLocalStrategy, or when a push arrives.
        String accountId = AccountInfoApi.getCurrentMobileId(context.getApplicationContext());
        if (TextUtils.isEmpty(accountId)) {
            return;
        }

        LogStrategyParam param = new LogStrategyParam();
        param.setAccountId(accountId);
        param.setAppPackage(context.getPackageName());
        LogUtil.i("获取日志上传策略: " + param);
        httpProxy.getCollectStrategy(param)
                .subscribe(new HttpSubscriber<List<LogStrategy>>() {
                    @Override
                    public void onNext(List<LogStrategy> logStrategies) {
                        super.onNext(logStrategies);
                        if (logStrategies != null && logStrategies.size() > 0) {
                            // Takes the first entry without the package match that selectStrategy
                            // applies to pushed lists.
                            LogStrategy strategy = logStrategies.get(0);
                            LogUtil.i("收到日志采集与上传策略："+strategy.toString());
                            saveStrategyConfig(strategy);
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        LogUtil.e("get log strategy fail:" + e.getMessage());
                    }
                });
    }

    /**
     * 持久化日志采集策略
     *
     * @param strategy
     */
    private void saveStrategyConfig(LogStrategy strategy) {
        if (strategy != null) {
            // Only the logLevel and enableStatus keys are overwritten, and other keys are kept.
            // Values are stored as strings, so an enableStatus of 1 becomes "1".
            Properties properties = PropertiesUtil.loadProperties();
            if (properties == null) {
                properties = new Properties();
            }
            String logLevel = String.valueOf(strategy.getLogLevel());
            String enableStatus = String.valueOf(strategy.getEnableStatus());
            properties.put("logLevel", logLevel);
            properties.put("enableStatus", enableStatus);
            PropertiesUtil.saveProperties(properties);
            // The database write happens on an io thread after the properties are saved. Its
            // errors are dropped by the empty onError.
            persistStrategy(strategy);
        }
    }

    /**
     * 日志上传策略入库
     */
    private void persistStrategy(LogStrategy strategy) {
        Observable.just(strategy)
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseSubscriber<LogStrategy>() {
                    @Override
                    public void onNext(LogStrategy strategy) {
                        storeStrategy(strategy);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    private void storeStrategy(LogStrategy strategy) {
        // Delete-then-insert leaves one row per account id. Doing the insert first would let the
        // delete remove the new row.
        strategyDao.deleteByAccountId(strategy.getAccountId());
        strategyDao.insertStrategy(strategy);
    }

    /**
     * 应用新策略
     *
     * @param strategy
     */
    private void applyUploadStrategy(LogStrategy strategy) {
        if (!isUploadAllowed(strategy)) {
            LogUtil.d("不满足日志上传条件");
            return;
        }
        int connectedType = NetworkUtil.getConnectedType(context);
        // 仅限 wifi 上传时，未连接 wifi 则不上传
        if (strategy.getUploadNet() == 2 && connectedType != 1) {
            LogUtil.d("wifi not connected");
            return;
        }
        // connectedType is passed on so startUploadLog can drop the size limit when on wifi.
        startUploadLog(strategy.getUploadDays(), strategy.getFileLimit(), connectedType);
    }

    /**
     * 开始上传日志
     */
    @Override
    public void startUploadLog(final int uploadDays, final int fileLimit, final int connectedType) {
        // The zip is built before the size check, so an oversized zip is created and then deleted.
        final File logFile = getUploadLogFile(uploadDays);
        if (logFile == null || !logFile.exists()) {
            // The absence of a zip is reported through the same notify endpoint, with an empty
            // key.
            reportUploadRemark(context.getString(R.string.no_log_file));
            return;
        }
        // Integer division gives whole KB. For example 2,560,000 bytes gives 2500 KB; with a
        // fileLimit of 2048 and a non-wifi connection the zip is deleted and 2500 is formatted
        // into the remark. On wifi (type 1) any size is uploaded.
        long logFileSize = FileUtil.getFileSize(logFile.getAbsolutePath()) / 1024;
        // 非 wifi 时超过大小限制(KB)则放弃上传
        if (connectedType != 1 && logFileSize > fileLimit) {
            FileUtils.deleteFile(logFile);
            reportUploadRemark(String.format(Locale.getDefault(), context.getString(R.string.upload_remark), logFileSize));
            return;
        }
        uploadFile(logFile);
    }

    private void uploadFile(final File logFile) {
        // The token value is not passed to upLoadFile; the upload starts only after a token is
        // obtained.
        ICloudApi.getUploadToken(context, 0, new OnUpLoadTokenListener() {
            @Override
            public void onSuccess(String token) {
                String logFileName = logFile.getName();
                ICloudApi.upLoadFile(context, 0, logFileName, logFile.getAbsolutePath(), new OnUpLoadListener() {
                    @Override
                    public void onProgress(String key, double percent) {
                        LogUtil.d("upload percent:" + percent);
                    }

                    @Override
                    public void onSuccess(String key) {
                        // Only a successful upload updates the last upload time. After a failure,
                        // mode 2 stays eligible on the next check.
                        LogUtil.i("upload success,the key is " + key);
                        // The zip is deleted in both outcomes, so each attempt builds a new one.
                        FileUtils.deleteFile(logFile);
                        notifyUploadLogSuccess(key, null);
                        saveLastUploadTime(System.currentTimeMillis());
                    }

                    @Override
                    public void onFailure(String key, int errorNum, String errorStr) {
                        LogUtil.e("upload file fail," + errorNum + ":" + errorStr);
                        FileUtils.deleteFile(logFile);
                        // The remark is the resource prefix followed by the code and message, e.g.
                        // code 401 with "unauthorized" appends "401(unauthorized)".
                        String remark = context.getString(R.string.qiniu_upload_error_remark) + errorNum + "(" + errorStr + ")";
                        reportUploadRemark(remark);
                    }
                });
            }

            @Override
            public void onFailure(String errorStr) {

            }
        });
    }

    private void reportUploadRemark(String remark) {
        notifyUploadLogSuccess("", remark);
    }

    /**
     * 获取需要上传的日志
     *
     * @param days xx天内的日志
     * @return
     */
    @Override
    public File getUploadLogFile(int days) {
        // Flushes the logger first so buffered entries are written to the .xlog files before they
        // are listed.
        LogUtil.flush();

        String currentDate = DateFormatUtil.format("yyyyMMdd");
        ArrayList<File> fileList = new ArrayList<>();
        File dirFile = new File(PhoneFolderManager.getWatchLogDir());
        // i = 0 is today, so days = 3 covers today and the two days before it. When days is 0 or
        // less, no .xlog files are collected, but .log files still are.
        for (int i = 0; i < days; i++) {
            final String filterDate = DateFormatUtil.stringDateDecrease(currentDate, i);
            File[] tempFiles = dirFile.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    // Uses contains rather than endsWith, so any name holding the date string
                    // followed by ".xlog" matches, whatever its prefix or suffix.
                    return filename.contains(filterDate + ".xlog");
                }
            });
            if (tempFiles != null && tempFiles.length > 0) {
                Collections.addAll(fileList, tempFiles);
            }
        }

        String logFileRootDir = PhoneFolderManager.getWatchLogDir();
        LogUtil.d("日志文件根目录为：" + logFileRootDir);
        // Adds every .log file under the log directory tree whatever its age, on top of the dated
        // .xlog files.
        collectLogFiles(logFileRootDir, fileList);
        LogUtil.d("要上传的日志列表为：fileList：" + fileList);

        // The zip is written into the log directory itself with a name timestamped to the second.
        // Its ".zip" suffix matches neither filter, so earlier zips are not packed again.
        String zipName = DateFormatUtil.format("yyyyMMddHHmmss");
        String zipPath = PhoneFolderManager.getWatchLogDir() + "logs_" + zipName + ".zip";
        try {
            // Returns null when zipFiles reports false or throws, and callers treat null as having
            // no log file.
            if (ZipUtils.zipFiles(fileList, zipPath)) {
                return new File(zipPath);
            }
        } catch (IOException e) {
            LogUtil.e("上传日志失败：" + Log.getStackTraceString(e));
        }
        return null;
    }

    @SuppressWarnings("Duplicates")
    private void collectLogFiles(String rootPath, List<File> fileList) {
        File file = new File(rootPath);
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                for (File child : files) {
                    String fileName = child.getName();
                    if (fileName.trim().toLowerCase(Locale.US).endsWith(".log")) {
                        LogUtil.d("过滤出来的文件为：" + fileName);
                        fileList.add(child);
                    }
                    if (child.isDirectory()) {
                        LogUtil.d("\n过滤出来的文件夹为：" + fileName);
                        collectLogFiles(child.getPath(), fileList);
                    }
                }
            }
        }
    }

    /**
     * 检查本地已存储的上传策略，需要时应用该策略
     */
    private void checkLocalStrategy(Context context) {
        // Only the first stored row for the account is used, and only if its package matches this
        // app. Mode 3 is skipped here even though isUploadAllowed would allow it. Mode 1 is turned
        // into 3 in memory only, so it passes isUploadAllowed without the stored row changing.
        // Mode 2 is applied and gated by the day interval; any other mode is rejected by
        // isUploadAllowed.
        String accountId = AccountInfoApi.getCurrentMobileId(context);
        if (TextUtils.isEmpty(accountId)) {
            return;
        }
        List<LogStrategy> strategyList = strategyDao.queryByAccountId(accountId);
        LogStrategy logStrategy = null;
        if (strategyList != null && strategyList.size() > 0) {
            logStrategy = strategyList.get(0);
        }

        if (logStrategy == null) {
            LogUtil.d("logStrategy is null");
            return;
        }
        String strategyAppPackage = logStrategy.getAppPackage();
        String appPackage = context.getPackageName();
        if (!appPackage.equals(strategyAppPackage)) {
            return;
        }
        int uploadMode = logStrategy.getUploadMode();
        if (uploadMode == 3) {
            return;
        }
        if (uploadMode == 1) {
            logStrategy.setUploadMode(3);
        }
        applyUploadStrategy(logStrategy);
    }

    /**
     * Mode 3 always allows the upload. Mode 2 allows it when no upload time is stored (0) or when
     * the whole days since the last upload reach uploadSingleDay. Any other mode, or a package
     * mismatch, refuses it.
     */
    private boolean isUploadAllowed(LogStrategy logStrategy) {
        String strategyAppPackage = logStrategy.getAppPackage();
        String appPackage = context.getPackageName();
        if (!appPackage.equals(strategyAppPackage)) {
            LogUtil.d("appPackage not match");
            return false;
        }
        int mode = logStrategy.getUploadMode();
        if (3 == mode) {
            return true;
        }
        if (2 == mode) {
            Long time = getLastUploadTime();
            if (time == 0) {
                return true;
            }
            long duration = System.currentTimeMillis() - time;
            // 86,400,000 ms per day, truncated. A last upload 36 hours ago gives 1 day, which
            // fails an uploadSingleDay of 2, while 50 hours gives 2 and passes. abs lets a clock
            // set backwards still count the gap.
            long durationDays = Math.abs(duration / (1000 * 60 * 60 * 24));
            int durationDaysMax = logStrategy.getUploadSingleDay();
            return durationDays >= durationDaysMax;
        }
        return false;
    }

    private void saveLastUploadTime(Long time) {
        // This key must match the one read in getLastUploadTime.
        SharedTool.getInstance(context).saveLong("last_log_upload_time", time);
    }

    private long getLastUploadTime() {
        return SharedTool.getInstance(context).getLong("last_log_upload_time");
    }
}
