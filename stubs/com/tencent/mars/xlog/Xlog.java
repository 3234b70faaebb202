/*
 * Stand-in for Tencent mars xlog (com.tencent.mars.xlog.Xlog), whose appender is native code.
 * Written from the calls in com.brirevan.log.xlog: open() starts an appender that writes plain
 * text lines (no mmap cache, compression or encryption) to "<logDir>/<prefix>_<yyyyMMdd>.xlog",
 * the file name the real appender uses; lines below the opened level are dropped.
 */
package com.tencent.mars.xlog;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public enum Xlog implements IXlog {
    Instance;

    /** Levels 0..5 are verbose, debug, info, warning, error, fatal; 6 writes nothing. */
    private static final int LEVEL_NONE = 6;

    private static final String[] LEVEL_NAMES = {"V", "D", "I", "W", "E", "F"};

    private static int sLevel = LEVEL_NONE;
    private static String sLogDir;
    private static String sPrefix;
    private static String sFileDay;
    private static Writer sWriter;

    /**
     * Opens the appender.
     *
     * @param isLoadLib load the native library first (nothing to load here)
     * @param level     lowest level written
     * @param cacheDays days a log stays in the cache dir before it is moved (no cache here)
     * @param cacheDir  mmap cache dir (not used)
     * @param logDir    folder of the log files
     * @param prefix    file name prefix
     */
    public static synchronized void open(boolean isLoadLib, int level, int cacheDays, String cacheDir, String logDir, String prefix) {
        closeWriter();
        sLevel = level;
        sLogDir = logDir;
        sPrefix = prefix;
        if (logDir != null) {
            new File(logDir).mkdirs();
        }
    }

    @Override
    public void log(int level, String tag, String filename, String func, int line, int pid, long tid, long maintid, String log) {
        if (level < sLevel || level < 0 || level >= LEVEL_NAMES.length) {
            return;
        }
        Date now = new Date();
        String text = "[" + LEVEL_NAMES[level] + "]["
                + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(now) + "]["
                + pid + ", " + tid + (tid == maintid ? "*" : "") + "][" + tag + "]["
                + filename + ", " + func + ", " + line + "][" + log + "\n";
        synchronized (Xlog.class) {
            Writer writer = writerFor(now);
            if (writer == null) {
                return;
            }
            try {
                // The line stays in the buffered writer until appenderFlush, appenderClose or a
                // change of day flushes or closes it, so a process that dies first loses it; the
                // mars appender keeps such lines in its mmap cache.
                writer.write(text);
            } catch (IOException e) {
                closeWriter();
            }
        }
    }

    @Override
    public int getLogLevel() {
        return sLevel;
    }

    @Override
    public void appenderClose() {
        synchronized (Xlog.class) {
            closeWriter();
            sLevel = LEVEL_NONE;
        }
    }

    @Override
    public void appenderFlush(boolean isSync) {
        synchronized (Xlog.class) {
            if (sWriter != null) {
                try {
                    // isSync is ignored: the buffered writer is always flushed at once on the
                    // calling thread, where mars can flush asynchronously when it is false.
                    sWriter.flush();
                } catch (IOException e) {
                    closeWriter();
                }
            }
        }
    }

    /** The writer of the day's file; a new file is started when the day changes. */
    private static Writer writerFor(Date now) {
        if (sLogDir == null) {
            return null;
        }
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(now);
        if (sWriter != null && day.equals(sFileDay)) {
            return sWriter;
        }
        closeWriter();
        try {
            File dir = new File(sLogDir);
            dir.mkdirs();
            File file = new File(dir, sPrefix + "_" + day + ".xlog");
            sWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, true), Charset.forName("UTF-8")));
            sFileDay = day;
        } catch (IOException e) {
            sWriter = null;
        }
        return sWriter;
    }

    private static void closeWriter() {
        if (sWriter != null) {
            try {
                sWriter.close();
            } catch (IOException ignored) {
                // the file is gone with its writer
            }
            sWriter = null;
        }
        sFileDay = null;
    }
}
