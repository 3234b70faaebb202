/*
 * Resolves where the remote log configuration file lives and reads from it a logging on/off switch
 * and a log level. Each value is looked up first under an app-specific key and then under a global
 * key. getPropPath chooses the path from LogConfig, loadConfig parses the file at that path, and
 * the result is a plain holder of two ints in which -1 means the value could not be determined.
 */
package com.brirevan.log.network;

import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.brirevan.log.LogConfig;
import com.brirevan.log.LogUtil;
import com.brirevan.log.util.TextUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * 远程配置的属性
 */
public class NetLogProperties {
    public static final int LOG_ENABLED_OPENED = 1;
    public static final int LOG_ENABLED_CLOSED = 0;
    /**
     * -1 stands both for "no file or key" and for any read or parse failure, so callers must
     * supply their own default for it.
     */
    public static final int LOG_ENABLED_UNKNOWN = -1;
    public static final int LOG_LEVEL_UNKNOWN = -1;
    /**
     * Holds whatever integer the file contained; values other than 0, 1 and -1 are passed through
     * without checking.
     */
    public int logEnabled;
    public int logLevel;

    public NetLogProperties(int logEnabled, int logLevel) {
        this.logEnabled = logEnabled;
        this.logLevel = logLevel;
    }

    /**
     * 获取远程配置的文件路径
     * <p/>
     * 优先使用配置的netConfigPath；未配置时按module拼出外部存储下的默认路径，module也为空时返回""
     */
    public static String getPropPath(LogConfig config) {
        String filePath = config.getNetConfigPath();
        if (TextUtils.isEmpty(filePath)) {
            String module = config.getModule();
            if (TextUtils.isEmpty(module)) {
                // The empty path reaches loadConfig's isEmpty check, which returns the -1/-1
                // result without touching the file system.
                filePath = "";
            } else {
                // For example, module "watch" yields <external
                // storage>/xtc/watch/common/log.properties.
                StringBuilder builder = new StringBuilder().append(
                        Environment.getExternalStorageDirectory().getAbsolutePath()).append("/xtc/")
                        .append(module).append("/common/log.properties");
                filePath = builder.toString();
            }
        }
        return filePath;
    }

    /**
     * 获取保存在远程配置文件里面的日志配置参数--->log打印开关、log打印等级
     *
     * app_logLevel=1
     * app_enableStatus=1
     *
     * @param logPropPath 远程配置文件的路径
     * @param appName     配置项所用的应用名前缀
     * @return 包含logEnabled,logLevel属性的日志配置的Properties对象
     */
    @NonNull
    public static NetLogProperties loadConfig(@Nullable String logPropPath, @Nullable String appName) {
        // 如果远程配置文件路径或者应用名为null或者""，则返回默认的NetLogProperties实体类
        if (TextUtils.isEmpty(logPropPath) || TextUtils.isEmpty(appName)) {
            return new NetLogProperties(LOG_ENABLED_UNKNOWN, LOG_LEVEL_UNKNOWN);
        }
        Properties properties = new Properties();
        FileInputStream inputStream = null;
        try {
            // A missing or unreadable file throws IOException here, which is caught below, so
            // callers get -1/-1 instead of an exception.
            inputStream = new FileInputStream(logPropPath);// logPropPath这个路径下没有文件？--->返回默认的NetLogProperties实体类
            properties.load(inputStream);
            // 在远程配置文件里面寻找(先找应用级别配置，再找全局级别配置，两个都没有找着就为-1)
            String enabledStatus = properties.getProperty(appName + "_enableStatus",
                    String.valueOf(LOG_ENABLED_UNKNOWN));
            // With appName "demo", a file holding demo_enableStatus=-1 and enableStatus=1 yields
            // 1, because an explicit -1 is handled the same way as an absent key.
            int logEnabled = Integer.parseInt(enabledStatus);
            if (logEnabled == LOG_ENABLED_UNKNOWN) {                    // 如果enableStatus是-1（未知状态），则取全局设定
                String logEnabledString = properties.getProperty("enableStatus",
                        String.valueOf(LOG_ENABLED_UNKNOWN));
                logEnabled = Integer.parseInt(logEnabledString);
            }
            // 在远程配置文件里面寻找(先找应用级别配置，再找全局级别配置，两个都没有找着就为-1)
            String loglevel = properties.getProperty(appName + "_logLevel",
                    String.valueOf(LOG_LEVEL_UNKNOWN));
            // A non-numeric value under any of the four keys throws NumberFormatException, which
            // discards both results, including one that had already parsed correctly.
            int logLevel = Integer.parseInt(loglevel);
            if (logLevel == LOG_LEVEL_UNKNOWN) {
                loglevel = properties.getProperty("logLevel", String.valueOf(LOG_LEVEL_UNKNOWN));
                logLevel = Integer.parseInt(loglevel);
            }
            return new NetLogProperties(logEnabled, logLevel);
        } catch (IOException | NumberFormatException e) {
            return new NetLogProperties(LOG_ENABLED_UNKNOWN, LOG_LEVEL_UNKNOWN);
        } finally {
            // Closing happens in finally so the stream is released on both the success return and
            // the failure return; a close error is only logged and does not change the returned
            // object.
            if (null != inputStream) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    LogUtil.e(e);
                }
            }
        }
    }
}
