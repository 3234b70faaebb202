/*
 * Builds a zip archive from one file or a whole directory with zip4j, replacing any existing
 * archive. Failure is reported by returning null rather than by throwing.
 */
package com.brirevan.bigdata.report.util;

import android.text.TextUtils;

import com.brirevan.log.LogUtil;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.AesKeyStrength;
import net.lingala.zip4j.model.enums.CompressionMethod;
import net.lingala.zip4j.model.enums.EncryptionMethod;

import java.io.File;
import java.nio.charset.Charset;

/**
 * 压缩工具：文件或目录压缩为 zip，可带密码（AES-256 加密）
 */
public class ZipUtils {

    private static final String TAG = "ZipUtils";

    private ZipUtils() {
    }

    /**
     * @param encoding 文件名编码
     * @param srcPath  要压缩的文件或目录
     * @param destPath zip 文件路径，已存在时先删除
     * @param password 密码，为空时不加密
     * @return 成功时为 zip 文件路径，失败时为 null
     */
    public static String zip(String encoding, String srcPath, String destPath, String password) {
        // Empty paths, a missing source or an old archive that cannot be deleted all return null
        // before any zip work starts.
        if (TextUtils.isEmpty(srcPath) || TextUtils.isEmpty(destPath)) {
            LogUtil.w(TAG, "zip path is empty");
            return null;
        }
        File src = new File(srcPath);
        if (!src.exists()) {
            LogUtil.w(TAG, "zip source does not exist: " + srcPath);
            return null;
        }
        File dest = new File(destPath);
        if (dest.exists() && !dest.delete()) {
            LogUtil.w(TAG, "cannot delete old zip: " + destPath);
            return null;
        }
        ZipParameters parameters = new ZipParameters();
        parameters.setCompressionMethod(CompressionMethod.DEFLATE);
        // A null or empty password means a plain archive; otherwise every entry is AES-256
        // encrypted.
        boolean encrypt = !TextUtils.isEmpty(password);
        if (encrypt) {
            parameters.setEncryptFiles(true);
            parameters.setEncryptionMethod(EncryptionMethod.AES);
            parameters.setAesKeyStrength(AesKeyStrength.KEY_STRENGTH_256);
        }
        try {
            // The password is handed over as a char array only when encrypting.
            ZipFile zipFile = encrypt ? new ZipFile(dest, password.toCharArray()) : new ZipFile(dest);
            if (!TextUtils.isEmpty(encoding)) {
                // An unknown charset name throws here and is caught below, which yields null.
                zipFile.setCharset(Charset.forName(encoding));
            }
            if (src.isDirectory()) {
                // Directories go through addFolder and single files through addFile, both with the
                // same parameters.
                zipFile.addFolder(src, parameters);
            } else {
                zipFile.addFile(src, parameters);
            }
            zipFile.close();
            return dest.getAbsolutePath();
        } catch (Exception e) {
            LogUtil.e(e);
            return null;
        }
    }
}
