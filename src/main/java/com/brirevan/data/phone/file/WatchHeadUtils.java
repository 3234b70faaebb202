/*
 * All three entry points go through decode, which returns null for a missing file and otherwise
 * whatever BitmapFactory.decodeFile gives, which is null for an undecodable file. On null, the
 * Bitmap methods decode the default resource, and the ImageView method sets the resource by id.
 */
package com.brirevan.data.phone.file;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.brirevan.data.common.util.FileUtils;

/**
 * 手表与天才号头像：读头像文件，没有或解不出时用调用方给的默认图
 */
public final class WatchHeadUtils {

    private WatchHeadUtils() {
    }

    public static Bitmap getHeadBitMapByWatchId(Context context, String watchId, int defaultResId) {
        return decodeOrDefault(context, PhoneFolderManager.getHeadImagePath(watchId), defaultResId);
    }

    public static Bitmap getTalentHeadBitmapByGeniusId(Context context, String geniusId, int defaultResId) {
        return decodeOrDefault(context, PhoneFolderManager.getTalentHeadImagePath(geniusId), defaultResId);
    }

    /**
     * Needs no Context: on failure the view loads defaultResId itself.
     */
    public static void setHeadBitMapByWatchId(String watchId, ImageView imageView, int defaultResId) {
        Bitmap bitmap = decode(PhoneFolderManager.getHeadImagePath(watchId));
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setImageResource(defaultResId);
        }
    }

    private static Bitmap decodeOrDefault(Context context, String path, int defaultResId) {
        Bitmap bitmap = decode(path);
        // The fallback may also be null if defaultResId does not decode to a bitmap.
        return bitmap != null ? bitmap : BitmapFactory.decodeResource(context.getResources(), defaultResId);
    }

    private static Bitmap decode(String path) {
        if (!FileUtils.isFileExists(path)) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }
}
