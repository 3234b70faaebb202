/*
 * Turns any source bitmap into a new square, size-by-size ARGB_4444 circular avatar. The source is
 * stretched into the square, a black circle mask drawn with DST_IN keeps only the pixels inside
 * the circle, and an optional white ring is stroked on top. A null source gives null; the source
 * itself is not recycled.
 */
package com.brirevan.watch.view.homepage.component.switchwatch;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Xfermode;

/**
 *通过PorterDuffXfermode和bitmap的setXfermode方法 通过改变图层的透明区显示而获得圆形 其中设置了相
 * 关属性来保证真实的缩放
 *
 */

public class CircleImageUtil {

    public static Bitmap createCircleBitmap(Bitmap source, int size, int strokeWidth) {

        if (source == null) {
            return null;
        }
        Paint paint = new Paint();
        // DST_IN keeps the pixels already drawn only where the mask is opaque, so the corners
        // outside the circle become transparent.
        Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        // 1、先备份一个指定大小的空图层
        Bitmap resizeBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(resizeBitmap);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                | Paint.FILTER_BITMAP_FLAG));
        // 2、把源图片画到备份图上
        drawScaledBitmap(canvas, source, size, paint);
        // 3、把原图变成圆形
        Bitmap maskBitmap = createMaskBitmap(size, size);
        // Reset clears settings from the first draw before the mask pass, and filtering stays off
        // because the mask is drawn at its own size.
        paint.reset();
        paint.setFilterBitmap(false);
        paint.setXfermode(xfermode);
        drawScaledBitmap(canvas, maskBitmap, size, paint);
        // The mask is needed only for this one draw, so its memory is released right away.
        maskBitmap.recycle();
        // 4、画边框
        if (strokeWidth > 0) {
            int halfSize = size / 2;
            // Integer halves: size 100 and stroke 3 give halfSize 50 and radius 49, placing the
            // ring along the edge of the clipped circle.
            float radius = halfSize - strokeWidth / 2;
            paint.reset();
            paint.setXfermode(null);
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            canvas.drawCircle(halfSize, halfSize, radius, paint);
        }
        return resizeBitmap;
    }

    /**
     * 制作遮罩层
     */
    private static Bitmap createMaskBitmap(int bitmapWidth, int bitmapHeight) {
        int halfWidth = bitmapWidth / 2;
        int halfHeight = bitmapHeight / 2;
        // Uses the smaller half so the circle fits a non-square bitmap; this class only passes
        // squares.
        int halfSize = halfWidth > halfHeight ? halfHeight : halfWidth;
        // 创建1个指定大小的空图层
        Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight,
                Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        // 绘制圆形
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        canvas.drawCircle(halfWidth, halfHeight, halfSize, paint);
        return bitmap;
    }

    /**
     * 按指定大小绘制
     *
     * @param source 源图片
     * @param size   指定的大小
     */
    private static void drawScaledBitmap(Canvas canvas, Bitmap source, int size, Paint paint) {
        Rect srcRect = new Rect();
        Rect dstRect = new Rect();
        // Maps the whole source onto the square, so a non-square source is stretched rather than
        // cropped.
        srcRect.set(0, 0, source.getWidth(), source.getHeight());
        dstRect.set(0, 0, size, size);
        canvas.drawBitmap(source, srcRect, dstRect, paint);
    }
}
