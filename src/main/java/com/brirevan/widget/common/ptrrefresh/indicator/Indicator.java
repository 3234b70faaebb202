package com.brirevan.widget.common.ptrrefresh.indicator;

/**
 * Position of the pull-to-refresh content, in px below its resting place, and the finger that
 * moves it. A pull moves the content by the finger's distance divided by the resistance.
 */
public class Indicator {

    public static final int POS_START = 0;

    private static final float RESISTANCE = 1.7f;
    private static final float RATIO_OF_HEADER_TO_REFRESH = 1.2f;

    private int currentPos = POS_START;
    private int lastPos = POS_START;
    private int headerHeight;
    private boolean underTouch;
    private float lastMoveX;
    private float lastMoveY;
    private float offsetX;
    private float offsetY;

    public void onPressDown(float x, float y) {
        underTouch = true;
        lastMoveX = x;
        lastMoveY = y;
        offsetX = 0;
        offsetY = 0;
    }

    public void onMove(float x, float y) {
        offsetX = x - lastMoveX;
        offsetY = (y - lastMoveY) / RESISTANCE;
        lastMoveX = x;
        lastMoveY = y;
    }

    public void onRelease() {
        underTouch = false;
    }

    public boolean isUnderTouch() {
        return underTouch;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public void setCurrentPos(int pos) {
        lastPos = currentPos;
        currentPos = pos;
    }

    public int getCurrentPosY() {
        return currentPos;
    }

    public int getLastPosY() {
        return lastPos;
    }

    public void setHeaderHeight(int headerHeight) {
        this.headerHeight = headerHeight;
    }

    public int getHeaderHeight() {
        return headerHeight;
    }

    /**
     * The content rests here while refreshing: the header is fully shown.
     */
    public int getOffsetToKeepHeaderWhileLoading() {
        return headerHeight;
    }

    /**
     * A release past this line starts the refresh.
     */
    public int getOffsetToRefresh() {
        return (int) (headerHeight * RATIO_OF_HEADER_TO_REFRESH);
    }

    public boolean isOverOffsetToRefresh() {
        return currentPos >= getOffsetToRefresh();
    }

    public boolean hasLeftStartPosition() {
        return currentPos > POS_START;
    }

    public boolean isInStartPosition() {
        return currentPos == POS_START;
    }
}
