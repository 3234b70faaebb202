/*
 * Null-tolerant helpers for files and directories on top of java.io.File. Paths go through
 * getFileByPath, so a null or blank path makes methods return false, null or "" instead of
 * throwing. Create, delete and copy report failure as false, and I/O errors are logged. Deletion
 * recurses through deleteDir and deleteFilesInDir, and listing recurses through
 * listFilesInDirWithFilter. Streams are always closed in finally blocks through CloseUtils.
 */
package com.brirevan.data.common.util;

import android.os.Environment;

import com.brirevan.log.LogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件操作工具
 */
public final class FileUtils {

    private static final String TAG = "FileUtils";

    private FileUtils() {
    }

    private static File getFileByPath(String filePath) {
        // A whitespace-only path counts as no path, for example "  " gives null.
        return filePath == null || filePath.trim().length() == 0 ? null : new File(filePath);
    }

    public static boolean isFileExists(String filePath) {
        return isFileExists(getFileByPath(filePath));
    }

    public static boolean isFileExists(File file) {
        return file != null && file.exists();
    }

    /**
     * 目录不存在则创建
     *
     * @return 目录存在或创建成功
     */
    public static boolean createOrExistsDir(String dirPath) {
        return createOrExistsDir(getFileByPath(dirPath));
    }

    public static boolean createOrExistsDir(File dir) {
        // An existing plain file at this path makes this false; it is never replaced by a
        // directory.
        return dir != null && (dir.exists() ? dir.isDirectory() : dir.mkdirs());
    }

    /**
     * 文件不存在则创建（连同上级目录）
     *
     * @return 文件存在或创建成功
     */
    public static boolean createOrExistsFile(String filePath) {
        return createOrExistsFile(getFileByPath(filePath));
    }

    /**
     * An existing directory at the file's path gives false, because isFile fails.
     */
    public static boolean createOrExistsFile(File file) {
        if (file == null) {
            return false;
        }
        if (file.exists()) {
            return file.isFile();
        }
        // Parent directories must exist first, or createNewFile throws.
        if (!createOrExistsDir(file.getParentFile())) {
            return false;
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            LogUtil.e(TAG, "createOrExistsFile " + file, e);
            return false;
        }
    }

    /**
     * 删掉旧文件后新建一个空文件
     */
    public static boolean createFileByDeleteOldFile(File file) {
        if (file == null) {
            return false;
        }
        // If the old file cannot be deleted, this returns false and the old file stays.
        if (file.exists() && !file.delete()) {
            return false;
        }
        if (!createOrExistsDir(file.getParentFile())) {
            return false;
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            LogUtil.e(TAG, "createFileByDeleteOldFile " + file, e);
            return false;
        }
    }

    /**
     * 删除文件；文件不存在也算成功
     */
    public static boolean deleteFile(String filePath) {
        return deleteFile(getFileByPath(filePath));
    }

    public static boolean deleteFile(File file) {
        // A path that is a directory gives false: this deletes only regular files and never
        // removes directories.
        return file != null && (!file.exists() || (file.isFile() && file.delete()));
    }

    /**
     * 删除目录及其中所有文件；目录不存在也算成功
     */
    public static boolean deleteDir(String dirPath) {
        return deleteDir(getFileByPath(dirPath));
    }

    /**
     * deleteFilesInDir empties the directory first, because File.delete fails on a non-empty
     * directory.
     */
    public static boolean deleteDir(File dir) {
        if (dir == null) {
            return false;
        }
        if (!dir.exists()) {
            return true;
        }
        if (!dir.isDirectory()) {
            return false;
        }
        return deleteFilesInDir(dir) && dir.delete();
    }

    /**
     * 删除目录下的所有文件和子目录，目录本身保留
     */
    public static boolean deleteFilesInDir(String dirPath) {
        return deleteFilesInDir(getFileByPath(dirPath));
    }

