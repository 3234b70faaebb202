/*
 * Helpers for creating directories and files and for reading or overwriting whole files as UTF-8.
 * writeToFile relies on createFileOrExists, which in turn relies on createDirOrExists for the
 * parent directory.
 */
package com.brirevan.bigdata.common.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具
 */
public class FileUtils {

    private FileUtils() {
    }

    /**
     * 目录存在或创建成功返回 true；同名文件已存在时返回 false
     */
    public static boolean createDirOrExists(File file) {
        // An existing plain file at the path gives false rather than counting as a directory;
        // mkdirs also creates any missing parents.
        return file != null && (file.exists() ? file.isDirectory() : file.mkdirs());
    }

    public static boolean createDirOrExists(String dirPath) {
        return dirPath != null && createDirOrExists(new File(dirPath));
    }

    /**
     * 文件存在或创建成功返回 true；父目录不存在时先创建
     */
    public static boolean createFileOrExists(File file) {
        if (file == null) {
            return false;
        }
        if (file.exists()) {
            return file.isFile();
        }
        // A bare relative name has no parent, so getParentFile returns null and this returns
        // false.
        if (!createDirOrExists(file.getParentFile())) {
            return false;
        }
        try {
            // Returns false if the file appeared between the exists check and this call.
            return file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 以 UTF-8 读出整个文件
     */
    public static String readFromFile(String filePath) throws IOException {
        InputStream in = new FileInputStream(filePath);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // The bytes are collected first and decoded once, so a multi-byte character split
            // across two reads stays intact.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    /**
     * 以 UTF-8 覆盖写入文件，父目录不存在时先创建
     */
    public static void writeToFile(String filePath, String content) throws IOException {
        File file = new File(filePath);
        if (!createFileOrExists(file)) {
            throw new IOException("cannot create file " + filePath);
        }
        // Passing false truncates any existing content instead of appending to it.
        OutputStream out = new FileOutputStream(file, false);
        try {
            out.write(content.getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }
}
