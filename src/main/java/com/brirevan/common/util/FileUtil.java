/*
 * Thin file helpers plus an asset zip extractor. uncompressFile opens the asset as a
 * ZipInputStream, writes each entry below targetDir and closes every stream through closeIO, which
 * hands off to CloseUtils. Existence and copy checks go to FileUtils, but isFileExists answers a
 * null path itself instead of passing it on.
 */
package com.brirevan.common.util;

import android.content.Context;

import com.brirevan.data.common.util.CloseUtils;
import com.brirevan.data.common.util.FileUtils;
import com.brirevan.log.LogUtil;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * File helpers: existence, size, copy (on data.common.util.FileUtils), unpacking a zip from the
 * assets.
 */
public class FileUtil {
    private static final String TAG = "FileUtil";

    public static boolean isFileExists(String path) {
        return path != null && FileUtils.isFileExists(path);
    }

    /**
     * Size in bytes; 0 when the file is missing.
     */
    public static long getFileSize(String path) {
        if (path == null) {
            return 0;
        }
        File file = new File(path);
        // A directory also gives 0, because isFile is false for it.
        return file.isFile() ? file.length() : 0;
    }

    public static boolean copyFile(String srcPath, String destPath) {
        return FileUtils.copyFile(srcPath, destPath);
    }

    /**
     * Unpacks a zip from the app's assets into targetDir (created when missing).
     */
    public static boolean uncompressFile(Context context, String assetName, String targetDir) {
        File dir = new File(targetDir);
        // exists is checked first because mkdirs returns false for a folder that is already there.
        if (!dir.exists() && !dir.mkdirs()) {
            LogUtil.w(TAG, "uncompressFile cannot create " + targetDir);
            return false;
        }
        ZipInputStream zip = null;
        try {
            zip = new ZipInputStream(new BufferedInputStream(context.getAssets().open(assetName)));
            // The trailing separator stops a sibling such as "/data/out2" from passing the prefix
            // test for "/data/out".
            String base = dir.getCanonicalPath() + File.separator;
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File out = new File(dir, entry.getName());
                // entries may not leave the target folder
                if (!out.getCanonicalPath().startsWith(base)) {
                    // Such entries are skipped without logging, and the method still returns true.
                    continue;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                File parent = out.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                // An existing file at the entry path is overwritten.
                FileOutputStream fos = new FileOutputStream(out);
                try {
                    int read;
                    // On a ZipInputStream, read returns -1 at the end of the current entry, not at
                    // the end of the archive, so each file gets only its own bytes.
                    while ((read = zip.read(buffer)) != -1) {
                        fos.write(buffer, 0, read);
                    }
                } finally {
                    closeIO(fos);
                }
            }
            return true;
        } catch (IOException e) {
            LogUtil.e(TAG, "uncompressFile fail:" + assetName, e);
            // Files already written before the failure are left in place.
            return false;
        } finally {
            closeIO(zip);
        }
    }

    public static void closeIO(Closeable... closeables) {
        CloseUtils.closeIO(closeables);
    }
}
