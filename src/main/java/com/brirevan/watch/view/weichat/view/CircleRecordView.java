/*
 * Draws a hold-to-record button and turns a press into a timed recording reported through
 * OnRecordTouchListener. ACTION_DOWN calls startRecord, which stamps the start time, grows the
 * ring and schedules progressTask every 50 ms; each tick reports progress and redraws until the
 * elapsed time reaches maxDuration. A release, a cancel or the timer all end in finishRecord,
 * which picks between the too-short callback and the end callback. The fields recording and
 * startTime are shared by the touch path, the timer and onDraw, while scale is shared by the
 * animator and onDraw.
 */
package com.brirevan.watch.view.weichat.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 录像按钮：按住开始录制，外圈放大并随时间画出进度，松开或到达最长时长时结束；
 * 按住不满一秒算作太短
 */
public class CircleRecordView extends View {

    /**
     * Recordings that end below this many milliseconds go to onRecordShortTime instead of onEnd.
     */
    private static final long MIN_RECORD_DURATION = 1000L;
    /**
     * Milliseconds between progress reports and redraws while recording.
     */
    private static final long PROGRESS_INTERVAL = 50L;
    private static final long LAYOUT_ANIM_DURATION = 200L;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private OnRecordTouchListener onRecordTouchListener;
    /**
     * Always positive, since setMaxCountDownDuration ignores values of zero or less, so the
     * progress divisions never divide by zero.
     */
    private long maxDuration = 10000L;
    private long startTime;
    private boolean recording;
    /**
     * Ring size factor: 1 when idle and animated to 1.3 while recording; onDraw scales the outer
     * ring by it.
     */
    private float scale = 1f;
    private ValueAnimator layoutAnimator;

    public interface OnRecordTouchListener {
        void onStart();

        /**
         * progress from 0 to 1, count the recorded milliseconds, max the longest allowed.
         */
        void onProgressChange(double progress, long count, long max);

        void onEnd(long currentMills);

        void onRecordShortTime();
    }

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            // A tick that runs after the recording was stopped or cancelled exits without
            // reporting or rescheduling.
            if (!recording) {
                return;
            }
            long count = SystemClock.uptimeMillis() - startTime;
            // Reaching the limit ends the recording with exactly maxDuration as its length, so
            // onEnd never reports more than the limit.
            if (count >= maxDuration) {
                finishRecord(maxDuration);
                return;
            }
            if (onRecordTouchListener != null) {
                // Example: with maxDuration 10000 and 2500 ms elapsed, the listener gets 0.25,
                // 2500 and 10000.
                onRecordTouchListener.onProgressChange((double) count / maxDuration, count, maxDuration);
            }
            invalidate();
            postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    public CircleRecordView(Context context) {
        this(context, null);
    }

    public CircleRecordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleRecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(0xCCFFFFFF);
        ringPaint.setStrokeWidth(6 * density);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setColor(0xFFFFAA22);
        progressPaint.setStrokeWidth(6 * density);
        innerPaint.setColor(Color.WHITE);
    }

    public void setOnRecordTouchListener(OnRecordTouchListener listener) {
        this.onRecordTouchListener = listener;
    }

    public void setMaxCountDownDuration(long duration) {
        if (duration > 0) {
            maxDuration = duration;
        }
    }

    public boolean isLayoutAnimRunning() {
        return layoutAnimator != null && layoutAnimator.isRunning();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled button does not take the touch, so the press passes to the views behind it.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startRecord();
                return true;
            case MotionEvent.ACTION_UP:
                // Routes the release through performClick so click listeners and accessibility
                // services see the tap before the recording stops.
                performClick();
                stopRecord();
                return true;
            case MotionEvent.ACTION_CANCEL:
                stopRecord();
                return true;
            default:
                // Moves are consumed but change nothing; only down, up and cancel start or end a
                // recording.
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void startRecord() {
        // A second down while recording is ignored and keeps the first start time.
        if (recording) {
            return;
        }
        recording = true;
        startTime = SystemClock.uptimeMillis();
        animateScale(1.3f);
        if (onRecordTouchListener != null) {
            onRecordTouchListener.onStart();
        }
        // The first progress report comes one interval after the start, not at zero.
        postDelayed(progressTask, PROGRESS_INTERVAL);
    }

    /**
     * Ends a recording in progress as a release would.
     */
    public void stopRecord() {
        if (!recording) {
            return;
        }
        // The length passed on is measured from startTime, so a release after 600 ms reports a
        // short recording and one after 3000 ms calls onEnd(3000).
        finishRecord(SystemClock.uptimeMillis() - startTime);
    }

    private void finishRecord(long count) {
        recording = false;
        // Removes any queued tick so no progress report arrives after the end callback.
        removeCallbacks(progressTask);
        animateScale(1f);
        if (onRecordTouchListener == null) {
            return;
        }
        if (count < MIN_RECORD_DURATION) {
            onRecordTouchListener.onRecordShortTime();
        } else {
            onRecordTouchListener.onEnd(count);
        }
    }

    /**
     * Drops a recording in progress without telling the listener.
     */
    public void cancel() {
        // Unlike finishRecord, the scale snaps to 1 without animation and no callback runs.
        recording = false;
        removeCallbacks(progressTask);
        scale = 1f;
        invalidate();
    }

    /**
     * After the camera changed the button is back to its idle state.
     */
    public void onCameraSwitched() {
        cancel();
    }

    public void destroy() {
        cancel();
        if (layoutAnimator != null) {
            layoutAnimator.cancel();
        }
        // Drops the listener so nothing is reported after destroy.
        onRecordTouchListener = null;
    }

    private void animateScale(float target) {
        if (layoutAnimator != null) {
            layoutAnimator.cancel();
        }
        // The animation starts from the current scale, so a release during the grow animation
        // shrinks smoothly from where it stopped.
        layoutAnimator = ValueAnimator.ofFloat(scale, target);
        layoutAnimator.setDuration(LAYOUT_ANIM_DURATION);
        layoutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scale = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        layoutAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The base radius is divided by 1.3 so the ring at full recording scale still fits inside
        // the view with room for its stroke. For example, a 200 px square with a 12 px stroke
        // gives a base radius of about 67.7 px, which becomes 88 px at scale 1.3.
        float radius = (Math.min(cx, cy) - ringPaint.getStrokeWidth()) / 1.3f * scale;
        canvas.drawCircle(cx, cy, radius, ringPaint);
        // Dividing by scale keeps the white inner disc at 0.7 of the base radius, about 47 px in
        // that example, so only the ring grows.
        canvas.drawCircle(cx, cy, radius * 0.7f / scale, innerPaint);
        if (recording) {
            // The sweep starts at 12 o'clock (-90 degrees) and is capped at a full circle; 2500 of
            // 10000 ms gives 90 degrees.
            float sweep = 360f * Math.min(1f, (SystemClock.uptimeMillis() - startTime) / (float) maxDuration);
            arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
            canvas.drawArc(arcRect, -90, sweep, false, progressPaint);
        }
    }
}
