/*
 * Keeps a local copy of the user-experience HTML page. downloadHtmlIfNeeded uses the cached file's
 * presence, size and age to decide whether to fetch the page from the URL chosen by getWebUrl,
 * saving it in the H5 cache directory under the MD5 of that URL. readLocalHtml reads the same file
 * as UTF-8. Before that, getCacheFile copies the bundled asset into the file when it is missing or
 * empty, so a read can return the asset's content before any download has happened.
 */
package com.brirevan.settings.about;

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

/**
 *用户体验计划
 */

public class UserExperienceUtil {

    public static final String DEFAULT_CHARSET = "utf-8";

    /**
     * 10*24*60*60*1000 = 864,000,000 ms, or ten days. It is computed in int arithmetic and still
     * fits below 2,147,483,647 before widening to long.
     */
    private static final long CACHE_EXPIRE_MS = 10 * 24 * 60 * 60 * 1000;

    private static final String TAG = "UserExperienceUtil";

    /**
     * Bundled HTML used to seed the cache file when no downloaded copy exists.
     */
    private static final String assetFileName = "user_experience.html";

    public static void downloadHtmlIfNeeded(Context context, boolean forceUpdate, OnDownLoadListener onDownLoadListener) {
        String webUrl = getWebUrl(context);
        LogUtil.d(TAG, "getLocalData webUrl = " + webUrl);
        String fileName = MD5Util.md5(webUrl);
        File cacheFile = new File(H5Api.getH5CachePath(context), fileName);
        // A download happens when it is forced or the file is missing, empty or more than ten days
        // old. For example, a file modified eleven days ago is 950,400,000 ms old, which is more
        // than 864,000,000, so it is fetched again. When no download is needed, the listener is
        // not called.
        boolean needDownLoad = forceUpdate || !cacheFile.exists() || cacheFile.length() <= 0
                || (System.currentTimeMillis() - cacheFile.lastModified()) > CACHE_EXPIRE_MS;
        if (needDownLoad) {
            LogUtil.d(TAG, "loadUserExperienceHtml UPDATE UserExperienceHtml...");
            // Uses the same directory and MD5 file name that getCacheFile builds, so readLocalHtml
            // picks up the downloaded copy.
            ICloudApi.downLoadForFile(context, webUrl, H5Api.getH5CachePath(context), fileName, onDownLoadListener);
        }
    }

    @Nullable
    public static String readLocalHtml(Context context) {
        // getCacheFile may first copy the asset into this file, so the file usually exists by the
        // time it is checked.
        File cacheFile = getCacheFile(context);
        LogUtil.d(TAG, "getLocalData cacheFile = " + cacheFile.getAbsolutePath());
        String data = null;
        if (cacheFile.exists()) {
            LogUtil.d(TAG, "getLocalData cacheFile exist in local...");
            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(cacheFile);
                // The buffer is sized from available() and filled by a single read, then decoded
                // as UTF-8.
                byte[] bytes = new byte[fileInputStream.available()];
                fileInputStream.read(bytes);
                data = new String(bytes, Charset.forName(DEFAULT_CHARSET));
            } catch (FileNotFoundException e) {
                LogUtil.e(e);
            } catch (IOException e) {
                LogUtil.e(e);
            } finally {
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException e) {
                        LogUtil.e(e);
                    }
                }
            }
        }
        // Null when the file does not exist or opening or reading it failed.
        return data;
    }

    @NonNull
    public static String getWebUrl(Context context) {
        String defaultUrl = "https://static.watch.example/watch/user_experience_v4/feedback.html";
        String grayUrl = "https://static.watch.example/watch/grey/user_experience_v4/feedback.html";
        // H5Api chooses between the default and grey address for id 64.
        return H5Api.getH5Url(context, 64, defaultUrl, grayUrl);
    }

    @NonNull
    private static File getCacheFile(Context context) {
        File folder = new File(H5Api.getH5CachePath(context));
        // Makes sure the cache directory exists before the file is created in it; the result is
        // not checked.
        folder.mkdirs();
        String webUrl = UserExperienceUtil.getWebUrl(context);
        File cacheFile = new File(folder, MD5Util.md5(webUrl));
        LogUtil.d(TAG, "getCacheFile cacheFile = " + cacheFile.getAbsolutePath());
        // A non-empty cached file is used as it is, whatever its age.
        if (cacheFile.exists() && cacheFile.length() > 0) {
            LogUtil.d(TAG, "getCacheFile USE file in local storage...");
            return cacheFile;
        } else {
            LogUtil.d(TAG, "getCacheFile USE file in APK...");
            InputStream is = null;
            try {
                if (!cacheFile.createNewFile()) {
                    cacheFile.createNewFile();
                }
                FileOutputStream outputStream = new FileOutputStream(cacheFile);
                is = context.getAssets().open(assetFileName);
                int length;
                byte[] b = new byte[1024];
                // Copies the asset in 1024-byte chunks until read returns -1.
                while ((length = is.read(b)) != -1) {
                    outputStream.write(b, 0, length);
                }
                outputStream.flush();
                is.close();
                outputStream.close();
            } catch (IOException e) {
                // On an IO error the error is only logged, and the file, possibly empty, is still
                // returned.
                LogUtil.e(e);
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        LogUtil.e(e);
                    }
                }
            }
        }
        return cacheFile;
    }
}
