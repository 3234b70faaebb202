/*
 * Checks that a downloaded update package may be installed. isApkSafe runs three checks in a fixed
 * order: the file's MD5 against the expected digest, the archive's package name against the
 * running app, and the archive's signing certificates against the installed app's. The first
 * failing check returns false, so later checks never run on a file that already failed.
 * checkPackageSign reports its outcome as one of three int codes, which isApkSafe turns into a log
 * message and a boolean. deleteFile is a separate helper for removing a package file, optionally
 * under the storage root.
 */
package com.brirevan.settings.update;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import com.brirevan.data.common.util.FileUtils;
import com.brirevan.log.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 升级包合法性校验工具
 */
public class SafetyUtils {
    private static final String TAG = "SafetyUtils";
    /** 升级包合法性校验是否打开 */
    private static final boolean isCheckEnabled = true;
    /**
     * Result code of checkPackageSign when the archive signatures match the installed app; 3 and 4
     * below are its two failure codes, and isApkSafe logs a different message for each.
     */
    private static final int SUCCESS = 0;
    /**
     * 签名校验失败
     */
    private static final int SIGNATURE_VERIFY_FAILED = 3;
    /**
     * 签名不匹配
     */
    private static final int SIGNATURE_MISMATCH = 4;

    /**
     * 验证MD5、包名和签名
     * @param context
     *            上下文
     * @param srcPluginFile 升级包路径
     * @param versionMd5 当前需要验证安装包的md5
     * @return 是否通过验证
     */
    public static boolean isApkSafe(Context context, String srcPluginFile, String versionMd5) {
        // The timestamps t to t3 only feed the per-step timing logs and have no effect on the
        // result.
        long t = System.currentTimeMillis();
        // 使用MD5进行校验
        boolean checkMd5Res = checkApkMd5(srcPluginFile, versionMd5);
        if (!checkMd5Res) {
            LogUtil.d(TAG, "升级包被恶意篡改,MD5校验失败");
            return false;
        }
        // The MD5 check runs before this switch, so turning isCheckEnabled off still requires a
        // matching digest; only the package name and signature checks are skipped.
        if (!isCheckEnabled) {
            return true;
        }
        long t1 = System.currentTimeMillis();
        LogUtil.i("checkApkMD5 time:" + (t1 - t));

        boolean isPkSafe = checkPackageName(context, srcPluginFile);
        if (!isPkSafe) {
            LogUtil.d(TAG, "升级包被恶意软件篡改");
            return false;
        }

        long t2 = System.currentTimeMillis();
        LogUtil.i("checkPackageName time:" + (t2 - t1));

        // Runs only after the digest and package name have both passed, so a failure here means
        // the file is intact and named correctly but signed differently or unreadable.
        int checkSignRes = checkPackageSign(context, srcPluginFile);
        long t3 = System.currentTimeMillis();
        LogUtil.i("checkPackageSign time:" + (t3 - t2));

        // A success code returns true, and each of the two failure codes logs its own message and
        // returns false.
        if (checkSignRes == SUCCESS) {
            LogUtil.d(TAG, "升级包安全");
            return true;
        } else if (checkSignRes == SIGNATURE_VERIFY_FAILED) {
            LogUtil.d(TAG, "升级包安全校验失败 请重新升级");
            return false;
        } else if (checkSignRes == SIGNATURE_MISMATCH) {
            LogUtil.d(TAG, "升级包为盗版应用 请重新升级");
            return false;
        }
        return true;
    }

