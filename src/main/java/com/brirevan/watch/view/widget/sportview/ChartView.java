/*
 * Serves as the shared base of the step charts, holding the data sets and the value-to-pixel
 * mapping. Each onDraw first places every entry at its column centre and value height via xOf and
 * yOf, then calls the subclass's drawData, which reads those placed positions. The scale comes
 * from the axis border values when max exceeds min, otherwise from the largest value. The growth
 * share, driven by playAnimation, multiplies every value. Touches map an x position to a column of
 * the first set and report that entry to the listeners and the tooltip.
 */
package com.brirevan.watch.view.widget.sportview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.brirevan.watch.view.widget.sportview.animation.Animation;
import com.brirevan.watch.view.widget.sportview.listener.OnEntryClickListener;
import com.brirevan.watch.view.widget.sportview.listener.OnEntryTouchListener;
import com.brirevan.watch.view.widget.sportview.model.ChartEntry;
import com.brirevan.watch.view.widget.sportview.model.ChartSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the step charts: data sets drawn between the axis border values inside the padding,
 * entries evenly spread across the width; a tap or touch on an entry is reported with its index,
 * value and area, and the tooltip (if set) is shown over it; playAnimation grows the values in.
 */
public abstract class ChartView extends RelativeLayout {

    protected final List<ChartSet> data = new ArrayList<>();
    /**
     * Used only when borderMax is greater than borderMin; otherwise the scale runs from 0 to the
     * largest value.
     */
    private float borderMin;
    private float borderMax;
    private float axisThickness;
    private AxisController.LabelPosition xLabels = AxisController.LabelPosition.OUTSIDE;
    private AxisController.LabelPosition yLabels = AxisController.LabelPosition.OUTSIDE;
    private boolean xAxis = true;
    private boolean yAxis = true;
    private OnEntryClickListener entryClickListener;
    private OnEntryTouchListener entryTouchListener;
    private Tooltip tooltip;
    /** Share of the values drawn (below 1 while growing in). */
    protected float growth = 1f;
    private ValueAnimator animator;

    public ChartView(Context context) {
        this(context, null);
    }

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void addData(ChartSet set) {
        data.add(set);
    }

    /**
     * An out-of-range index is ignored. The view is not redrawn; call notifyDataUpdate for that.
     */
    public void updateValues(int setIndex, float[] values) {
        if (setIndex >= 0 && setIndex < data.size()) {
            data.get(setIndex).updateValues(values);
        }
    }

    public void notifyDataUpdate() {
        invalidate();
    }

    /** Hides the tooltip and stops a running animation. */
    public void resetState() {
        if (animator != null) {
            // ValueAnimator.cancel also delivers onAnimationEnd, so the end listener below still
            // runs, including the end action.
            animator.cancel();
        }
        growth = 1f;
        if (tooltip != null) {
            tooltip.dismiss();
        }
    }

    public void show() {
        growth = 1f;
        invalidate();
    }

