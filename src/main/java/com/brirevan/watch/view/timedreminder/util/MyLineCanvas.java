/*
 * Draws a plain grid of lines for an empty reminder area. The cell size and the row and column
 * counts are fixed at construction and used for both measuring and drawing.
 */
package com.brirevan.watch.view.timedreminder.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.brirevan.watch.R;

/**
 * 画空白的提醒格子：rows 行 x columns 列的网格线
 */
public class MyLineCanvas extends View {

    private final int rows;

    private final int columns;

    private final int itemHeight;

    private final int itemWidth;

    private final Paint linePaint;

    public MyLineCanvas(Context context, int rows, int columns, int itemHeight, int itemWidth) {
        super(context);
        this.rows = rows;
        this.columns = columns;
        this.itemHeight = itemHeight;
        this.itemWidth = itemWidth;
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(context.getResources().getColor(R.color.timed_reminder_grid_line));
        linePaint.setStrokeWidth(1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps the computed grid size unless the parent imposes an exact size or a
        // smaller limit.
        setMeasuredDimension(resolveSize(itemWidth * columns, widthMeasureSpec),
                resolveSize(itemHeight * rows, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawing uses the grid size, not the measured size, so if the parent forces a larger
        // exact size the area past the grid stays blank.
        int width = itemWidth * columns;
        int height = itemHeight * rows;
        // The <= bounds draw one more line than there are cells, which closes the outer edge; for
        // 2 rows of 40 px, horizontal lines fall at y = 0, 40 and 80.
        for (int row = 0; row <= rows; row++) {
            canvas.drawLine(0, row * itemHeight, width, row * itemHeight, linePaint);
        }
        for (int column = 0; column <= columns; column++) {
            canvas.drawLine(column * itemWidth, 0, column * itemWidth, height, linePaint);
        }
    }
}
