/*
 * Keeps a local copy of the feedback page in the H5 cache directory, named by the MD5 of the URL
 * from getFeedbackUrl. downloadUserExperienceHtml refreshes that file through ICloudApi when
 * forced, or when the file is missing, empty or older than ten days. getLocalData reads it as
 * UTF-8, after getCacheFile seeds it from the bundled user_experience.html asset if it is missing
 * or empty. Both paths derive the same file name, so a download replaces the file read later.
 */
package com.brirevan.h5.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.brirevan.common.api.H5Api;
import com.brirevan.common.api.ICloudApi;
import com.brirevan.component.api.icloud.callback.OnDownLoadListener;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.MD5Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

public class UserExperienceUtil {
    private static final String TAG = "UserExperienceUtil";
    public static final String DEFAULT_CHARSET = "utf-8";
    /**
     * 1000*60*60*24*10 = 864,000,000 ms, which still fits in int arithmetic before widening to
     * long.
     */
    private static final long CACHE_EXPIRE_TIME = 1000 * 60 * 60 * 24 * 10; //10天
    private static final String ASSET_FILE_NAME = "user_experience.html";
    public static void downloadUserExperienceHtml(Context context,boolean isDownloadFile,OnDownLoadListener listener){
        String webUrl = getFeedbackUrl(context);
        LogUtil.d(TAG, "getLocalData webUrl:" + webUrl);
        String fileName = MD5Util.md5(webUrl);
        File cacheFile = new File(H5Api.getH5CachePath(context),fileName);
        boolean isHtmlAvailable = cacheFile.exists() && cacheFile.length() > 0;//是否可用
        // A file modified 11 days ago is 950,400,000 ms old, above 864,000,000, so it is fetched
        // again; when neither condition holds, no download starts and the listener is never
        // called.
        boolean needUpdate = !isHtmlAvailable || System.currentTimeMillis() - cacheFile.lastModified() > CACHE_EXPIRE_TIME;//更新时间
        if (isDownloadFile || needUpdate) {
            LogUtil.d(TAG, "loadUserExperienceHtml UPDATE UserExperienceHtml...");
            ICloudApi.downLoadForFile(context, webUrl,H5Api.getH5CachePath(context),fileName, listener);
        }
    }

    @Nullable
    public static String getLocalData(Context context) {
        File cacheFile = getCacheFile(context);
        LogUtil.d(TAG, "getLocalData cacheFile = " + cacheFile.getAbsolutePath());
        // getCacheFile has already copied the asset when needed, so the file normally exists; if
        // the copy failed after the file was created, the empty file reads back as an empty
        // string, not null.
        if (cacheFile.exists()){
            LogUtil.d(TAG, "getLocalData cacheFile exist in local...");
            try {
                FileInputStream fis = new FileInputStream(cacheFile);
                byte[] buffer = new byte[fis.available()];
                fis.read(buffer);
                return new String(buffer, Charset.forName(DEFAULT_CHARSET)); //强制使用UTF8编码
            }catch (FileNotFoundException e){
                LogUtil.e(e);
            }catch (IOException e){
                LogUtil.e(e);
            }
        }
        return null;
    }
    @NonNull
    public static String getFeedbackUrl(Context context) {
        return H5Api.getH5Url(context,
                64,
                "https://static.watch.example/watch/user_experience_v4/feedback.html",
                "https://static.watch.example/watch/grey/user_experience_v4/feedback.html");
    }


    @NonNull
    private static File getCacheFile(Context context) {
        File dir = new File(H5Api.getH5CachePath(context));
        dir.mkdirs();
        File cacheFile = new File(dir, MD5Util.md5(getFeedbackUrl(context)));
        LogUtil.d(TAG, "getCacheFile cacheFile = " + cacheFile.getAbsolutePath());
        //本地缓存不可用时，从资产文件夹拷贝一份到本地存储供读取
        if (cacheFile.exists() && cacheFile.length() > 0){
            LogUtil.d(TAG, "getCacheFile USE file in local storage...");
        }else{
            LogUtil.d(TAG, "getCacheFile USE file in APK...");
            try {
                if (!cacheFile.createNewFile()){
                    cacheFile.createNewFile();
                }
                // Copies the asset in 1024-byte chunks; the copy's modification time is now, so
                // downloadUserExperienceHtml then treats it as fresh for ten days unless
                // isDownloadFile is true.
                FileOutputStream os = new FileOutputStream(cacheFile);
                InputStream is  = context.getAssets().open(ASSET_FILE_NAME);
                byte[] buffer = new byte[1024];
                int count = 0;
                while((count=is.read(buffer))!=-1){
                    os.write(buffer, 0, count);
                }
                os.flush();
                is.close();
                os.close();
            }catch (IOException e){
                LogUtil.e(e);
            }
        }

        return cacheFile;
    }
}
