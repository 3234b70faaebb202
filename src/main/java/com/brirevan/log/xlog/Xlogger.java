/*
 * Routes log calls to the console and to an xlog file appender. It decides from LogConfig, or from
 * the remote properties file while the switch is still unknown, whether logging is on and which
 * level is stored. The first message to be stored starts initialization: it builds the file prefix
 * and path, opens the appender, switches sXlogImp to Xlog, and then replays the BufferLog contents
 * and at most 96 queued records. The volatile flags sIsPreparing and sIsPrepared, read inside
 * class-level locks, decide whether each record is queued, replayed or written directly.
 */
package com.brirevan.log.xlog;

import android.content.Context;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.util.Log;

import com.tencent.mars.xlog.IXlog;
import com.tencent.mars.xlog.Xlog;
import com.brirevan.log.BufferLog;
import com.brirevan.log.EmptyLogger;
import com.brirevan.log.ILogger;
import com.brirevan.log.IStackLogger;
import com.brirevan.log.LogConfig;
import com.brirevan.log.LogUtil;
import com.brirevan.log.network.NetLogProperties;
import com.brirevan.log.util.ActivityUtils;
import com.brirevan.log.util.StackUtils;
import com.brirevan.log.util.TextUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 腾讯xlog日志库解决方案
 */
public enum Xlogger implements IXlog, IStackLogger {
    Instance;

    /**
     * Frame index passed to makeAndroidStackInfo; it only points at the intended frame while the
     * number of calls between that frame and getStackTrace stays the same, so adding or removing a
     * wrapper method shifts it.
     */
    private static final int StackPosition = 8;

    /**
     * Starts as DebugXlog and is replaced by Xlog in open; every IXlog method of this enum
     * delegates to whichever implementation is current.
     */
    @NonNull
    private static IXlog sXlogImp = DebugXlog.Instance;

    /**
     * Holds records queued before the appender opens; open sets it to null, so it is only touched
     * while sIsPrepared is false and under the LogUtil.class lock.
     */
    private static List<IStackLogger.LogDatum> sLogData = new ArrayList<>();

    // 启动xlog打印log2file的参数
    public static volatile boolean sIsPrepared = false;

    /**
     * Set once by the first thread that reaches the initialization branch; later callers see it
     * and queue or write their records instead of initializing again.
     */
    private static volatile boolean sIsPreparing = false;

    private static void open(ILogger.Level level, int cacheDays, String cachePath, String logPath, String prefix) {
        // sXlogImp is switched before the records are replayed, so safeLog below already writes
        // through Xlog.
        sXlogImp = Xlog.Instance;
        Xlog.open(true,level.ordinal(), cacheDays, cachePath, logPath, prefix);
        synchronized (LogUtil.class) {
            // BufferLog contents are written before sLogData, so the replayed records reach the
            // file in that order.
            sIsPrepared = true;// 已经初始化成功了，初始化完成后把信息栈中的数据吐出来
            saveBufferLog();// 写入BufferLog中缓存的日志
            for (IStackLogger.LogDatum datum : sLogData) {// 写入初始化期间暂存的日志
                if (datum == null) {
                    Log.e("LOG_ASSERT", "Datum is null, sLogData=" + sLogData);
                } else {
                    safeLog(datum);
                }
            }
            sLogData.clear();   // 清空信息栈sLogData
            sLogData = null;    // 初始化完成后不再暂存日志
        }
    }

    /**
     * 获取保存在远程配置文件里面的日志配置参数--->log打印开关、log打印等级
     *
     * @param config LogConfig配置
     */
    private static void loadNetConfig(@NonNull LogConfig config) {
        String netConfigPath = NetLogProperties.getPropPath(config);
        NetLogProperties netProperties = NetLogProperties.loadConfig(netConfigPath, config.getAppName());
        // 如果为-1（配置文件中没有enableStatus），则默认开启日志功能；否则使用配置的值
        int logEnabled = netProperties.logEnabled;
        // -1 means neither key was found or the file could not be read, and logging then defaults
        // to on; any other value is stored unchanged, and later calls to log() treat every value
        // except 1 as off.
        if (logEnabled == NetLogProperties.LOG_ENABLED_UNKNOWN) {
            LogConfig.sLogEnabled = NetLogProperties.LOG_ENABLED_OPENED;
        } else {
            LogConfig.sLogEnabled = logEnabled;
        }

        // 根据配置的logLevel设置存储等级，无法识别的等级则设置为Verbose
        int logLevel = netProperties.logLevel;
        try {
            // Any value that intToLevel rejects falls back to Verbose.
            config.setSaveLevel(ILogger.Level.intToLevel(logLevel));
        } catch (ILogger.Level.NoSuchLevelException e) {
            config.setSaveLevel(ILogger.Level.Verbose);
        }
    }

