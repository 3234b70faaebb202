/*
 * Zips files and directory trees into one archive and extracts an archive into a directory,
 * copying data through an 8 KB buffer. zipFiles opens the output stream and hands each source to
 * the recursive zipFile, which writes one entry per regular file and one "/"-terminated entry per
 * empty directory. unzipFile checks each entry's resolved path against the canonical destination
 * before writing. Both return false at the first failing item and leave whatever was already
 * written in place.
 */
package com.brirevan.data.common.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * 压缩与解压
 */
public final class ZipUtils {

    private static final int BUFFER_SIZE = 8192;

    private ZipUtils() {
    }

    /**
     * 把文件（目录连同其中的文件）压缩到一个zip文件
     *
     * @return 是否压缩成功
     */
    public static boolean zipFiles(Collection<File> srcFiles, String zipFilePath) throws IOException {
        return zipFiles(srcFiles, zipFilePath, null);
    }

    /**
     * baseDir不为null时，各文件的条目名为其在baseDir下的相对路径（不同子目录中的同名文件不冲突）
     */
    public static boolean zipFiles(Collection<File> srcFiles, String zipFilePath, File baseDir) throws IOException {
        if (srcFiles == null || zipFilePath == null) {
            return false;
        }
        ZipOutputStream zos = null;
        try {
            zos = new ZipOutputStream(new FileOutputStream(zipFilePath));
            for (File srcFile : srcFiles) {
                // With baseDir /a and srcFile /a/b/c.txt, the parent URI relativizes to "b/", so
                // the entry becomes "b/c.txt"; without baseDir every source sits at the archive
                // root under its own name.
                String rootPath = baseDir == null ? ""
                        : baseDir.toURI().relativize(srcFile.getParentFile().toURI()).getPath();
                if (!zipFile(srcFile, rootPath, zos)) {
                    // A missing source stops the loop here, but the finally block still finishes
                    // and closes the stream, so a partial archive remains at zipFilePath.
                    return false;
                }
            }
            return true;
        } finally {
            if (zos != null) {
                zos.finish();
                CloseUtils.closeIO(zos);
            }
        }
    }

    private static boolean zipFile(File srcFile, String rootPath, ZipOutputStream zos) throws IOException {
        if (srcFile == null || !srcFile.exists()) {
            return false;
        }
        // rootPath is either empty or ends with "/", so names nest as "dir/sub/file"; the slash
        // for a directory is appended when recursing into it.
        String entryName = rootPath + srcFile.getName();
        if (srcFile.isDirectory()) {
            File[] files = srcFile.listFiles();
            // listFiles returns null when the directory can't be listed; that case, like an empty
            // directory, still gets its own "name/" entry so the directory survives extraction.
            if (files == null || files.length == 0) {
                zos.putNextEntry(new ZipEntry(entryName + "/"));
                zos.closeEntry();
            } else {
                for (File file : files) {
                    if (!zipFile(file, entryName + "/", zos)) {
                        return false;
                    }
                }
            }
            return true;
        }
        InputStream is = null;
        try {
            is = new BufferedInputStream(new FileInputStream(srcFile));
            // The entry is started only after the file has opened, so an unreadable file throws
            // before any half-written entry begins.
            zos.putNextEntry(new ZipEntry(entryName));
            byte[] buffer = new byte[BUFFER_SIZE];
            int len;
            while ((len = is.read(buffer)) != -1) {
                zos.write(buffer, 0, len);
            }
            zos.closeEntry();
            return true;
        } finally {
            CloseUtils.closeIO(is);
        }
    }

    /**
     * 把zip文件解压到目录（目录不存在则创建）
     *
     * @return 是否解压成功
     */
    public static boolean unzipFile(String zipFilePath, String destDirPath) throws IOException {
        if (zipFilePath == null || destDirPath == null) {
            return false;
        }
        File destDir = new File(destDirPath);
        if (!FileUtils.createOrExistsDir(destDir)) {
            return false;
        }
        // The trailing separator keeps a sibling such as /data/out2 from passing the prefix test
        // for /data/out.
        String destCanonical = destDir.getCanonicalPath() + File.separator;
        ZipFile zip = new ZipFile(zipFilePath);
        try {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File file = new File(destDir, entry.getName());
                // 条目名带"../"时不得解压到目标目录之外
                if (!file.getCanonicalPath().startsWith(destCanonical)) {
                    // Rejecting one entry aborts the whole extraction with false; entries
                    // extracted before it stay on disk.
                    return false;
                }
                if (entry.isDirectory()) {
                    if (!FileUtils.createOrExistsDir(file)) {
                        return false;
                    }
                    continue;
                }
                if (!FileUtils.createOrExistsFile(file)) {
                    return false;
                }
                InputStream is = null;
                OutputStream os = null;
                try {
                    is = new BufferedInputStream(zip.getInputStream(entry));
                    // FileOutputStream truncates an existing file, so extraction overwrites files
                    // already at that path.
                    os = new BufferedOutputStream(new FileOutputStream(file));
                    byte[] buffer = new byte[BUFFER_SIZE];
                    int len;
                    while ((len = is.read(buffer)) != -1) {
                        os.write(buffer, 0, len);
                    }
                } finally {
                    CloseUtils.closeIO(is, os);
                }
            }
            return true;
        } finally {
            // The ZipFile is closed on every exit, including the early false returns inside the
            // loop.
            zip.close();
        }
    }
}
