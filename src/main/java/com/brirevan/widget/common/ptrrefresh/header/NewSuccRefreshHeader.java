package com.brirevan.widget.common.ptrrefresh.header;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirevan.widget.common.ptrrefresh.indicator.Indicator;
import com.brirevan.widget.common.ptrrefresh.layout.BaseFrameLayout;
import com.brirevan.widget.phone.R;

/**
 * Pull-to-refresh header: a ring whose arc grows with the pull and spins while refreshing, and a
 * line that says what a release will do, then whether the refresh succeeded.
 */
public class NewSuccRefreshHeader extends LinearLayout implements RefreshUIHandler {

    private static final int HEADER_HEIGHT_DP = 60;
    private static final int RING_SIZE_DP = 20;

    private final RingView ringView;
    private final TextView textView;

    public NewSuccRefreshHeader(Context context) {
        this(context, null);
    }

    public NewSuccRefreshHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewSuccRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        float density = getResources().getDisplayMetrics().density;
        setMinimumHeight((int) (HEADER_HEIGHT_DP * density));

        ringView = new RingView(context);
        int ringSize = (int) (RING_SIZE_DP * density);
        addView(ringView, new LayoutParams(ringSize, ringSize));

        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = (int) (8 * density);
        addView(textView, textParams);
        textView.setText(R.string.ptr_pull_down_to_refresh);
        setColors(0xFFB2B2B2, 0x1B000000, 0xFF888888);
    }

    /**
     * Colours of the moving arc, of the ring under it and of the text.
     */
    public void setColors(int arcColor, int ringColor, int textColor) {
        ringView.arcColor = arcColor;
        ringView.ringColor = ringColor;
        textView.setTextColor(textColor);
        ringView.invalidate();
    }

    /**
     * Stops the spinning; for when the layout is no longer used.
     */
    public void cancelAnim() {
        ringView.stopSpin();
    }

    @Override
    public void onUIReset(BaseFrameLayout frame) {
        ringView.stopSpin();
        ringView.setProgress(0);
        ringView.setVisibility(View.VISIBLE);
        textView.setText(R.string.ptr_pull_down_to_refresh);
    }

    @Override
    public void onUIRefreshPrepare(BaseFrameLayout frame) {
        ringView.setVisibility(View.VISIBLE);
        textView.setText(R.string.ptr_pull_down_to_refresh);
    }

    @Override
    public void onUIRefreshBegin(BaseFrameLayout frame) {
        ringView.setProgress(0.25f);
        ringView.startSpin();
        textView.setText(R.string.ptr_refreshing);
    }

    @Override
    public void onUIRefreshComplete(BaseFrameLayout frame, boolean success) {
        ringView.stopSpin();
        ringView.setVisibility(View.GONE);
        textView.setText(success ? R.string.ptr_refresh_success : R.string.ptr_refresh_fail);
    }

    @Override
    public void onUIPositionChange(BaseFrameLayout frame, boolean isUnderTouch, byte status, Indicator indicator) {
        if (status != BaseFrameLayout.STATUS_PREPARE || !isUnderTouch) {
            return;
        }
        int refreshLine = indicator.getOffsetToRefresh();
        ringView.setProgress(refreshLine <= 0 ? 1f : Math.min(1f, indicator.getCurrentPosY() / (float) refreshLine));
        textView.setText(indicator.isOverOffsetToRefresh() ? R.string.ptr_release_to_refresh
                : R.string.ptr_pull_down_to_refresh);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ringView.stopSpin();
    }

    /**
     * Ring with an arc of progress * 360 degrees, turned by the spin.
     */
    private static class RingView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF oval = new RectF();
        private int arcColor;
        private int ringColor;
        private float progress;
        private float rotation;
        private ValueAnimator spin;

        RingView(Context context) {
            super(context);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
        }

        void setProgress(float progress) {
            this.progress = progress;
            invalidate();
        }

        void startSpin() {
            stopSpin();
            spin = ValueAnimator.ofFloat(0f, 360f);
            spin.setDuration(800);
            spin.setRepeatCount(ValueAnimator.INFINITE);
            spin.setInterpolator(new LinearInterpolator());
            spin.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    rotation = (Float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            spin.start();
        }

        void stopSpin() {
            if (spin != null) {
                spin.cancel();
                spin = null;
            }
            rotation = 0;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float stroke = getWidth() / 10f;
            paint.setStrokeWidth(stroke);
            oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
            paint.setColor(ringColor);
            canvas.drawOval(oval, paint);
            paint.setColor(arcColor);
            canvas.drawArc(oval, rotation - 90, 360 * progress, false, paint);
        }
    }
}
