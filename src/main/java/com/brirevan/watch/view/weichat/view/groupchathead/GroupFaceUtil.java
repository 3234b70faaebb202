/*
 * Draws up to five bitmaps onto a 240 px square of transparent pixels. Each bitmap is cropped to
 * its centred square and cut into a circle. The number of bitmaps sets the rows: rowsOf gives how
 * many faces each row holds. The loop sizes each cell to fit both the row height and the row
 * width, and centres the row.
 */
package com.brirevan.watch.view.weichat.view.groupchathead;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.List;

/**
 * 群聊头像：把最多5个成员头像拼成一张方图，每个头像裁成圆形
 */
public class GroupFaceUtil {

    /** 拼好的群头像边长（像素） */
    private static final int FACE_SIZE = 240;
    private static final int MAX_FACES = 5;

    /**
     * Lays the heads out by count: one in full, two side by side, three and five as a row over a
     * row, four in a square. A list without heads gives a blank picture.
     */
    public static Bitmap createGroupFaceBitmap(int type, Context context, List<Bitmap> heads) {
        Bitmap result = Bitmap.createBitmap(FACE_SIZE, FACE_SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.TRANSPARENT);
        if (heads == null || heads.isEmpty()) {
            return result;
        }
        // Heads beyond the fifth are ignored.
        int count = Math.min(heads.size(), MAX_FACES);
        int[] rows = rowsOf(count);
        // Example with 5 heads: the rows are {2,3}, so rowHeight is 120. The first row gets cell =
        // min(120, 120) = 120 at left 0. The second row gets cell = min(120, 80) = 80, left = 0,
        // and top = 120 + (120 − 80) / 2 = 140.
        int rowHeight = FACE_SIZE / rows.length;
        int index = 0;
        for (int row = 0; row < rows.length; row++) {
            int columns = rows[row];
            int cell = Math.min(rowHeight, FACE_SIZE / Math.max(columns, 1));
            // Centres a row narrower than the square. Example with 3 heads: the first row has one
            // cell of 120, so left = (240 − 120) / 2 = 60.
            int left = (FACE_SIZE - cell * columns) / 2;
            int top = row * rowHeight + (rowHeight - cell) / 2;
            // index runs across the rows, so the heads fill the rows in list order.
            for (int column = 0; column < columns && index < count; column++, index++) {
                drawCircleFace(canvas, heads.get(index), new RectF(left + column * cell, top,
                        left + (column + 1) * cell, top + cell));
            }
        }
        return result;
    }

    /**
     * A count of 5 or more falls to the default, which holds 2 + 3 = 5 faces.
     * createGroupFaceBitmap never passes more than 5.
     */
    private static int[] rowsOf(int count) {
        switch (count) {
            case 1:
                return new int[]{1};
            case 2:
                return new int[]{2};
            case 3:
                return new int[]{1, 2};
            case 4:
                return new int[]{2, 2};
            default:
                return new int[]{2, 3};
        }
    }

    private static void drawCircleFace(Canvas canvas, Bitmap head, RectF target) {
        // A null or recycled head leaves its cell transparent, and the following heads keep their
        // own cells.
        if (head == null || head.isRecycled()) {
            return;
        }
        int size = Math.min(head.getWidth(), head.getHeight());
        // The centred square of the head. Example: for a 100×80 head, size is 80 and the source is
        // (10, 0, 90, 80).
        Rect source = new Rect((head.getWidth() - size) / 2, (head.getHeight() - size) / 2,
                (head.getWidth() + size) / 2, (head.getHeight() + size) / 2);
        Bitmap circle = Bitmap.createBitmap((int) target.width(), (int) target.height(), Bitmap.Config.ARGB_8888);
        Canvas circleCanvas = new Canvas(circle);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        RectF bounds = new RectF(0, 0, target.width(), target.height());
        // The oval is opaque with the paint's default colour. SRC_IN then keeps the head's pixels
        // only where the oval is, which cuts the head into a circle.
        circleCanvas.drawOval(bounds, paint);
        paint.setXfermode(new android.graphics.PorterDuffXfermode(android.graphics.PorterDuff.Mode.SRC_IN));
        circleCanvas.drawBitmap(head, source, bounds, paint);
        canvas.drawBitmap(circle, null, target, null);
        // The circle bitmap is only needed until it has been copied onto the group canvas, so it
        // is freed here.
        circle.recycle();
    }
}
