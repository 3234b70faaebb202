/*
 * Helpers for the chat module's files: copying, MD5 hashing, cache and picture paths, camera
 * folders and a zip check. Each method stands alone and shares only the constant path suffixes and
 * signature arrays. Folders are created on demand when their paths are requested. Failures are
 * reported through return values (false, "" or null) and logging instead of exceptions.
 */
package com.brirevan.watch.view.weichat.business;

import android.content.Context;
import android.os.Build;

import com.brirevan.common.util.ResUtil;
import com.brirevan.data.common.util.FileUtils;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.view.weichat.manager.videoplay.VideoPlayParamConstant;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * 微聊工程的文件夹操作工具类
 */

public class FolderUtil {

    private static final String TAG = "FolderUtil";
    public static final String imgShowTag = "IMG_SHOW";     // 正常抓拍的图片tag
    public static final String imgSendTag = "IMG_SEND";     // 摄像头拍摄出来的图片tag
    private static final String dcimCameraDirSuffix = "/DCIM/Camera/";     // 摄像头拍摄出来的图片/视频手机存储文件夹
    private static final String dcimCameraPathSuffix = "/DCIM/Camera/";     // 摄像头拍摄出来的图片/视频手机存储路径
    /**
     * isZipFile compares the first four bytes of a file with either of these two arrays.
     */
    private static byte[] zipLocalHeaderSignature = {(byte) 0x50, (byte) 0x4b, (byte) 0x03, (byte) 0x04 }; // Zip file signature
    private static byte[] zipEndSignature         = {(byte) 0x50, (byte) 0x4b, (byte) 0x05, (byte) 0x06 }; // Zip file signature

    /**
     * 获取微信图片文件路径
     */
    public static String getPictureDir() {
        // createPictureFile builds this same folder path inline rather than calling this method.
        return PhoneFolderManager.getWeiChatDir() + File.separator + "picture";
    }