    public void playAnimation(final Animation animation) {
        if (animator != null) {
            animator.cancel();
        }
        // Runs 0 to 1 over the animation's duration; each frame stores the eased fraction in
        // growth and redraws, so yOf draws every value scaled down until the end listener restores
        // 1.
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(animation.getDuration());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                growth = animation.ease(valueAnimator.getAnimatedFraction());
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator a) {
                growth = 1f;
                invalidate();
                if (animation.getEndAction() != null) {
                    animation.getEndAction().run();
                }
            }
        });
        animator.start();
    }

    public ChartView setAxisBorderValues(int min, int max) {
        borderMin = min;
        borderMax = max;
        return this;
    }

    public ChartView setAxisThickness(float thickness) {
        axisThickness = thickness;
        return this;
    }

    public ChartView setXLabels(AxisController.LabelPosition position) {
        xLabels = position;
        return this;
    }

    public ChartView setYLabels(AxisController.LabelPosition position) {
        yLabels = position;
        return this;
    }

    public ChartView setXAxis(boolean show) {
        xAxis = show;
        return this;
    }

    public ChartView setYAxis(boolean show) {
        yAxis = show;
        return this;
    }

    public void setOnEntryClickListener(OnEntryClickListener listener) {
        entryClickListener = listener;
    }

    public void setOnEntryTouchListener(OnEntryTouchListener listener) {
        entryTouchListener = listener;
    }

    /**
     * Replaces any earlier tooltip as a child view, hidden until a tap shows it.
     */
    public void setTooltips(Tooltip tooltip) {
        if (this.tooltip != null) {
            removeView(this.tooltip);
        }
        this.tooltip = tooltip;
        tooltip.setVisibility(GONE);
        addView(tooltip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** Drawing area inside the padding. */
    protected RectF inner() {
        return new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom());
    }

    /** Top of the value scale: the border set, else the largest value. */
    protected float top() {
        // With borders 0 and 10000 the top is 10000. Without borders and with all values 0 it is
        // 1, which keeps yOf from dividing by zero.
        if (borderMax > borderMin) {
            return borderMax;
        }
        float max = 0f;
        for (ChartSet set : data) {
            for (int i = 0; i < set.size(); i++) {
                max = Math.max(max, set.getValue(i));
            }
        }
        return max > 0 ? max : 1f;
    }

    /** Y of a value inside the drawing area (grown by the animation share). */
    protected float yOf(float value, RectF inner) {
        float min = borderMax > borderMin ? borderMin : 0f;
        // For example, min 0, top 10000, value 5000 and growth 0.5 give ratio 0.25, so y lies a
        // quarter of the height above the bottom; clamping keeps values outside the borders on the
        // edges.
        float ratio = (value * growth - min) / (top() - min);
        return inner.bottom - Math.max(0f, Math.min(1f, ratio)) * inner.height();
    }

    /** X of the centre of entry index of count entries. */
    protected float xOf(int index, int count, RectF inner) {
        float step = inner.width() / Math.max(1, count);
        // For example, 700 px wide with 7 entries gives a step of 100, so index 2 is centred at
        // left+250.
        return inner.left + step * index + step / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF inner = inner();
        // Each set is spread over its own size, and entries are placed before drawData runs, so
        // subclasses only read entry.getX and getY.
        for (int s = 0; s < data.size(); s++) {
            ChartSet set = data.get(s);
            for (int i = 0; i < set.size(); i++) {
                ChartEntry entry = set.getEntry(i);
                entry.place(xOf(i, set.size(), inner), yOf(entry.getValue(), inner));
            }
        }
        drawData(canvas, inner);
    }

    protected abstract void drawData(Canvas canvas, RectF inner);

    /** Area of the entry, for listeners and the tooltip. */
    protected Rect areaOf(int index, int count) {
        RectF inner = inner();
        float step = inner.width() / Math.max(1, count);
        // The area spans the whole column from the first set's entry top down to the bottom,
        // whichever set was touched.
        ChartEntry entry = data.get(0).getEntry(index);
        return new Rect((int) (inner.left + step * index), (int) entry.getY(),
                (int) (inner.left + step * (index + 1)), (int) inner.bottom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.isEmpty() || data.get(0).size() == 0) {
            return super.onTouchEvent(event);
        }
        RectF inner = inner();
        int count = data.get(0).size();
        // For example, 240 px wide with 24 entries and a touch 55 px from the left gives column 5.
        int index = (int) ((event.getX() - inner.left) / (inner.width() / count));
        if (index < 0 || index >= count) {
            // Touches in the padding are consumed but report nothing.
            return true;
        }
        // Only the first set is reported: set index 0, its value truncated to an int.
        int value = (int) data.get(0).getValue(index);
        Rect area = areaOf(index, count);
        int action = event.getActionMasked();
        // The touch listener hears down, move and the other actions; lifting the finger instead
        // shows the tooltip and counts as a click.
        if (entryTouchListener != null && action != MotionEvent.ACTION_UP) {
            entryTouchListener.onTouch(0, index, value, action, area);
        }
        if (action == MotionEvent.ACTION_UP) {
            if (tooltip != null) {
                tooltip.showAt(area);
            }
            if (entryClickListener != null) {
                entryClickListener.onClick(0, index, value, area);
            }
        }
        // Consuming every event keeps the move and up events coming after the down.
        return true;
    }
}
