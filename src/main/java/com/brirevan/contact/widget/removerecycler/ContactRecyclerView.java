/*
 * Adds swipe-to-reveal-delete to rows whose holder is an ApplyViewHolder. Horizontal finger
 * movement scrolls that row's content layout by up to the delete button's width, and on release a
 * 200 ms Scroller animation settles it fully open or fully closed. computeScroll drives that
 * animation and then advances swipeState, so an opened row is closed by the next touch-down. Taps
 * without horizontal movement, while the list is not being dragged, go to the item click listener,
 * and most events are then passed on to RecyclerView's own handling.
 */
package com.brirevan.contact.widget.removerecycler;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.brirevan.contact.R;
import com.brirevan.log.LogUtil;

public class ContactRecyclerView extends RecyclerView{

    /**
     * Receives every touch event, including those outside any child, so release velocity covers
     * the whole gesture; it is cleared once a settle starts and recycled on detach.
     */
    private VelocityTracker mVelocityTracker;
    private Context mContext;
    private Scroller mScroller;
    /**
     * Content layout and delete button of the row captured at the last idle touch-down; moves,
     * release and computeScroll all act on this captured row.
     */
    private LinearLayout contentLayout;
    private TextView deleteView;
    private int lastY;
    private int lastX;
    private boolean hasMoved;
    /**
     * Read from the delete button at touch-down, so it stays 0 until that button has been laid
     * out.
     */
    private int deleteWidth;
    private boolean isDragging;
    /**
     * Adapter position of the row under the most recent event; the delete click listener reads it
     * at click time.
     */
    private int mPosition;
    private boolean needsSettle;//点击时自动弹出或关闭，标志

    /**
     * Swipe lifecycle: a release moves IDLE to OPENED or SWIPING_BACK, computeScroll turns those
     * into CLOSING or IDLE once the animation ends, and the next touch-down animates CLOSING back
     * to IDLE; swipeState starts at 0, which is STATE_IDLE.
     */
    private final int STATE_IDLE = 0;
    private final int STATE_SWIPING_BACK =1;
    private final int STATE_OPENED =2;
    private final int STATE_CLOSING =3;
    private int swipeState;
    private OnItemClickListener itemClickListener;

    public ContactRecyclerView(Context context) {
        this(context, null);
    }

