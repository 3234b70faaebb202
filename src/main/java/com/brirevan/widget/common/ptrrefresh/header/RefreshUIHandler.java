package com.brirevan.widget.common.ptrrefresh.header;

import com.brirevan.widget.common.ptrrefresh.indicator.Indicator;
import com.brirevan.widget.common.ptrrefresh.layout.BaseFrameLayout;

/**
 * Told of each step of a pull-to-refresh, usually by the header that shows it.
 */
public interface RefreshUIHandler {

    /**
     * The content is back at rest and the next pull starts over.
     */
    void onUIReset(BaseFrameLayout frame);

    /**
     * The content left its resting place.
     */
    void onUIRefreshPrepare(BaseFrameLayout frame);

    void onUIRefreshBegin(BaseFrameLayout frame);

    void onUIRefreshComplete(BaseFrameLayout frame, boolean success);

    void onUIPositionChange(BaseFrameLayout frame, boolean isUnderTouch, byte status, Indicator indicator);
}