    /**
     * 未初始化时暂存日志，并在第一次调用时完成xlog的初始化
     *
     * @param logLevel      日志的级别
     * @param tag           TAG名称
     * @param msg           需要存储的日志
     * @param stackInfo     堆栈信息
     */
    private static void saveLogAndInit(ILogger.Level logLevel, @NonNull String tag, @NonNull String msg, IStackLogger.StackInfo stackInfo) {
        // A new SimpleDateFormat is created on each call because the class is not thread-safe. The
        // stamp records the time of logging, not the time of replay; for example, tag "Net"
        // becomes "12:00:00.000][Net".
        String simpleDate = new SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault()).format(new Date());
        tag = String.format("%s][%s", simpleDate, tag);// 时间戳拼到tag前

        // This read happens without a lock; the double-check below covers a thread that began
        // initialization after this read.
        if (sIsPreparing) {// 如果前面已经有log方法开始初始化，这次的日志就暂存或直接写入
            synchronized (LogUtil.class) {
                IStackLogger.LogDatum data = new IStackLogger.LogDatum(logLevel, stackInfo, tag, msg);

                if (sIsPrepared) {
                    safeLog(data);  // 已初始化完毕则直接写入
                } else {
                    // The queue is capped at 96 records; records beyond that are not kept.
                    if (sLogData.size() < 96) {// 查看sLogData是否小于96条，是的话就为原来的末尾再追加一条日志信息
                        sLogData.add(data);
                    }
                }
            }
        } else {
            synchronized (com.brirevan.log.Log.class) {
                if (sIsPreparing) { // double-check
                    safeLog(new IStackLogger.LogDatum(logLevel, stackInfo, tag, msg));
                } else {
                    sIsPreparing = true;

                    // The triggering record is queued first so that open replays it together with
                    // the others.
                    sLogData.add(new IStackLogger.LogDatum(logLevel, stackInfo, tag, msg));

                    // setFilePrefix is the only step that uses the context, so the reference is
                    // dropped right after the path is set and before the appender opens.
                    setFilePrefix(LogConfig.sLogConfig.context, LogConfig.sLogConfig);
                    String logPath = generateLogPath(LogConfig.sLogConfig); // 不覆盖已配置的logPath
                    LogConfig.sLogConfig.setLogPath(logPath);
                    LogConfig.sLogConfig.context = null;
                    initLog(LogConfig.sLogConfig);
                }

            }
        }

    }

    /**
     * 写入BufferLog中缓存的日志，然后清空BufferLog
     */
    private static void saveBufferLog() {
        List<LogDatum> bufferLogList = BufferLog.getBufferLog();
        if (bufferLogList == null || bufferLogList.size() <= 0) {
            return;
        }

        for (LogDatum notifyData : bufferLogList) {
            if (null == notifyData) {
                Log.e("LOG_ASSERT", "Datum is null, sLogData=" + sLogData);
            } else {
                safeLog(notifyData);
            }
        }
        BufferLog.clearBufferLog(); // 清空临时栈中的日志
    }

    private static void initLog(LogConfig config) {
        // For example, the prefix "My App#push" becomes "MyApp#push".
        String filePrefix = config.getFilePrefix().replaceAll("\\s", "");// 去掉文件前缀中的空白字符
        // When saving is off, the appender is still opened, but with level None; cacheDays is
        // passed as 0 along with the configured cache path.
        open(config.isSaveLog() ? config.getSaveLevel() : ILogger.Level.None, 0, config.getCachePath(), config.getLogPath(), filePrefix);
    }

    private static void setFilePrefix(Context context, LogConfig config) {
        String appName = config.getAppName();
        // 文件前缀未自定义（等于appName）时，拼上进程名
        if (config.getFilePrefix().equals(appName)) {
            String processName = ActivityUtils.getProcessName(context);// 获取当前App自身的进程名
            if (!processName.equals("")) {
                config.setFilePrefix(appName + "#" + processName);
            }
        }
    }

    /**
     * 【获取存日志的路径】
     * 优先使用LogConfig中配置的路径；未配置时按appName拼出外部存储下的默认路径
     *
     * @param config 打印log的配置类
     * @return log路径
     */
    private static String generateLogPath(LogConfig config) {
        // With appName "demo" and no configured path, the result is <external
        // storage>/xtcdata/logs/demo.
        String path = config.getLogPath();
        if (TextUtils.isEmpty(path)) {
            String appName = config.getAppName();
            if (!TextUtils.isEmpty(appName)) {
                StringBuilder builder = new StringBuilder();
                builder.append(Environment.getExternalStorageDirectory().getAbsolutePath())
                        .append("/xtcdata").append("/logs/").append(appName);
                path = builder.toString();
            } else {
                StringBuilder builder = new StringBuilder();
                builder.append(Environment.getExternalStorageDirectory().getAbsolutePath())
                        .append("/xtcdataa").append("/logs/");
                path = builder.toString();
            }
        }
        return path;
    }

    /**
     * 将日志数据写入当前的xlog实现
     */
    private static void safeLog(@NonNull LogDatum data) {
        // Goes straight to the StackInfo overload and skips the enable, level and preparation
        // checks of the three-argument log.
        Instance.log(data._logLevel, data._stackInfo, data._tag, data._message);
    }

    @Override
    public void log(ILogger.Level level, StackInfo info, @NonNull String tag, @NonNull String msg) {
        // The level is passed as its ordinal, the same as in open, so the declaration order of
        // ILogger.Level must line up with the integer levels that the xlog implementation uses.
        sXlogImp.log(level.ordinal(), tag, info._fileName, info._methodName, info._lineNumber, info._pid, info._tid, info._mainTid, msg);
    }

    /**
     * 输出某个级别的日志
     *
     * @param level      日志的级别
     * @param tag        TAG名称
     * @param msg        需要存储的日志
     */
    @Override
    public void log(ILogger.Level level, @NonNull String tag, @NonNull String msg) {
        // Nothing is printed or queued until a LogConfig has been installed.
        if (LogConfig.sLogConfig == null) {
            return;
        }
        // A value of 1 logs; -1 triggers a read of the remote file, after which sLogEnabled is no
        // longer -1; any other value installs EmptyLogger and drops this message.
        switch (LogConfig.sLogEnabled) {
            case NetLogProperties.LOG_ENABLED_OPENED:
                break;
            case NetLogProperties.LOG_ENABLED_UNKNOWN:
                // 读取远程配置来确定日志开关与等级
                loadNetConfig(LogConfig.sLogConfig);
                if (LogConfig.sLogEnabled == NetLogProperties.LOG_ENABLED_CLOSED) {
                    com.brirevan.log.Log.setLogger(EmptyLogger.Instance);
                    return;
                }
                break;
            default:
                com.brirevan.log.Log.setLogger(EmptyLogger.Instance);
                return;
        }
        // 构建Android应用程序使用的StackInfo对象
        StackInfo stackInfo = StackUtils.makeAndroidStackInfo(StackPosition);

        if (LogConfig.sLogConfig.isPrintConsole()) {
            printConsole(level, stackInfo, tag, msg);
        }

        // 根据LogConfig.sLogConfig.isSaveLog获取日志是否存入本地磁盘
        if (LogConfig.sLogConfig.isSaveLog()) {
            // 根据配置的存储日志等级来确定是否存入本地磁盘
            if (LogConfig.sLogConfig.getSaveLevel().ordinal() > level.ordinal()) {
                return;
            }
            // Once sIsPrepared is true, records skip the queue and are written directly through
            // sXlogImp.
            if (sIsPrepared) {
                log(level, stackInfo, tag, msg);
            } else {
                saveLogAndInit(level, tag, msg, stackInfo);
            }
        }
    }

    private void printConsole(ILogger.Level level, StackInfo stackInfo, String tag, String msg) {
        int maxLength = LogConfig.sLogConfig.getConsoleLogMaxLength();// 控制台单条日志的最大长度
        // A positive limit splits long messages into byte-bounded chunks; zero or a negative limit
        // prints the message whole.
        if (maxLength > 0) {
            StackUtils.showLargeLog(maxLength, 0, level, stackInfo, tag, msg);
        } else {
            StackUtils.consoleLog(level, stackInfo, tag, msg);
        }
    }

    @Override
    public void log(int level, String tag, String filename, String func, int line, int pid, long tid, long maintid, String log) {
        // Passes straight through to the current implementation without any LogConfig checks.
        sXlogImp.log(level, tag, filename, func, line, pid, tid, maintid, log);
    }

    @Override
    public int getLogLevel() {
        // This method and the two below reach DebugXlog until open has switched sXlogImp to Xlog.
        return sXlogImp.getLogLevel();
    }

    @Override
    public void appenderClose() {
        sXlogImp.appenderClose();
    }

    @Override
    public void appenderFlush(boolean isSync) {
        sXlogImp.appenderFlush(isSync);
    }
}
