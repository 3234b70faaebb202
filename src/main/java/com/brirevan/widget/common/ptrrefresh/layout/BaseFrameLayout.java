package com.brirevan.widget.common.ptrrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.brirevan.widget.common.ptrrefresh.header.RefreshUIHandler;
import com.brirevan.widget.common.ptrrefresh.header.checker.RefreshChecker;
import com.brirevan.widget.common.ptrrefresh.indicator.Indicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Pull-to-refresh container: a header above one content view. Pulling the content down (when the
 * checker allows it) shows the header; releasing past the refresh line keeps the header shown and
 * starts the checker's refresh, which ends with {@link #refreshComplete(boolean)}; the header then
 * shows the result for a moment and slides away.
 */
public class BaseFrameLayout extends ViewGroup {

    public static final byte STATUS_INIT = 1;
    public static final byte STATUS_PREPARE = 2;
    public static final byte STATUS_LOADING = 3;
    public static final byte STATUS_COMPLETE = 4;

    private static final int DURATION_TO_CLOSE = 200;
    private static final int DURATION_TO_CLOSE_HEADER = 300;
    /**
     * How long the header shows the result before it closes.
     */
    private static final int RESULT_SHOW_TIME = 500;

    private byte mStatus = STATUS_INIT;
    private View mHeaderView;
    private View mContent;
    private final Indicator mIndicator = new Indicator();
    private final List<RefreshUIHandler> mHandlers = new ArrayList<>();
    private RefreshChecker mRefreshChecker;
    private boolean mPullToRefreshEnable = true;
    private final int mTouchSlop;
    private final ScrollRunner mScrollRunner;
    private float mDownX;
    private float mDownY;
    private boolean mDragging;
    private boolean mPreventForHorizontal;

    private final Runnable mCloseAfterComplete = new Runnable() {
        @Override
        public void run() {
            mScrollRunner.tryToScrollTo(Indicator.POS_START, DURATION_TO_CLOSE_HEADER);
        }
    };

    public BaseFrameLayout(Context context) {
        this(context, null);
    }

