/*
 * Finds, checks and installs a downloaded update package kept in the root of external storage, and
 * reports the device name used for updates. The package path is built from the AppVersion, and the
 * download check and the install step both use that path, so they must be given the same version
 * object. Installation starts only after the file exists and passes a signature check against the
 * version's expected signature.
 */
package com.brirevan.settings.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.brirevan.common.funsupport.functionapp.AppFunSupportUtil;
import com.brirevan.common.util.PermissionUtil;
import com.brirevan.data.phone.file.FileConstants;
import com.brirevan.log.LogUtil;
import com.brirevan.settings.bean.update.AppVersion;

import java.io.File;
import java.util.Locale;

public class UpdateUtil {

    public static final String OKII_DEVICE_NAME = "A_HKMOTW";

    /**
     * 获取要安装的apk文件
     * @return  返回路径
     */
    public static String getApkPath(AppVersion appVersion) {
        // The directory already ends with a separator, so the file name is appended directly; for
        // example, version "2.1" gives a path in the storage root ending in "_2.1.apk".
        return getSaveDirectory() + getApkFileName(appVersion);
    }

    public static String getSaveDirectory() {
        // The trailing separator lets callers append a bare file name without adding their own.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }

    public static String getApkFileName(AppVersion appVersion) {
        // A null version falls back to a fixed name with no version suffix.
        if (appVersion == null) {
            return "XTCWatch.apk";
        } else {
            return "XTCWatch_" + appVersion.getVersion() + ".apk";
        }
    }

    public static boolean isApkDownloaded(AppVersion appVersion) {
        if (appVersion == null) {
            return false;
        } else {
            String path = getApkPath(appVersion);
            // A download counts as complete only when the file length equals the advertised size
            // exactly, so a partial file of 3000 out of 5000 bytes reports false.
            int sz = appVersion.getSize();
            File f = new File(path);
            if (!f.exists()) {
                return false;
            } else if (f.length() != sz) {
                return false;
            }
            return true;
        }
    }

    /**
     * 安装apk
     */
    public static boolean installApk(Context act, AppVersion appVersion) {
        final String apkName = UpdateUtil.getApkPath(appVersion);
        File file = new File(apkName);
        LogUtil.i("file name = " + file.getName());
        if (!file.exists()) {
            return false;
        }
        // The signature is checked before anything is launched, and a file that fails is deleted,
        // so a later isApkDownloaded call returns false.
        if (!SafetyUtils.isApkSafe(act, apkName, appVersion.getSign())) {
            SafetyUtils.deleteFile(apkName, false, null);
            return false;
        }
        Intent intent = new Intent();
        // NEW_TASK lets a context that is not an Activity start the installer screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        Uri fileUri = PermissionUtil.safeGetUri(act, file);
        intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the file through the Uri obtained above.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        act.startActivity(intent);
        return true;
    }

    private static String getMimeType(File file) {
        String extension = file.getName();
        String mimetype;

        int dotIndex = extension.lastIndexOf(".");

        extension = extension.substring(dotIndex + 1).toLowerCase(Locale.US);
        if (extension.equals("m4a") || extension.equals("mp3") || extension.equals("mid") ||
                extension.equals("xmf") || extension.equals("ogg") || extension.equals("wav") ) {
            mimetype = "audio";
        } else if (extension.equals("3gp") || extension.equals("mp4")) {
            mimetype = "video";
        } else if (extension.equals("jpg") || extension.equals("gif") || extension.equals("png") ||
                extension.equals("jpeg") || extension.equals("bmp") ||
                extension.equals(FileConstants.IFileName.SAVED_BMP_EXTENSION) ||
                extension.equals(FileConstants.IFileName.SAVED_GIF_EXTENSION) ||
                extension.equals(FileConstants.IFileName.SAVED_JPG_EXTENSION) ||
                extension.equals(FileConstants.IFileName.SAVED_PNG_EXTENSION)) {
            mimetype = "image";
        } else if (extension.equals("apk")) {
            mimetype = "application/vnd.android.package-archive";
        } else {
            mimetype = "*";
        }
        if (!extension.equals("apk")) {
            mimetype += "/*";
        }
        return mimetype;
    }

    public static String getDevice() {
        String mDeviceName;
        // Okii builds report a fixed device name, and all other builds report the brand version.
        if (AppFunSupportUtil.isOkiiApkType()) {
            mDeviceName = OKII_DEVICE_NAME;
        } else {
            mDeviceName = AppFunSupportUtil.getBrandVersion();
        }
        return mDeviceName;
    }

}
