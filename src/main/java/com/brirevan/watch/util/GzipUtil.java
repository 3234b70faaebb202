/*
 * Encodes a string in the given charset and gzips it into an in-memory byte array. Returns null on
 * null input or on any IOException.
 */
package com.brirevan.watch.util;

import com.brirevan.log.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

/**
 * gzip压缩
 */
public class GzipUtil {

    private static final String TAG = "GzipUtil";

    /**
     * 按charset编码后gzip压缩；str为null或压缩失败时返回null
     */
    public static byte[] gzipToByte(String str, String charset) {
        if (str == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = null;
        try {
            gzip = new GZIPOutputStream(out);
            // An unknown charset name throws UnsupportedEncodingException, which is an
            // IOException, so it also ends in null.
            gzip.write(str.getBytes(charset));
            // finish writes the gzip trailer. The buffer must be read after it, or the returned
            // bytes would be incomplete.
            gzip.finish();
            return out.toByteArray();
        } catch (IOException e) {
            LogUtil.e(TAG, "gzip fail", e);
            return null;
        } finally {
            CloseableUtils.closeAllQuietly(gzip);
        }
    }
}