    public BaseFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mScrollRunner = new ScrollRunner(context);
    }

    public void setHeaderView(View header) {
        if (mHeaderView != null && header != null && mHeaderView != header) {
            removeView(mHeaderView);
        }
        if (header.getLayoutParams() == null) {
            header.setLayoutParams(new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        mHeaderView = header;
        if (header.getParent() != this) {
            addView(header);
        }
    }

    public void addUIRefreshHandler(RefreshUIHandler handler) {
        if (handler != null && !mHandlers.contains(handler)) {
            mHandlers.add(handler);
        }
    }

    public void setCheckRefHelper(RefreshChecker checker) {
        mRefreshChecker = checker;
    }

    public void setPullToRefreshEnable(boolean enable) {
        mPullToRefreshEnable = enable;
    }

    public boolean isRefreshing() {
        return mStatus == STATUS_LOADING;
    }

    /**
     * Called while the content moves; subclasses pass it on.
     */
    protected void onPositionChange(boolean isInTouching, byte status, Indicator indicator) {
    }

    /**
     * Ends the refresh started by the checker; the header shows whether it succeeded, then closes.
     */
    public void refreshComplete(boolean success) {
        if (mStatus != STATUS_LOADING) {
            return;
        }
        mStatus = STATUS_COMPLETE;
        for (RefreshUIHandler handler : mHandlers) {
            handler.onUIRefreshComplete(this, success);
        }
        removeCallbacks(mCloseAfterComplete);
        if (mIndicator.isUnderTouch()) {
            return;
        }
        postDelayed(mCloseAfterComplete, RESULT_SHOW_TIME);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeaderView) {
                mContent = child;
                break;
            }
        }
        if (mHeaderView != null) {
            mHeaderView.bringToFront();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mScrollRunner.destroy();
        removeCallbacks(mCloseAfterComplete);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView != null) {
            measureChildWithMargins(mHeaderView, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) mHeaderView.getLayoutParams();
            mIndicator.setHeaderHeight(mHeaderView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
        if (mContent != null) {
            MarginLayoutParams lp = (MarginLayoutParams) mContent.getLayoutParams();
            int widthSpec = getChildMeasureSpec(widthMeasureSpec,
                    getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin, lp.width);
            int heightSpec = getChildMeasureSpec(heightMeasureSpec,
                    getPaddingTop() + getPaddingBottom() + lp.topMargin, lp.height);
            mContent.measure(widthSpec, heightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int offset = mIndicator.getCurrentPosY();
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        if (mHeaderView != null) {
            MarginLayoutParams lp = (MarginLayoutParams) mHeaderView.getLayoutParams();
            int left = paddingLeft + lp.leftMargin;
            int top = paddingTop + lp.topMargin + offset - mIndicator.getHeaderHeight();
            mHeaderView.layout(left, top, left + mHeaderView.getMeasuredWidth(), top + mHeaderView.getMeasuredHeight());
        }
        if (mContent != null) {
            MarginLayoutParams lp = (MarginLayoutParams) mContent.getLayoutParams();
            int left = paddingLeft + lp.leftMargin;
            int top = paddingTop + lp.topMargin + offset;
            mContent.layout(left, top, left + mContent.getMeasuredWidth(), top + mContent.getMeasuredHeight());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (!isEnabled() || mContent == null || mHeaderView == null
                || (!mPullToRefreshEnable && mIndicator.isInStartPosition())) {
            return super.dispatchTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = e.getX();
                mDownY = e.getY();
                mDragging = false;
                mPreventForHorizontal = false;
                mIndicator.onPressDown(e.getX(), e.getY());
                mScrollRunner.abort();
                super.dispatchTouchEvent(e);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mPreventForHorizontal) {
                    return super.dispatchTouchEvent(e);
                }
                mIndicator.onMove(e.getX(), e.getY());
                if (!mDragging) {
                    float dx = Math.abs(e.getX() - mDownX);
                    float dy = Math.abs(e.getY() - mDownY);
                    if (dx > mTouchSlop && dx > dy) {
                        mPreventForHorizontal = true;
                        return super.dispatchTouchEvent(e);
                    }
                    if (dy < mTouchSlop) {
                        return super.dispatchTouchEvent(e);
                    }
                }
                float offsetY = mIndicator.getOffsetY();
                boolean moveDown = offsetY > 0;
                boolean canMoveUp = mIndicator.hasLeftStartPosition();
                if (moveDown && !canMoveUp && (mStatus == STATUS_LOADING || mRefreshChecker == null
                        || !mRefreshChecker.checkCanDoRefresh(this, mContent, mHeaderView))) {
                    return super.dispatchTouchEvent(e);
                }
                if (moveDown || canMoveUp) {
                    if (!mDragging) {
                        mDragging = true;
                        sendCancelEvent(e);
                    }
                    movePos(offsetY);
                    return true;
                }
                return super.dispatchTouchEvent(e);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIndicator.onRelease();
                tryToNotifyReset();
                if (mIndicator.hasLeftStartPosition()) {
                    onRelease();
                    if (mDragging) {
                        mDragging = false;
                        return true;
                    }
                }
                mDragging = false;
                return super.dispatchTouchEvent(e);
            default:
                return super.dispatchTouchEvent(e);
        }
    }

    private void sendCancelEvent(MotionEvent source) {
        MotionEvent cancel = MotionEvent.obtain(source);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
    }

    private void onRelease() {
        if (mStatus == STATUS_PREPARE && mIndicator.isOverOffsetToRefresh()) {
            mStatus = STATUS_LOADING;
            mScrollRunner.tryToScrollTo(mIndicator.getOffsetToKeepHeaderWhileLoading(), DURATION_TO_CLOSE);
            for (RefreshUIHandler handler : mHandlers) {
                handler.onUIRefreshBegin(this);
            }
            if (mRefreshChecker != null) {
                mRefreshChecker.onRefreshBegin(this);
            }
        } else if (mStatus == STATUS_LOADING) {
            mScrollRunner.tryToScrollTo(mIndicator.getOffsetToKeepHeaderWhileLoading(), DURATION_TO_CLOSE);
        } else if (mStatus == STATUS_COMPLETE) {
            removeCallbacks(mCloseAfterComplete);
            mScrollRunner.tryToScrollTo(Indicator.POS_START, DURATION_TO_CLOSE_HEADER);
        } else {
            mScrollRunner.tryToScrollTo(Indicator.POS_START, DURATION_TO_CLOSE);
        }
    }

    private void movePos(float deltaY) {
        int to = mIndicator.getCurrentPosY() + (int) deltaY;
        if (to < Indicator.POS_START) {
            to = Indicator.POS_START;
        }
        updatePos(to);
    }

    private void updatePos(int to) {
        int change = to - mIndicator.getCurrentPosY();
        if (change == 0) {
            return;
        }
        boolean underTouch = mIndicator.isUnderTouch();
        mIndicator.setCurrentPos(to);
        if (mStatus == STATUS_INIT && mIndicator.hasLeftStartPosition()) {
            mStatus = STATUS_PREPARE;
            for (RefreshUIHandler handler : mHandlers) {
                handler.onUIRefreshPrepare(this);
            }
        }
        mHeaderView.offsetTopAndBottom(change);
        mContent.offsetTopAndBottom(change);
        invalidate();
        for (RefreshUIHandler handler : mHandlers) {
            handler.onUIPositionChange(this, underTouch, mStatus, mIndicator);
        }
        onPositionChange(underTouch, mStatus, mIndicator);
        tryToNotifyReset();
    }

    /**
     * Back at rest after a pull or a finished refresh: the next pull starts over.
     */
    private void tryToNotifyReset() {
        if (mIndicator.isInStartPosition() && (mStatus == STATUS_PREPARE || mStatus == STATUS_COMPLETE)
                && !mIndicator.isUnderTouch()) {
            mStatus = STATUS_INIT;
            for (RefreshUIHandler handler : mHandlers) {
                handler.onUIReset(this);
            }
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    /**
     * Moves the content to a position over a duration, one step per animation frame.
     */
    private class ScrollRunner implements Runnable {
        private final Scroller scroller;
        private int lastY;
        private boolean running;

        ScrollRunner(Context context) {
            scroller = new Scroller(context);
        }

        void tryToScrollTo(int to, int duration) {
            int from = mIndicator.getCurrentPosY();
            if (from == to) {
                tryToNotifyReset();
                return;
            }
            abort();
            lastY = 0;
            scroller.startScroll(0, 0, 0, to - from, duration);
            running = true;
            postOnAnimation(this);
        }

        @Override
        public void run() {
            boolean more = scroller.computeScrollOffset() && !scroller.isFinished();
            int curY = more ? scroller.getCurrY() : scroller.getFinalY();
            int delta = curY - lastY;
            lastY = curY;
            if (delta != 0) {
                updatePos(Math.max(Indicator.POS_START, mIndicator.getCurrentPosY() + delta));
            }
            if (more) {
                postOnAnimation(this);
            } else {
                running = false;
                tryToNotifyReset();
            }
        }

        void abort() {
            if (running) {
                removeCallbacks(this);
                scroller.forceFinished(true);
                running = false;
            }
        }

        void destroy() {
            abort();
        }
    }
}