    /**
     * Calls deleteDir on each subdirectory, and deleteDir calls back here, which gives depth-first
     * deletion. It stops at the first failure, so a partly emptied tree may remain.
     */
    private static boolean deleteFilesInDir(File dir) {
        if (dir == null) {
            return false;
        }
        if (!dir.exists()) {
            return true;
        }
        if (!dir.isDirectory()) {
            return false;
        }
        // listFiles returns null on an I/O error; that case is treated as empty and reported as
        // success.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    if (!file.delete()) {
                        return false;
                    }
                } else if (file.isDirectory()) {
                    if (!deleteDir(file)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * 复制文件（覆盖目标文件）
     */
    public static boolean copyFile(String srcFilePath, String destFilePath) {
        File srcFile = getFileByPath(srcFilePath);
        File destFile = getFileByPath(destFilePath);
        // The source must be an existing regular file; a directory or a missing path gives false.
        if (srcFile == null || destFile == null || !srcFile.isFile()) {
            return false;
        }
        // Copying a file onto itself returns early, because opening the target for overwrite would
        // truncate the source before it is read.
        if (srcFile.equals(destFile)) {
            return true;
        }
        if (!createOrExistsDir(destFile.getParentFile())) {
            return false;
        }
        InputStream is = null;
        OutputStream os = null;
        try {
            is = new FileInputStream(srcFile);
            // append is false, so an existing target is truncated and fully replaced.
            os = new FileOutputStream(destFile, false);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = is.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            LogUtil.e(TAG, "copyFile " + srcFilePath + " -> " + destFilePath, e);
            return false;
        } finally {
            CloseUtils.closeIO(is, os);
        }
    }

    /**
     * 读出文件内容
     *
     * @return 文件内容，文件不存在或读取失败时为""
     */
    public static String readFile2String(String filePath, String charsetName) {
        File file = getFileByPath(filePath);
        // A missing file and an empty file both give "", so callers cannot tell them apart.
        if (file == null || !file.isFile()) {
            return "";
        }
        BufferedReader reader = null;
        try {
            // A null or blank charset uses the platform default decoding.
            reader = new BufferedReader(charsetName == null || charsetName.trim().length() == 0
                    ? new InputStreamReader(new FileInputStream(file))
                    : new InputStreamReader(new FileInputStream(file), charsetName));
            StringBuilder builder = new StringBuilder();
            char[] buffer = new char[4096];
            int len;
            while ((len = reader.read(buffer)) != -1) {
                builder.append(buffer, 0, len);
            }
            return builder.toString();
        } catch (IOException e) {
            LogUtil.e(TAG, "readFile2String " + filePath, e);
            return "";
        } finally {
            CloseUtils.closeIO(reader);
        }
    }

    /**
     * 把字符串写入文件（UTF-8）
     *
     * @param append true：追加到文件末尾；false：覆盖
     */
    public static boolean writeFileFromString(String filePath, String content, boolean append) {
        File file = getFileByPath(filePath);
        // The file and its parent directories are created before writing; null content gives false
        // without touching the disk.
        if (file == null || content == null || !createOrExistsFile(file)) {
            return false;
        }
        Writer writer = null;
        try {
            // UTF-8 is always used, whatever the platform default.
            writer = new OutputStreamWriter(new FileOutputStream(file, append), "UTF-8");
            writer.write(content);
            return true;
        } catch (IOException e) {
            LogUtil.e(TAG, "writeFileFromString " + filePath, e);
            return false;
        } finally {
            // Closing the writer also flushes any characters still buffered in the encoder to the
            // file.
            CloseUtils.closeIO(writer);
        }
    }

    /**
     * 目录下的文件（含子目录中的文件），目录不存在时为null
     */
    public static List<File> listFilesInDir(String dirPath) {
        // A null suffix disables filtering, so every regular file in the tree is returned.
        return listFilesInDirWithFilter(dirPath, null);
    }

    /**
     * 目录下（含子目录中）文件名以suffix结尾的文件（不区分大小写），目录不存在时为null
     */
    public static List<File> listFilesInDirWithFilter(String dirPath, String suffix) {
        File dir = getFileByPath(dirPath);
        // A missing path or a plain file gives null, while an empty directory gives an empty list.
        if (dir == null || !dir.isDirectory()) {
            return null;
        }
        List<File> list = new ArrayList<>();
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    // Subdirectories are recursed into but not added themselves; only regular
                    // files appear in the result.
                    List<File> children = listFilesInDirWithFilter(file.getAbsolutePath(), suffix);
                    if (children != null) {
                        list.addAll(children);
                    }
                } else if (suffix == null || file.getName().toUpperCase().endsWith(suffix.toUpperCase())) {
                    list.add(file);
                }
            }
        }
        return list;
    }

    /**
     * 外部存储的根路径（以"/"结尾）
     */
    public static String getSdCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }
}