    /**
     * 复制一个文件，传入旧文件，新文件的路径
     * @param oldPath   旧文件路径
     * @param toPath    新文件路径
     * @return  复制成功返回true，否则返回false
     */
    public static boolean copyFile(String oldPath, String toPath) {
        // A missing, non-regular or unreadable source returns false before any target is opened.
        boolean copy = false;
        File oldFile = new File(oldPath);
        if (!oldFile.exists()) {
            return copy;
        } else if (!oldFile.isFile()) {
            return copy;
        } else if (!oldFile.canRead()) {
            return copy;
        }
        InputStream in = null;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(oldPath);
            // FileOutputStream creates or truncates toPath, so a failure midway leaves the partly
            // written bytes there and returns false.
            out = new FileOutputStream(toPath);
            byte[] buffer = new byte[1024];
            int n = 0;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Set only after read returns -1, that is, once the whole source has been written.
            copy = true;
        } catch (Exception e) {
            LogUtil.e("copy fail.   oldPath:" + oldPath + "   newPath:" + toPath + "    复制单个文件操作出错", e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    LogUtil.e(e);
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e1) {
                    LogUtil.e(e1);
                }
            }
        }
        return copy;
    }

    /**
     * 用于获取一个文件的MD5值
     * @param filePath 文件路径
     * @return  md5字符
     */
    public static String getFileMd5(String filePath) {
        LogUtil.d("getFileMD5: "+filePath);
        File filePathFile = new File(filePath);
        String md5 = "";
        MessageDigest messagedigest;
        // Every failed pre-check and any read or digest exception return the empty string, so
        // callers must test for empty rather than null.
        if (!filePathFile.exists()) {
            LogUtil.e("currrent file is not exist,get MD5 fail!");
            return md5;
        }
        if (!filePathFile.canRead()) {
            LogUtil.e("currrent file is not read,get MD5 fail!");
            return md5;
        }
        if (!filePathFile.isFile()) {
            LogUtil.e("currrent file is not file,get MD5 fail!");
            return md5;
        }
        byte[] buffer = new byte[1024];
        int len;
        try {
            messagedigest = MessageDigest.getInstance("MD5");
            FileInputStream in = new FileInputStream(filePathFile);
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                messagedigest.update(buffer, 0, len);
            }
            in.close();
        } catch (Exception e) {
            LogUtil.e(e);
            return md5;
        }
        // Signum 1 keeps the digest positive. The hex form is padded with leading zeros to 32
        // characters.
        BigInteger bigInt = new BigInteger(1, messagedigest.digest());
        md5 = String.format(Locale.US, "%032x", bigInt);
        return md5;
    }

    /**
     * 将视频的url转换为手机本地的缓存路径,暂定为mp4格式
     * @param videoUrl  网络视频链接
     * @return  本地缓存路径
     */
    public static String getVideoCachePath(String videoUrl) {
        // Only these two schemes are stripped. For example, with the scheme removed, 'h/v?id=1'
        // becomes 'h/v?id=1.mp4', and each backslash, '/', '?', ':', '|', '<', '>' and '*' is then
        // replaced by '-', giving 'h-v-id=1.mp4' under the cache folder.
        int prefixLength = 0;
        if (videoUrl.startsWith("https://")) {
            prefixLength = 8;
        } else if (videoUrl.startsWith("http://")) {
            prefixLength = 7;
        }
        // A bare scheme, or an empty string, gives null. Input without either scheme keeps all its
        // characters.
        if (prefixLength >= videoUrl.length()) {
            return null;
        }
        String filePath = videoUrl.substring(prefixLength) + ".mp4";
        filePath = filePath.replaceAll("[\\\\/?:\\\\|<>*]", "-");
        return VideoPlayParamConstant.VIDEO_CACHE_DIR + filePath;
    }

    /**
     * 创建手机图片存储文件
     * @param aHead 需要添加的名字头部
     * @return  返回手机图片存储文件名
     */
    public static File createPictureFile(String aHead) {

        // The name is aHead followed by the yyyyMMdd_HHmmss timestamp, with no extension, so two
        // calls with the same head within one second return the same file.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        File image = new File(PhoneFolderManager.getWeiChatDir()
                + File.separator + "picture" +File.separator +
                aHead + timeStamp);
        if (!image.exists()) {
            FileUtils.createOrExistsFile(image);
        }
        return image;
    }

    /**
     * 获取手机摄像头抓拍的照片存储路径
     */
    public static String getCameraDir() {
        // The suffix begins with '/', so it is appended to the SD card path without another
        // separator.
        String dcimCamera = FileUtils.getSdCardPath()
                + dcimCameraDirSuffix;

        // 每次使用时检查一下，确保拍照图片存储路径存在
        if (!FileUtils.isFileExists(dcimCamera)) {
            LogUtil.d(TAG, "createOrExistsDir camera file,success:"
                    + FileUtils.createOrExistsDir(dcimCamera));
        }
        return dcimCamera;
    }

    /**
     * 获取对应系统的摄像头的路径
     * @param context 上下文
     * @return  返回摄像头对应目录路径
     */
    public static String getCameraDirPath(Context context) {
        String dcimCamera;
        // Build.MANUFACTURER is compared ignoring case. On these devices the folder name comes
        // from a string resource and is wrapped in slashes; the local variable shadows the class
        // field of the same name.
        if ("vivo".equalsIgnoreCase(Build.MANUFACTURER)) {      // vivo比较特殊，摄像头生成路径和大多数手机不一样
            String dcimCameraDirSuffix = ResUtil.getString(context,R.string.chat_save_video_path_for_vivo_phone);
            dcimCamera = FileUtils.getSdCardPath()
                + "/" + dcimCameraDirSuffix + "/";
        } else {      // 其他情况下都是一样的
            dcimCamera = FileUtils.getSdCardPath()
                + dcimCameraDirSuffix;
                }

        // 每次使用时检查一下，确保拍照图片存储路径存在
        if (!FileUtils.isFileExists(dcimCamera)) {
            LogUtil.d(TAG, "createOrExistsDir camera file,success:"
                + FileUtils.createOrExistsDir(dcimCamera));
               }
        return dcimCamera;
           }

    /**
     * 通过查看zip的文件签名判断是否为zip文件
     *
     * @param kzipPath 表情zip压缩包地址
     * @return  true,文件为zip文件；false ，文件不是zip文件
     */
    public static boolean isZipFile(String kzipPath) {
        boolean result = false;
        File kzipFile = new File(kzipPath);

        // Folders are rejected before any size or byte check.
        if (kzipFile.isDirectory()){
            return false;
        }

        //如果文件小于10k,那么这个文件可能存在问题,这里就不做错误文件的解析
        long fileSize = kzipFile.length() / 1024;
        // Integer division: 10239 bytes gives 9 and is rejected, while 10240 gives 10 and goes on
        // to the signature check.
        LogUtil.d(TAG, "emojidatapresenter fileSize:" + fileSize);
        if (fileSize < 10){
            LogUtil.d(TAG, "file size is lower than 10KB,maybe error file.");
            return false;
        }

        InputStream kzipIs = null;
        try {
            kzipIs = new FileInputStream(kzipFile);
            // A file that yields fewer than four bytes in this single read leaves result false.
            byte[] buffer = new byte[4];

            // Check file length
            if (kzipIs.read(buffer, 0, 4) == 4) {
                    // Compare header or end signature to byte data
                    if( Arrays.equals(zipLocalHeaderSignature, buffer) ||
                Arrays.equals(zipEndSignature, buffer) ) {
                    result = true;
                    }
                }
            } catch(IOException e) {
                // Open or read errors are logged and count as not a zip.
                LogUtil.e(TAG, e);
            }
            finally{
                if( kzipIs != null ) {
                try {
                       kzipIs.close();
                    } catch(IOException e) {
                        LogUtil.e(TAG, e);
                    }
            }
        }
        return result;
    }
}
