/*
 * Keeps the wheel position as a pixel offset. Touches move the offset, and a Scroller animates
 * flings and snaps. When motion stops, finishScroll maps the offset to an index, stores the value
 * and notifies the listener. Setting a value from code goes the other way and recomputes the
 * offset from the value. onDraw paints each row's text with a colour and fade set by its distance
 * from the centre.
 */
package com.brirevan.widget.common.numberpicker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import com.brirevan.widget.common.numberpicker.interfaces.IValueChangeListener;

/**
 * Wheel picker: shows the displayed value of minValue..maxValue around a centre row; dragging or
 * flinging turns the wheel, which settles on the nearest row and reports the new value. The wheel
 * wraps around when it holds more values than it shows.
 */
public class NumberPickerView extends View {

    private static final int SHOWN_COUNT = 5;
    private static final int ROW_HEIGHT_DP = 40;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    private String[] displayedValues;
    private int minValue;
    private int maxValue;
    private int value;
    private int rowHeight;
    /**
     * Scroll of the wheel in px: value = minValue + round(offset / rowHeight).
     */
    private float offset;
    private float lastY;
    private int normalColor = Color.parseColor("#999999");
    private int selectedColor = Color.parseColor("#333333");
    private IValueChangeListener listener;

    public NumberPickerView(Context context) {
        this(context, null);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
        // Rows are 40 dp tall, rounded to whole pixels; once the wheel settles, the offset is
        // always a multiple of this height.
        rowHeight = (int) (ROW_HEIGHT_DP * getResources().getDisplayMetrics().density + 0.5f);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setDisplayedValues(String[] displayedValues) {
        this.displayedValues = displayedValues;
        invalidate();
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
        // maxValue is kept at or above minValue, so count() never falls below 1.
        if (maxValue < minValue) {
            maxValue = minValue;
        }
        // Re-clamps the current value to the new range without notifying the listener, which also
        // resets the offset.
        setValueInternal(value, false);
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = Math.max(maxValue, minValue);
        setValueInternal(value, false);
    }

    public int getMaxValue() {
        return maxValue;
    }

    public int getValue() {
        return value;
    }

    /**
     * Moves the wheel to value without telling the listener.
     */
    public void setValue(int value) {
        // Stops any running fling or snap first; otherwise computeScroll would keep moving the
        // offset and overwrite this value when it finishes.
        scroller.forceFinished(true);
        setValueInternal(value, false);
    }

    public void setOnValueChangedListener(IValueChangeListener listener) {
        this.listener = listener;
    }

    private int count() {
        return maxValue - minValue + 1;
    }

    private boolean wraps() {
        return count() > SHOWN_COUNT;
    }

    private void setValueInternal(int newValue, boolean notify) {
        if (newValue < minValue) {
            newValue = minValue;
        } else if (newValue > maxValue) {
            newValue = maxValue;
        }
        int old = value;
        value = newValue;
        // The offset is reset to the value's row, which also brings a wrapped wheel that has
        // turned many times back into the range 0..(count-1)*rowHeight.
        offset = (value - minValue) * rowHeight;
        invalidate();
        if (notify && old != value && listener != null) {
            listener.onValueChange(this, old, value);
        }
    }

    /**
     * Index (0-based from minValue) of the row at the given scroll, wrapped or clamped.
     */
    private int indexAt(float scroll) {
        int index = Math.round(scroll / rowHeight);
        if (wraps()) {
            // The double modulo maps negative indexes into range: with 12 values, index -1 becomes
            // ((-1 % 12) + 12) % 12 = 11.
            index = ((index % count()) + count()) % count();
        } else {
            index = Math.max(0, Math.min(count() - 1, index));
        }
        return index;
    }

    private String textOf(int index) {
        if (displayedValues != null && index >= 0 && index < displayedValues.length) {
            return displayedValues[index];
        }
        return String.valueOf(minValue + index);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for five rows plus padding and 80 dp of width; resolveSize lets the parent's exact
        // or at-most limits override these sizes.
        int height = rowHeight * SHOWN_COUNT + getPaddingTop() + getPaddingBottom();
        int width = (int) (80 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        // One extra row beyond the shown count on each side keeps partly visible rows drawn while
        // the wheel turns: offset 85 with rowHeight 40 gives rows -1 to 6.
        int first = (int) Math.floor(offset / rowHeight) - SHOWN_COUNT / 2 - 1;
        int last = (int) Math.ceil(offset / rowHeight) + SHOWN_COUNT / 2 + 1;
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Shifting by half of ascent plus descent centres the glyphs vertically on y.
        float baseline = -(fm.ascent + fm.descent) / 2f;
        for (int row = first; row <= last; row++) {
            if (!wraps() && (row < 0 || row >= count())) {
                continue;
            }
            float y = centerY + row * rowHeight - offset;
            float distance = Math.abs(y - centerY);
            if (distance > getHeight() / 2f + rowHeight) {
                continue;
            }
            // Only the row within half a row of the centre gets the selected colour. Alpha is set
            // after setColor because setColor replaces it, and it fades linearly with distance
            // down to a floor of 30%.
            paint.setColor(distance < rowHeight / 2f ? selectedColor : normalColor);
            paint.setAlpha((int) (255 * Math.max(0.3f, 1f - distance / (getHeight() / 2f + rowHeight))));
            // Passing row * rowHeight through indexAt turns row -1 into the last value on a
            // wrapping wheel.
            canvas.drawText(textOf(indexAt(row * rowHeight)), centerX, y + baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled wheel, or one holding a single value, ignores touches so the parent can
        // handle them.
        if (!isEnabled() || count() <= 1) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up gives a positive difference, which raises the offset and
                // turns the wheel to later values.
                scrollWheel(lastY - event.getY());
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                // A release slower than 300 px/s just snaps to the nearest row.
                if (Math.abs(velocity) > 300) {
                    // The velocity is negated so the fling moves the offset the same way the
                    // finger moved. The bounds are effectively unlimited; non-wrapping wheels are
                    // clamped in computeScroll instead.
                    scroller.fling(0, (int) offset, 0, -velocity, 0, 0, Integer.MIN_VALUE / 2,
                            Integer.MAX_VALUE / 2);
                    // The fling's end is rounded to a whole row, so the wheel stops on a row
                    // without needing a second snap.
                    int end = Math.round((float) scroller.getFinalY() / rowHeight) * rowHeight;
                    scroller.setFinalY(end);
                    invalidate();
                } else {
                    settle();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void scrollWheel(float dy) {
        offset += dy;
        if (!wraps()) {
            offset = Math.max(0, Math.min((count() - 1) * rowHeight, offset));
        }
        invalidate();
    }

    private void settle() {
        int target = Math.round(offset / rowHeight) * rowHeight;
        // If the wheel already sits on a row, the value is taken at once. Otherwise a 200 ms
        // scroll moves it to the row, and computeScroll calls finishScroll when that scroll ends.
        if (target == (int) offset) {
            finishScroll();
        } else {
            scroller.startScroll(0, (int) offset, 0, target - (int) offset, 200);
            invalidate();
        }
    }

    private void finishScroll() {
        int index = indexAt(offset);
        setValueInternal(minValue + index, true);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // Called on each frame while the Scroller runs; the value is stored only once the
            // animation has finished.
            offset = scroller.getCurrY();
            if (!wraps()) {
                offset = Math.max(0, Math.min((count() - 1) * rowHeight, offset));
            }
            invalidate();
            if (scroller.isFinished()) {
                finishScroll();
            }
        }
    }
}
