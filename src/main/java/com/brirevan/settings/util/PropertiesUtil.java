/*
 * Reads and writes one properties file, log.properties, in the phone root folder. loadProperties
 * returns null on any failure, while saveProperties creates the file if it is absent, overwrites
 * it with the given entries and only logs errors.
 */
package com.brirevan.settings.util;

import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.log.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class PropertiesUtil {

    /**
     * Fixed once when the class loads, by appending the name to the root dir without adding a
     * separator.
     */
    private static final String logFilePath = PhoneFolderManager.getRootDir()
            + "log.properties";
    /**
     * 载入属性文件并返回
     *
     * @return 属性，失败时返回null
     */
    public static Properties loadProperties() {
        Properties properties = new Properties();
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(logFilePath);
            properties.load(fis);
            return properties;
        } catch (Exception e) {
            LogUtil.e(e);
            // A missing file also lands here, so callers get null rather than an empty Properties.
            return null;
        } finally {
            try {
                if (fis != null)
                    fis.close();
            } catch (IOException e) {
                LogUtil.e(e);
            }
        }
    }

    /**
     * 保存属性到文件
     */
    public static void saveProperties(Properties properties) {
        FileOutputStream out = null;
        try {
            final File logFile = new File(logFilePath);
            if (!logFile.exists())
                logFile.createNewFile();

            // Opening without append truncates the file, so the stored set replaces everything
            // saved earlier.
            out = new FileOutputStream(logFile);
            properties.store(out, "");
        } catch (Exception e) {
            LogUtil.e(e);
        } finally {
            try {
                if (out != null)
                    out.close();
            } catch (IOException e) {
                LogUtil.e(e);
            }
        }
    }
}
