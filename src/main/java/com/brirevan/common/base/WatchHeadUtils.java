/*
 * Loads watch head-portrait bitmaps and decodes images with BitmapFactory. Each watchId is mapped
 * to a file path by PhoneFolderManager; getHeadPicByWatchId checks ImageCacheUtil's head-picture
 * cache under that path, then the file on disk, and falls back to the bundled default drawable.
 * updateHeadPicInCache re-decodes the file into that cache after the picture changes. The other
 * helpers decode a file by path, downsample a resource to a requested size, or check only an
 * image's bounds.
 */
package com.brirevan.common.base;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.brirevan.common.R;
import com.brirevan.common.util.FileUtil;
import com.brirevan.common.util.ImageCacheUtil;
import com.brirevan.data.common.util.FileUtils;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.log.Log;
import com.brirevan.log.LogUtil;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class WatchHeadUtils {
    private static final String TAG = "WatchHeadUtils";

    @Deprecated
    public static Bitmap getHeadBitMapByWatchId(Context context, String watchId) {
        String filePath = PhoneFolderManager.getHeadImagePath(watchId);
        if (!FileUtils.isFileExists(filePath)) {
            return ImageCacheUtil.getInstance().getBitmap(context, R.drawable.bab_head_30k);
        }
        Bitmap bitmap = decodeBitmap(filePath);
        if (bitmap == null || bitmap.isRecycled()) {
            return ImageCacheUtil.getInstance().getBitmap(context, R.drawable.bab_head_30k);
        }
        return bitmap;
    }

    public static Bitmap getHeadPicByWatchId(Context context, String watchId) {
        Bitmap bitmap = null;
        String filePath = PhoneFolderManager.getHeadImagePath(watchId);
        // The cache is checked first, keyed by file path; a recycled cached bitmap counts as a
        // miss and falls through to the disk read.
        if (!TextUtils.isEmpty(filePath) && (bitmap = ImageCacheUtil.getInstance().getHeadPicInCache(filePath)) != null && !bitmap.isRecycled()) {
            LogUtil.d(TAG, "从lurCache中获取自定义头像.... filePath = " + filePath);
            return bitmap;
        }
        if (FileUtils.isFileExists(filePath) && (bitmap = decodeBitmap(filePath)) != null && !bitmap.isRecycled()) {
            LogUtil.d(TAG, "从本地文件中获取自定义头像... filePath = " + filePath);
            // A successful disk decode is put into the cache, so the next call for the same watch
            // skips the file read.
            ImageCacheUtil.getInstance().setHeadPicInCache(filePath, bitmap);
            return bitmap;
        }
        return ImageCacheUtil.getInstance().getBitmap(context, R.drawable.bab_head_30k);
    }

    public static void updateHeadPicInCache(String watchId) {
        String filePath = PhoneFolderManager.getHeadImagePath(watchId);
        // The decode runs before the path check, and whatever it returns is cached, which is null
        // when the file is missing or cannot be decoded.
        Bitmap headBitmap = decodeBitmap(filePath);
        Log.i(TAG, "filePath = " + filePath);
        if (!TextUtils.isEmpty(filePath)) {
            ImageCacheUtil.getInstance().setHeadPicInCache(filePath, headBitmap);
        }
    }

    /**
     * Returns null when the file cannot be opened or decodeStream cannot decode it; any other
     * throwable propagates after the stream is closed.
     */
    private static Bitmap decodeBitmap(String headImagePath) {
        FileInputStream fis = null;
        try {
            try {
                fis = new FileInputStream(headImagePath);
                Bitmap bitmap = BitmapFactory.decodeStream(fis);
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        LogUtil.e(e);
                    }
                }
                return bitmap;
            } catch (FileNotFoundException e2) {
                LogUtil.e(e2);
                if (fis != null) {
                    try {
                        fis.close();
                        return null;
                    } catch (IOException e3) {
                        LogUtil.e(e3);
                        return null;
                    }
                }
                return null;
            }
        } catch (Throwable th) {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e4) {
                    LogUtil.e(e4);
                }
            }
            throw th;
        }
    }

    public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image dimensions into options, without allocating pixels,
        // so inSampleSize can be chosen before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    /**
     * Picks the largest power of two that keeps both halved dimensions at or above the requested
     * size; for example, a 400x300 image with 100x100 requested starts at halves 200 and 150,
     * passes at 1, gives 75 at 2 and stops, so it returns 2 and decodes to 200x150.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        // An image already within the requested size on both axes keeps a sample size of 1.
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while (true) {
                if (halfHeight / inSampleSize < reqHeight || halfWidth / inSampleSize < reqWidth) {
                    break;
                }
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Returns null if the file is missing, cannot be opened, or throws an Exception while
     * decoding; the stream is closed on each path.
     */
    public static Bitmap getHeadBitMapByPath(String headImagePath) {
        FileInputStream fis;
        if (!FileUtil.isFileExists(headImagePath)) {
            return null;
        }
        FileInputStream fis2 = null;
        try {
            try {
                fis = new FileInputStream(headImagePath);
            } catch (Exception e) {
                LogUtil.e(e);
                if (fis2 != null) {
                    try {
                        fis2.close();
                        return null;
                    } catch (IOException e2) {
                        LogUtil.e(e2);
                        return null;
                    }
                }
                return null;
            }
        } catch (Throwable th) {
            if (fis2 != null) {
                try {
                    fis2.close();
                } catch (IOException e3) {
                    LogUtil.e(e3);
                }
            }
            throw th;
        }
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(fis);
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e4) {
                    LogUtil.e(e4);
                }
            }
            return bitmap;
        } catch (Exception e5) {
            fis2 = fis;
            LogUtil.e(e5);
            if (fis2 != null) {
                try {
                    fis2.close();
                    return null;
                } catch (IOException e6) {
                    LogUtil.e(e6);
                    return null;
                }
            }
            return null;
        } catch (Throwable th2) {
            fis2 = fis;
            if (fis2 != null) {
                try {
                    fis2.close();
                } catch (IOException e7) {
                    LogUtil.e(e7);
                }
            }
            throw th2;
        }
    }

    private static boolean isInvalidImage(String headImagePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(headImagePath, options);
        // A bounds-only decode that was cancelled, or that leaves a width or height of -1 because
        // the header could not be read, counts as invalid.
        if (!options.mCancel) {
            return options.outWidth == -1 || options.outHeight == -1;
        }
        return true;
    }
}
