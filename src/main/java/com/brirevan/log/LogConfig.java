/*
 * Holds the logging settings, filled through Builder. build() fills the derived fields and
 * publishes the object in the static sLogConfig, which Log.println checks to stop buffering. Only
 * appName, saveLog, printConsole, saveLevel, logPath and netConfigPath have builder setters, and
 * filePrefix, logPath and saveLevel can also be changed on the instance. consoleLogMaxLength stays
 * at 4000 because this class offers no setter for it.
 */
package com.brirevan.log;

import android.content.Context;
import android.support.annotation.NonNull;

import com.brirevan.log.network.NetLogProperties;

import java.io.File;

/**
 * 日志配置：build()之后生效（LogConfig.sLogConfig），之前的日志暂存在BufferLog。
 */
public class LogConfig {

    /**
     * 控制台单条日志的最大字节数（logcat单条约4K）
     */
    private static final int DEFAULT_CONSOLE_LOG_MAX_LENGTH = 4000;

    /**
     * 当前生效的配置；null表示还没有配置
     */
    public static volatile LogConfig sLogConfig;

    /**
     * 日志开关（NetLogProperties.LOG_ENABLED_*）；未知时第一次写日志前读取远程配置
     */
    public static volatile int sLogEnabled = NetLogProperties.LOG_ENABLED_UNKNOWN;

    /**
     * 用来读取进程名，xlog初始化后清空
     */
    public Context context;

    private String appName;
    private String filePrefix;
    private String logPath;
    private String cachePath;
    private String netConfigPath;
    private String module;
    private boolean saveLog;
    private boolean printConsole;
    private ILogger.Level saveLevel = ILogger.Level.Verbose;
    private int consoleLogMaxLength = DEFAULT_CONSOLE_LOG_MAX_LENGTH;

    private LogConfig() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getAppName() {
        return appName;
    }

    public String getFilePrefix() {
        return filePrefix;
    }

    public void setFilePrefix(String filePrefix) {
        this.filePrefix = filePrefix;
    }

    public String getLogPath() {
        return logPath;
    }

    public void setLogPath(String logPath) {
        this.logPath = logPath;
    }

    public String getCachePath() {
        return cachePath;
    }

    public String getNetConfigPath() {
        return netConfigPath;
    }

    public String getModule() {
        return module;
    }

    public boolean isSaveLog() {
        return saveLog;
    }

    public boolean isPrintConsole() {
        return printConsole;
    }

    public ILogger.Level getSaveLevel() {
        return saveLevel;
    }

    public void setSaveLevel(ILogger.Level saveLevel) {
        this.saveLevel = saveLevel;
    }

    public int getConsoleLogMaxLength() {
        return consoleLogMaxLength;
    }

    public static class Builder {
        /**
         * The builder wraps one LogConfig, and build returns that same object, so builder calls
         * made after build change the live config.
         */
        private final LogConfig config = new LogConfig();

        private Builder() {
        }

        public Builder appName(String appName) {
            config.appName = appName;
            return this;
        }

        public Builder saveLog(boolean saveLog) {
            config.saveLog = saveLog;
            return this;
        }

        public Builder isPrintConsole(boolean printConsole) {
            config.printConsole = printConsole;
            return this;
        }

        public Builder setSaveLevel(ILogger.Level level) {
            config.saveLevel = level;
            return this;
        }

        public Builder logPath(String logPath) {
            config.logPath = logPath;
            return this;
        }

        public Builder netConfigPath(String netConfigPath) {
            config.netConfigPath = netConfigPath;
            return this;
        }

        /**
         * 生效配置；文件前缀默认为appName（Xlogger再拼上进程名），xlog缓存放在应用私有目录
         */
        public LogConfig build(@NonNull Context context) {
            // Keeps the application context when there is one, so the config does not hold an
            // Activity; otherwise it keeps the given context.
            config.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            // A null appName becomes an empty string, so filePrefix is never null after build.
            if (config.appName == null) {
                config.appName = "";
            }
            // Always overwrites filePrefix with appName, since the builder has no prefix setter.
            config.filePrefix = config.appName;
            // Resolved from the context passed in, as an "xlog" folder under the app's private
            // files directory.
            config.cachePath = new File(context.getFilesDir(), "xlog").getAbsolutePath();
            // Published last through a volatile write, so Log.println sees only a fully filled
            // config.
            sLogConfig = config;
            return config;
        }
    }
}
