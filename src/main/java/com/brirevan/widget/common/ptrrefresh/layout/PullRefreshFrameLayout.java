/*
 * Pull-to-refresh container whose header gets fixed colors, and which passes each position change
 * from the base layout to an optional listener. Every constructor creates and registers the
 * header, and destory cancels the header's animation.
 */
package com.brirevan.widget.common.ptrrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;

import com.brirevan.widget.common.ptrrefresh.header.NewSuccRefreshHeader;
import com.brirevan.widget.common.ptrrefresh.indicator.Indicator;

public class PullRefreshFrameLayout extends BaseFrameLayout {

    private NewSuccRefreshHeader mNewSuccRefreshHeader;
    private OnPositionChangeListener changeListener;

    public PullRefreshFrameLayout(Context context) {
        super(context);
        initViews();
    }

    public PullRefreshFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PullRefreshFrameLayout(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public void setPositionChangeListener(OnPositionChangeListener listener) {
        this.changeListener = listener;
    }

    private void initViews() {
        mNewSuccRefreshHeader = new NewSuccRefreshHeader(getContext());
        mNewSuccRefreshHeader.setColors(0xFFB2B2B2, 0x1B000000, 0xFF888888);
        setHeaderView(mNewSuccRefreshHeader);
        addUIRefreshHandler(mNewSuccRefreshHeader);
    }

    @Override
    protected void onPositionChange(boolean isInTouching, byte status,
            Indicator mIndicator) {
        // With no listener set, position updates are dropped, and calling
        // setPositionChangeListener with null stops forwarding at any time.
        if (changeListener != null) {
            changeListener.onPositionChange(isInTouching, status, mIndicator);
        }
    }

    public void destory() {
        if (mNewSuccRefreshHeader != null) {
            mNewSuccRefreshHeader.cancelAnim();
        }
    }

    /**
     * The listener gets the same touch state, status byte and indicator that the base layout
     * passes to onPositionChange, unchanged.
     */
    public interface OnPositionChangeListener {

        void onPositionChange(boolean isInTouching, byte status, Indicator mIndicator);
    }

}
