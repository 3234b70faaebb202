/*
 * Bitmap helpers for decoding, scaling, cropping and saving. Each transform returns null for a
 * null or zero-sized source instead of throwing. save creates the target file and its parent
 * directories through FileUtils, compresses at quality 100, and closes the stream through
 * CloseUtils.
 */
package com.brirevan.data.common.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.brirevan.log.LogUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 图片工具
 */
public final class ImageUtils {

    private static final String TAG = "ImageUtils";

    private ImageUtils() {
    }

    public static Bitmap getBitmap(String filePath) {
        // A null or empty path gives null without calling the decoder.
        if (filePath == null || filePath.length() == 0) {
            return null;
        }
        return BitmapFactory.decodeFile(filePath);
    }

    public static Bitmap getBitmap(Resources res, int resId) {
        return BitmapFactory.decodeResource(res, resId);
    }

    /**
     * 缩放到指定宽高
     */
    public static Bitmap scale(Bitmap src, int newWidth, int newHeight) {
        if (src == null || src.getWidth() == 0 || src.getHeight() == 0) {
            return null;
        }
        // The last argument turns on filtering, which gives smoother results than nearest-pixel
        // sampling.
        return Bitmap.createScaledBitmap(src, newWidth, newHeight, true);
    }

    /**
     * 按比例缩放
     */
    public static Bitmap scale(Bitmap src, float scaleWidth, float scaleHeight) {
        if (src == null || src.getWidth() == 0 || src.getHeight() == 0) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.setScale(scaleWidth, scaleHeight);
        // The factors multiply the source size: a 200x100 bitmap with 0.5 and 0.5 gives 100x50.
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    /**
     * 裁剪出(x, y)起宽width高height的部分
     */
    public static Bitmap clip(Bitmap src, int x, int y, int width, int height) {
        if (src == null || src.getWidth() == 0 || src.getHeight() == 0) {
            return null;
        }
        // Bitmap.createBitmap throws IllegalArgumentException if the rectangle reaches outside the
        // source.
        return Bitmap.createBitmap(src, x, y, width, height);
    }

    public static boolean save(Bitmap src, String filePath, Bitmap.CompressFormat format) {
        return filePath != null && save(src, new File(filePath), format);
    }

    /**
     * 以format格式（质量100）保存到文件
     */
    public static boolean save(Bitmap src, File file, Bitmap.CompressFormat format) {
        // A recycled bitmap is rejected before the file is created, since it cannot be compressed.
        if (src == null || src.isRecycled() || !FileUtils.createOrExistsFile(file)) {
            return false;
        }
        OutputStream os = null;
        try {
            os = new BufferedOutputStream(new FileOutputStream(file));
            // The quality value has no effect for lossless PNG output.
            return src.compress(format, 100, os);
        } catch (IOException e) {
            LogUtil.e(TAG, "save bitmap " + file, e);
            return false;
        } finally {
            CloseUtils.closeIO(os);
        }
    }
}
