/*
 * Builds every file and directory path the phone side uses from static state set up front. init
 * stores the application context and root name, setSaveToExternal picks storage, and
 * enableImageFileSuffixEncode switches some image names to the encoded extension. Each getter
 * recomputes its path from that state on every call and creates nothing on disk, so a change of
 * state moves all later paths.
 */
package com.brirevan.data.phone.file;

import android.content.Context;

import java.io.File;

/**
 * 手机端文件夹管理：应用的所有文件都放在根目录下（init时按应用类型确定，FileConfig可改为内部存储）。
 * <p/>
 * 返回的目录都以"/"结尾；图片文件开启扩展名编码后使用编码的扩展名（FileConstants.IFileName）。
 */
public final class PhoneFolderManager {

    private static final String IMAGE_EXTENSION = ".jpg";
    /**
     * Used as the root directory name until init receives a non-empty appName.
     */
    private static final String DEFAULT_APP_NAME = "watch";

    private static Context sContext;
    private static String sAppName = DEFAULT_APP_NAME;
    private static boolean sSaveToExternal = true;
    /**
     * False unless enabled, so image paths that go through imageExtension end in .jpg by default.
     */
    private static boolean sImageFileSuffixEncode;

    private PhoneFolderManager() {
    }

    /**
     * @param appName 应用类型，作为根目录名
     */
    public static void init(Context context, String appName) {
        // The application context is kept when there is one, rather than the caller's context;
        // context itself must not be null.
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // A null or empty appName leaves the previous name, so FileConfig.build, which passes
        // null, keeps "watch" or an earlier value.
        if (appName != null && appName.length() > 0) {
            sAppName = appName;
        }
    }

    /**
     * 开启后图片文件使用编码后的扩展名
     */
    public static void enableImageFileSuffixEncode(boolean enable) {
        sImageFileSuffixEncode = enable;
    }

    /**
     * 文件放在外部存储的应用目录（true）还是内部存储（false）
     */
    static void setSaveToExternal(boolean external) {
        sSaveToExternal = external;
    }

    /**
     * The base directory is chosen in this order: the external app files directory when external
     * storage is chosen and available, then the internal files directory, then java.io.tmpdir when
     * init was never called.
     */
    private static String getBaseDir() {
        File base = null;
        if (sContext != null) {
            if (sSaveToExternal) {
                base = sContext.getExternalFilesDir(null);
            }
            if (base == null) {
                base = sContext.getFilesDir();
            }
        }
        if (base == null) {
            base = new File(System.getProperty("java.io.tmpdir"));
        }
        // The absolute path plus a slash, so callers append names directly. Example: base …/files
        // gives …/files/, and getHeadImagePath("42") then gives …/files/watch/head/babyhead_42.jpg
        // with encoding off.
        return base.getAbsolutePath() + "/";
    }

    private static String imageExtension() {
        return sImageFileSuffixEncode ? FileConstants.IFileName.SAVED_JPG_EXTENSION : IMAGE_EXTENSION;
    }

    public static String getRootDir() {
        return getBaseDir() + sAppName + "/";
    }

    /**
     * Sits directly under the base directory, not under the app-named root, so it does not change
     * with the root name.
     */
    public static String getTelWatchDir() {
        return getBaseDir() + "telwatch/";
    }

    public static String getLogDir() {
        return getRootDir() + "log/";
    }

    public static String getWatchLogDir() {
        return getLogDir() + "watch/";
    }

    public static String getConstantsFilePath() {
        return getRootDir() + "constants.txt";
    }

    public static String getErrorDataFilePath() {
        return getRootDir() + "error_data.txt";
    }

    public static String getStartPageDir() {
        return getRootDir() + "startpage/";
    }

    public static String getQiNiuDownloadDir() {
        return getRootDir() + "download/";
    }

    public static String getLocationTimeDir() {
        return getRootDir() + "location/";
    }

    public static String getWeiChatDir() {
        return getTelWatchDir() + "weichat/";
    }

    public static String getWeiChatVoiceDir() {
        return getWeiChatDir() + "voice/";
    }

    public static String getWeiChatEmojiDir() {
        return getWeiChatDir() + "emoji/";
    }

    /**
     * 下载头像时的临时文件名（不含目录）
     */
    public static String getImageTempPath(String id) {
        // Returns a file name only, with no directory, and always uses the plain .jpg extension.
        return "temp_" + id + IMAGE_EXTENSION;
    }

    public static String getHeadImageDir() {
        return getRootDir() + "head/";
    }

    /**
     * 手表（宝贝）头像
     */
    public static String getHeadImagePath(String watchId) {
        // Uses imageExtension, so this name follows the encode switch. HeadFileUtils and
        // WatchHeadUtils read this same file.
        return getHeadImageDir() + "babyhead_" + watchId + imageExtension();
    }

    /**
     * 默认头像路径的前缀
     */
    public static String getDefaultHeadImagePath() {
        return getHeadImageDir() + "defaulthead";
    }

    /**
     * 拍照得到的头像原图
     */
    public static String getHeadPhotoGraphPath() {
        // Unlike the head image itself, the photograph, crop and temp names always use the plain
        // .jpg extension.
        return getHeadImageDir() + "photograph" + IMAGE_EXTENSION;
    }

    public static String getHeadTempFilePath() {
        return getHeadImageDir() + getImageTempPath("");
    }

    /**
     * 裁剪头像的缓存文件
     */
    public static String getHeadCropCachePath(String watchId) {
        return getHeadImageDir() + "crop_" + watchId + IMAGE_EXTENSION;
    }

    public static String getTalentAccountHeadImageDir() {
        return getRootDir() + "talent/head/";
    }

    public static String getTalentHeadImagePath(String geniusId) {
        return getTalentAccountHeadImageDir() + "talenthead_" + geniusId + imageExtension();
    }

    public static String getContactHeadImageDir() {
        return getRootDir() + "contact/head/";
    }

    public static String getContactHeadImagePath(String contactId) {
        return getContactHeadImageDir() + "contacthead_" + contactId + imageExtension();
    }

    public static String getFriendDefaultHeadImagePath(String friendId) {
        return getContactHeadImageDir() + "frienddefault_" + friendId + imageExtension();
    }

    public static String getContactHeadPhotoPath() {
        return getContactHeadImageDir() + "photograph" + IMAGE_EXTENSION;
    }

    public static String getContactHeadCropCachePath(String contactId) {
        return getContactHeadImageDir() + "crop_" + contactId + IMAGE_EXTENSION;
    }

    /**
     * 上传之前备份的联系人头像
     */
    public static String getBackupUploadBeforeFilePath() {
        return getContactHeadImageDir() + "backup_upload_before" + IMAGE_EXTENSION;
    }
}
