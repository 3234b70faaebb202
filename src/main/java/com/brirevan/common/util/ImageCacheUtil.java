/*
 * Keeps one process-wide LRU cache of Bitmaps, bounded by total byte size, holding images decoded
 * from resources and images stored under a URL key. getInstance creates the singleton lazily with
 * double-checked locking. release empties the cache and drops the instance, so the next
 * getInstance builds a fresh one.
 */
package com.brirevan.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.util.LruCache;

import com.brirevan.log.LogUtil;

public class ImageCacheUtil {
    private static final String TAG = "ImageCacheUtil";
    private static ImageCacheUtil mInstance = null;
    private LruCache<String, Bitmap> mLruCache;


    private ImageCacheUtil() {
        setUseMemorySize();
    }

    public static ImageCacheUtil getInstance() {
        if (mInstance == null) {
            synchronized (ImageCacheUtil.class) {
                if (mInstance == null) {
                    mInstance = new ImageCacheUtil();
                }
            }
        }
        return mInstance;
    }

    public static void release() {
        if (mInstance != null) {
            mInstance.clearCache();
        }
        mInstance = null;
    }

    /**
     * maxSize is in bytes because sizeOf returns getByteCount; a 256 MB heap limit gives a 32 MB
     * cache.
     */
    private void setUseMemorySize() {
        //得到最大的可用内存
        final int maxMemory = (int) Runtime.getRuntime().maxMemory();

        //应用程序能获取的最大的内存为1/8
        int maxSize = maxMemory / 8;
        LogUtil.d(TAG, "create Bitmap LurCache maxSize : " + maxSize);
        //缓存总大小超过maxSize时，会自动清理最近最少使用的缓存
        mLruCache = new LruCache<String, Bitmap>(maxSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                //不是按图片数量展开评估的，而是像素总和的字节byte来计量的，
                // 所以返回的是Bitmap的像素所在的内存大小getByteCount()
                LogUtil.d(TAG, "key : " + key + ", byteCount : " + value.getByteCount());
                return value.getByteCount();
            }
        };
    }

    public Bitmap getBitmap(Context context, int resourceId) {
        Bitmap bitmap = null;
        try {

            // Resource bitmaps are keyed by the decimal resource id, in the same key space as URL
            // keys from setHeadPicInCache.
            bitmap = mLruCache.get("" + resourceId);

            // A recycled cached bitmap counts as a miss: the resource is decoded again and the new
            // bitmap replaces the entry.
            if (bitmap != null && !bitmap.isRecycled()) {
                LogUtil.d(TAG, "从lruCache中获取默认headPic... resourceId = " + resourceId);
            } else {
                bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
                if (bitmap != null) {
                    LogUtil.d(TAG, "从resources中获取默认headPic... resourceId = " + resourceId);
                    mLruCache.put("" + resourceId, bitmap);
                }
            }
        } catch (OutOfMemoryError error) {
            // Decoding under memory pressure returns null instead of propagating OutOfMemoryError.
            LogUtil.e(error);
            bitmap = null;
        }
        return bitmap;
    }

    public Bitmap getHeadPicInCache(String url) {
        return mLruCache.get(url);
    }

    public void setHeadPicInCache(String url, Bitmap bitmap) {
        if (mLruCache != null && bitmap != null && !bitmap.isRecycled()) {
            mLruCache.put(url, bitmap);
        }
    }

    public Drawable getDrawable(Context context, int resourceId) {
        Drawable drawable = null;
        Bitmap bitmap = getBitmap(context, resourceId);
        // A null bitmap from getBitmap still produces a BitmapDrawable, just without an image.
        drawable = new BitmapDrawable(context.getResources(), bitmap);

        return drawable;
    }

    public void clearCache() {
        if (mLruCache != null && mLruCache.size() > 0) {
            mLruCache.evictAll();
        }
        LogUtil.d("释放所有缓存");
        // System.gc is only a hint to the runtime to reclaim the evicted bitmaps.
        System.gc();
    }
}
