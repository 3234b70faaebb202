package com.brirevan.photodial.dialmodify.widget.cutimageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;

import com.brirevan.log.LogUtil;

/**
 * 表盘图片的裁剪、缩放；保存（saveBitmap）与头像裁剪共用
 */
public class CutImageUtils extends com.brirevan.watch.view.widget.cutimageview.CutImageUtils {

    private static final String TAG = "CutImageUtils";

    /** The bitmap scaled to width x height; null when there is no bitmap or the size is empty. */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return null;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * The part of the bitmap inside rect (kept inside the bitmap; an empty rect keeps the whole
     * bitmap), turned by degrees; uri is where the caller saves it. Null when there is no bitmap.
     */
    public static Bitmap cropBitmap(Bitmap bitmap, Rect rect, Uri uri, int degrees, Context context) {
        if (bitmap == null) {
            return null;
        }
        Rect crop = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        if (rect != null && !rect.isEmpty() && !crop.intersect(rect)) {
            LogUtil.d(TAG, "cropBitmap rect outside the bitmap: " + rect + " -> " + uri);
            return null;
        }
        Matrix matrix = new Matrix();
        if (degrees != 0) {
            matrix.postRotate(degrees);
        }
        return Bitmap.createBitmap(bitmap, crop.left, crop.top, crop.width(), crop.height(), matrix, true);
    }
}