    /**
     * 验证签名
     * @param context
     *            上下文
     * @param srcPluginFile
     *            升级包或者插件路径
     * @return 是否通过签名验证
     */
    public static int checkPackageSign(Context context, String srcPluginFile) {
        File src = new File(srcPluginFile);
        // Reads the signing certificates from the archive file itself; a null result is reported
        // as a verify failure rather than as a mismatch.
        Signature[] mSignatures = PackageVerifyer.getArchiveSignatures(context, src);
        
        // The debuggable flag is only logged and does not change which code is returned.
        boolean isDebuge = (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
        LogUtil.d(TAG, "isDebugAble:" + isDebuge);

        if (mSignatures == null) {
            LogUtil.d(TAG, "签名验证失败 srcPluginFile:" + srcPluginFile);
            return SIGNATURE_VERIFY_FAILED;
        } else {
            Signature[] currentSigns = null;
            try {
                // Signatures of the app installed under this process's own package name; if the
                // lookup throws, currentSigns stays null and is still passed to signaturesMatch.
                currentSigns = context.getPackageManager().getPackageInfo(context.getPackageName(),
                        PackageManager.GET_SIGNATURES).signatures;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            boolean descriptorRight = PackageVerifyer.signaturesMatch(currentSigns, mSignatures);
            if (!descriptorRight) {
                LogUtil.d(TAG, "升级包证书和旧版本证书不一致 srcPluginFile:" + srcPluginFile);
                return SIGNATURE_MISMATCH;
            }
        }
        return SUCCESS;
    }

    /**
     * 验证包名
     * @param context
     *            上下文
     * @param srcPluginFile
     *            需要校验的apk全路径
     * @return true表示包名校验通过
     */
    public static boolean checkPackageName(Context context, String srcPluginFile) {
        PackageManager pm = context.getPackageManager();
        // Parses the archive's manifest without installing it; a null result, such as for a file
        // that cannot be parsed as a package, makes the check fail.
        PackageInfo pkgInfo = pm.getPackageArchiveInfo(srcPluginFile, PackageManager.GET_ACTIVITIES);
        if (pkgInfo != null) {
            String pkgName = pkgInfo.packageName;
            // The update must declare exactly the running app's package name; TextUtils.equals
            // also accepts a null name without throwing.
            return TextUtils.equals(context.getPackageName(), pkgName);
        }
        return false;
    }

    /**
     * 检查服务器提供的md5和手机上升级包的md5是否一致
     * @param apkDirs
     *            用户在手机上的全路径程序包
     * @param md5
     *            服务器提供的md5信息串
     * @return 如果服务器提供的md5和本机上安装包校验码一致就返回true，否则返回false
     */
    private static boolean checkApkMd5(String apkDirs, String md5) {
        // Stays false unless the file exists, md5 is non-null and the digest is computed and
        // matches; every exception path logs and leaves it false.
        boolean rlt = false;
        final String classMessagePrefix = "checkApkMD5";

        File zipFile = new File(apkDirs);
        if (zipFile.exists() && md5 != null) {
            LogUtil.i(TAG, classMessagePrefix + " --> size: : " + zipFile.length());
            try {
                MessageDigest complete = MessageDigest.getInstance("MD5");

                byte[] hashValue = null;
                // The file is hashed in 1024-byte chunks, so it is never loaded into memory at
                // once; the loop ends when read returns -1 at end of file.
                byte[] data = new byte[1024];
                int read;

                final FileInputStream fis = new FileInputStream(zipFile);
                try {
                    while ((read = fis.read(data)) > 0)
                        complete.update(data, 0, read);
                } finally {
                    // Closing in finally releases the file even when read throws; that IOException
                    // still reaches the outer catch and the method returns false.
                    fis.close();
                }
                hashValue = complete.digest();

                // 转为小写十六进制字符串
                StringBuffer hexString = new StringBuffer();
                for (int i = 0; i < hashValue.length; i++) {
                    // Masking with 0xFF maps a negative byte to 0..255 before formatting: byte -1
                    // gives "ff", and byte 10 gives "a", which is padded to "0a". The digest is
                    // therefore always 32 lowercase hex characters.
                    String hex = Integer.toHexString(0xFF & hashValue[i]);
                    if (hex.length() == 1)
                        hexString.append('0');
                    hexString.append(hex);
                }
                String digest = hexString.toString();

                LogUtil.i("apk md5: " + digest + "   appVersion md5: " + md5);
                // equals is case-sensitive, so the expected md5 must be given in lowercase hex to
                // match.
                if (md5.equals(digest)) {
                    rlt = true;
                }

            } catch (final NoSuchAlgorithmException e) {
                LogUtil.e(e);
            } catch (final FileNotFoundException e) {
                LogUtil.e(e);
            } catch (final IOException e) {
                LogUtil.e(e);
            }
        }
        return rlt;
    }

    /**
     * 删除一个存储器中指定路径的文件
     * @param path
     *            文件路径
     * @param isCompr
     *            路径是否相对于存储器目录
     * @param innerDir
     *            存储器内的目录
     */
    public static void deleteFile(String path, boolean isCompr, String innerDir) {
        // With isCompr the path is built by plain concatenation of the storage root, innerDir and
        // path, so any separators must already be present in those strings.
        if (isCompr) {
            path = FileUtils.getSdCardPath() + innerDir + path;
        }
        File file = new File(path);
        try {
            // The boolean returned by delete is ignored, so a file that cannot be removed is not
            // reported; only thrown exceptions are logged.
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

}
