/*
 * Builds round 96-pixel copies of head images and saves them as PNG files in the head directory.
 * createCircleHead decodes a source file and masks it to a circle. createNormalBitmap starts from
 * the watch's head file, and createNotifyBitmap from any given file, adding a dot at the top
 * right. Each writes babyhead_<watchId>_<type>_<index>.png through getSmallHeadPath, and
 * alterHeadImage regenerates both kinds at index 0.
 */
package com.brirevan.data.phone.file;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.brirevan.data.common.util.FileUtils;
import com.brirevan.data.common.util.ImageUtils;

/**
 * 头像文件：复制、保存，以及由手表头像生成的圆形小头像（普通的和带通知点的）
 */
public final class HeadFileUtils {

    /**
     * 小头像边长（像素）
     */
    private static final int SMALL_HEAD_SIZE = 96;

    private HeadFileUtils() {
    }

    public static boolean copyFile(String srcFilePath, String destFilePath) {
        return FileUtils.copyFile(srcFilePath, destFilePath);
    }

    public static boolean saveBitmap(Bitmap bitmap, String filePath) {
        return ImageUtils.save(bitmap, filePath, Bitmap.CompressFormat.PNG);
    }

    /**
     * 由手表头像生成第index个圆形小头像
     */
    public static boolean createNormalBitmap(String watchId, int index) {
        Bitmap circle = createCircleHead(PhoneFolderManager.getHeadImagePath(watchId));
        return circle != null && saveBitmap(circle, getSmallHeadPath(watchId, "normal", index));
    }

    /**
     * 由头像文件生成第index个带通知点（右上角）的圆形小头像
     */
    public static boolean createNotifyBitmap(String headPath, String watchId, Context context, int dotResId, int index) {
        Bitmap circle = createCircleHead(headPath);
        if (circle == null) {
            return false;
        }
        Bitmap dot = BitmapFactory.decodeResource(context.getResources(), dotResId);
        // If the dot resource cannot be decoded, the plain circle is still saved as the notify
        // copy.
        if (dot != null) {
            // The dot is a quarter of the side, so with 96 it fills the square from x 72 to 96 and
            // y 0 to 24.
            int dotSize = SMALL_HEAD_SIZE / 4;
            Canvas canvas = new Canvas(circle);
            canvas.drawBitmap(dot, null, new Rect(SMALL_HEAD_SIZE - dotSize, 0, SMALL_HEAD_SIZE, dotSize), null);
        }
        return saveBitmap(circle, getSmallHeadPath(watchId, "notify", index));
    }

    /**
     * 手表头像换了之后重新生成两种小头像
     */
    public static boolean alterHeadImage(Context context, String watchId, int dotResId) {
        // Both calls run before the results are combined, so a failed normal copy does not stop
        // the notify copy.
        boolean normal = createNormalBitmap(watchId, 0);
        boolean notify = createNotifyBitmap(PhoneFolderManager.getHeadImagePath(watchId), watchId, context, dotResId, 0);
        return normal && notify;
    }

    private static String getSmallHeadPath(String watchId, String type, int index) {
        return PhoneFolderManager.getHeadImageDir() + "babyhead_" + watchId + "_" + type + "_" + index + ".png";
    }

    private static Bitmap createCircleHead(String headPath) {
        Bitmap src = ImageUtils.getBitmap(headPath);
        if (src == null) {
            return null;
        }
        Bitmap output = Bitmap.createBitmap(SMALL_HEAD_SIZE, SMALL_HEAD_SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        RectF bounds = new RectF(0, 0, SMALL_HEAD_SIZE, SMALL_HEAD_SIZE);
        // The oval drawn first is the mask: with SRC_IN the source keeps only pixels where the
        // oval already has alpha, and the corners stay transparent in the saved PNG.
        canvas.drawOval(bounds, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // A null source rect scales the whole image into 96 by 96, so non-square heads are
        // stretched rather than cropped.
        canvas.drawBitmap(src, null, bounds, paint);
        return output;
    }
}
