/*
 * Adds a long-touch mode to a RecyclerView by watching touches in dispatchTouchEvent before the
 * list handles them. A down schedules longTouchTask after the system long-press timeout. Moving
 * beyond the touch slop first cancels that task so the gesture stays a scroll; otherwise the task
 * turns long-touch mode on and calls the callback. Up or cancel ends the touch, and
 * isLongTouchMode and isTouchInProgress let item code ask which state it is in.
 */
package com.brirevan.watch.view.weichat.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 表情页：按住不动超过长按时间进入长按模式（预览表情，滑动时切换预览），抬起后退出
 */
public class LongTouchRecyclerView extends RecyclerView {

    private OnLongTouchCallback longTouchCallback;
    private boolean touchInProgress;
    private boolean longTouchMode;
    private float downX;
    private float downY;
    private final int touchSlop;

    private final Runnable longTouchTask = new Runnable() {
        @Override
        public void run() {
            // Checks that the touch is still in progress, in case the task runs after the finger
            // was lifted.
            if (touchInProgress) {
                longTouchMode = true;
                if (longTouchCallback != null) {
                    longTouchCallback.longTouch();
                }
            }
        }
    };

    public interface OnLongTouchCallback {
        void longTouch();
    }

    public LongTouchRecyclerView(Context context) {
        this(context, null);
    }

    public LongTouchRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LongTouchRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnLongTouchCallback(OnLongTouchCallback callback) {
        this.longTouchCallback = callback;
    }

    public boolean isTouchInProgress() {
        return touchInProgress;
    }

    public boolean isLongTouchMode() {
        return longTouchMode;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchInProgress = true;
                longTouchMode = false;
                downX = event.getX();
                downY = event.getY();
                postDelayed(longTouchTask, ViewConfiguration.getLongPressTimeout());
                break;
            // Once long-touch mode has started, moves no longer cancel anything, so the finger can
            // slide across items; before that, with a 16 px slop, a 20 px drift cancels the
            // pending task.
            case MotionEvent.ACTION_MOVE:
                // moving before the long press starts is a scroll
                if (!longTouchMode && (Math.abs(event.getX() - downX) > touchSlop
                        || Math.abs(event.getY() - downY) > touchSlop)) {
                    removeCallbacks(longTouchTask);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(longTouchTask);
                touchInProgress = false;
                // The list handles the up while longTouchMode is still set, so item code reacting
                // to it can tell a long-touch release from a tap; the mode is cleared only
                // afterwards.
                boolean handled = super.dispatchTouchEvent(event);
                longTouchMode = false;
                return handled;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }
}