    public ContactRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context,attrs,0);
    }

    public ContactRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        mScroller = new Scroller(mContext, new LinearInterpolator());
        mVelocityTracker = VelocityTracker.obtain();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        mVelocityTracker.addMovement(e);
        int x = (int) e.getX();
        int y = (int) e.getY();
        // Touches outside any child skip swipe handling, though they have already been added to
        // the velocity tracker.
        View view = findChildViewUnder(x, y);
        if(view == null){
            return super.onTouchEvent(e);
        }
        ViewHolder holder = getChildViewHolder(view);
        mPosition = holder.getAdapterPosition();
        LogUtil.i("action = " + e.getAction());
        switch (e.getAction()){
            case MotionEvent.ACTION_DOWN:
                // Only an idle list captures a new row; a row opened earlier has to be closed
                // first.
                if(swipeState == STATE_IDLE){
                    if(holder instanceof ApplyViewHolder) {
                        contentLayout = ((ApplyViewHolder) holder).contentLayout;
                        deleteView = (TextView) contentLayout.findViewById(R.id.tv_item_contact_remove_del);
                        deleteWidth = deleteView.getWidth();
                        // A new listener is installed on each idle touch-down; on click it reports
                        // the position, snaps the row closed without animation and returns to
                        // idle.
                        deleteView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                    itemClickListener.onDeleteClick(mPosition);
                                    contentLayout.scrollTo(0, 0);
                                    swipeState = STATE_IDLE;
                            }
                        });
                    }
                    break;
                }else if(swipeState == STATE_CLOSING){
                    // Scrolls back by deleteWidth from the current offset, so a fully open row at
                    // scrollX = deleteWidth lands at 0. Returning false on touch-down means the
                    // rest of this gesture is not delivered to this view.
                    mScroller.startScroll(contentLayout.getScrollX(), 0, -deleteWidth, 0, 200);
                    invalidate();
                    swipeState = STATE_IDLE;
                    return false;
                }

               // SWIPING_BACK and OPENED also decline the touch-down until computeScroll has
               // advanced the state.
               return false;
            case MotionEvent.ACTION_MOVE:
                // Deltas are previous minus current, so moving the finger left gives a positive
                // deltaX, which raises scrollX toward deleteWidth.
                int deltaX = lastX - x;
                int deltaY = lastY - y;
                if(contentLayout!=null && holder instanceof ApplyViewHolder) {
                    int scrollX = contentLayout.getScrollX();
                    // Only mostly horizontal moves swipe the row; mostly vertical ones go on to
                    // RecyclerView scrolling.
                    if (Math.abs(deltaX) > Math.abs(deltaY)) {
                        hasMoved = true;
                        // Example: with deleteWidth 120 and scrollX 40, a 30 px move to the left
                        // gives 70, in range, so the row scrolls by 30; a result of −10 clamps to
                        // 0 and resets to idle, and 130 clamps to 120.
                        int value = scrollX + deltaX;

                        if (value <= 0) {
                            contentLayout.scrollTo(0, 0);
                            swipeState = STATE_IDLE;
                            return true;
                        } else if (value >= deleteWidth) {
                            contentLayout.scrollTo(deleteWidth, 0);
                            return true;
                        } else {
                            contentLayout.scrollBy(deltaX, 0);
                        }
                    }
                }
                break;
                case MotionEvent.ACTION_UP:
                    // A click fires only when this gesture made no horizontal swipe and the list
                    // is not mid-drag; it passes the captured content layout.
                    if (!hasMoved && !isDragging && itemClickListener != null) {
                        itemClickListener.onItemClick(contentLayout, mPosition);
                    }
                    // falls through to settle the swipe like a cancel
                case MotionEvent.ACTION_CANCEL:
                    hasMoved = false;
                if(contentLayout !=null && holder instanceof ApplyViewHolder) {
                    // A unit of 1000 gives velocity in pixels per second.
                    mVelocityTracker.computeCurrentVelocity(1000);
                    final float xVelocity = mVelocityTracker.getXVelocity();
                    final float yVelocity = mVelocityTracker.getYVelocity();

                    int scrollTo = 0;
                    int dx = 0;
                    int _scrollX = contentLayout.getScrollX();
                    // A horizontal fling faster than 100 px/s decides by direction, leftward
                    // opening and rightward closing; slower releases decide by position.
                    if (Math.abs(xVelocity) > 100 && Math.abs(xVelocity) > Math.abs(yVelocity)) {
                        if (xVelocity <= -100) {
                            scrollTo = deleteWidth;
                            dx = scrollTo - _scrollX;
                            swipeState = STATE_OPENED;
                        } else if (xVelocity > 100) {
                            scrollTo = 0;
                            dx = scrollTo - _scrollX;
                            swipeState = STATE_SWIPING_BACK;
                        }
                    } else {
                        // Example: with deleteWidth 120, a release at scrollX 70 (≥ 60) animates
                        // dx = 50 to open, while one at scrollX 50 animates dx = −50 to close.
                        if (_scrollX >= deleteWidth / 2) {
                            scrollTo = deleteWidth;
                            dx = scrollTo - _scrollX;
                            swipeState = STATE_OPENED;
                        } else if (_scrollX >= deleteWidth / 2) {
                            scrollTo = 0;
                            dx = scrollTo - _scrollX;
                        } else {
                            scrollTo = 0;
                            dx = scrollTo - _scrollX;
                            swipeState = STATE_SWIPING_BACK;
                        }
                    }
                    mScroller.startScroll(_scrollX, 0, dx, 0, 200);
                    // Lets computeScroll advance swipeState once this animation has finished.
                    needsSettle = true;
                    invalidate();
                    mVelocityTracker.clear();
                }
                break;
        }

        lastX = x;
        lastY = y;

        return super.onTouchEvent(e);
    }

    @Override
    public void computeScroll() {
        // Each frame copies the Scroller's position onto the captured row's content rather than
        // the list itself, and invalidates to request the next frame.
        if (mScroller.computeScrollOffset()) {
            contentLayout.scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            invalidate();
        }else if(needsSettle){
            needsSettle = false;
            if (swipeState == STATE_SWIPING_BACK) {
                swipeState = STATE_IDLE;
            }
            if (swipeState == STATE_OPENED) {
                swipeState = STATE_CLOSING;
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The constructor has already obtained a tracker, so the first attach keeps it; a new one
        // is obtained only after detach has recycled and nulled the previous one.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The tracker is obtained in the constructor or on reattach, and recycled here.
        mVelocityTracker.recycle();
        mVelocityTracker = null;
        super.onDetachedFromWindow();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // While the list is being dragged, ACTION_UP does not count as an item click.
        isDragging = state == RecyclerView.SCROLL_STATE_DRAGGING;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }
}
