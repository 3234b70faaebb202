/*
 * Extends ListView to report, when the finger lifts, which way the last move went and whether that
 * move's step exceeded 20 pixels. The constructor turns off overscroll and adds an inflated header
 * and an 86 dp footer. onTouchEvent records the Y of each down and move event, and sets
 * scrollState and dragExceeded on every move. On up it hands them to the callback and resets the
 * state to idle. Every event is still passed on to ListView's own handling.
 */
package com.brirevan.watch.view.holidayguard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.widget.utils.util.DimenUtil;

/**
 * 节日守护主页listView 解决滑动到底部和顶部的问题
 */
public class HolidayGuardListView extends ListView {

    private Context context;

    private float lastTouchY = 0f;

    private static int topState = 1;

    private static int bottomState = 2;

    private static int idleState = 0;

    private int scrollState;

    /**
     * Compared with the step between two consecutive move events, not the whole drag: moves from Y
     * 100 to 125 give 25 > 20, so true, but a following move from 125 to 130 sets it back to
     * false.
     */
    private static float dragThreshold = 20f;

    private boolean dragExceeded;

    private HolidayGuardScrollCallback callback;

    public HolidayGuardListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOverScrollMode(ListView.OVER_SCROLL_NEVER);
        // Inflated with this list as parent so the layout params resolve, but not attached,
        // because addHeaderView and addFooterView attach them.
        View conventionView = LayoutInflater.from(context).inflate(R.layout.holiday_guard_main_header, this, false);
        View bottomBackground = LayoutInflater.from(context).inflate(R.layout.layout_list_baground, this, false);
        //该条指令控制了LV的背景
        bottomBackground.setLayoutParams(new AbsListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, DimenUtil.dp2Px(context, 86)));
        addFooterView(bottomBackground);
        addHeaderView(conventionView);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = (event.getAction() & MotionEvent.ACTION_MASK);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                break;

            case MotionEvent.ACTION_UP:
                LogUtil.i("抬手");
                // If no move happened since the last up, the state is idle and neither callback
                // fires.
                if (scrollState == bottomState) {
                    if (callback != null) {
                        callback.scrollToBottom(dragExceeded);
                    }
                    scrollState = idleState;
                } else if (scrollState == topState) {
                    if (callback != null) {
                        callback.scrollToTop(dragExceeded);
                    }
                    scrollState = idleState;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                float mTouchY = event.getY();
                // Y growing means the finger moves down the screen, which maps to the bottom
                // callback; an unchanged Y falls into the else branch and counts as top.
                if (mTouchY > lastTouchY) {
                    scrollState = bottomState;
                    dragExceeded = mTouchY - lastTouchY > dragThreshold;
                } else {
                    scrollState = topState;
                    dragExceeded = lastTouchY - mTouchY > dragThreshold;
                }
                // Updated on every move, so the next comparison measures only the latest step.
                lastTouchY = mTouchY;
                break;
        }
        // Returns the parent's result so normal scrolling and item clicks keep working.
        return super.onTouchEvent(event);
    }

    public void setCallback(HolidayGuardScrollCallback callback) {
        this.callback = callback;
    }
}
