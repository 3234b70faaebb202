/*
 * Holds one row of the single choice list. Its title and head picture are fixed at construction,
 * and the red point flag is the only state that can change afterwards.
 */
package com.brirevan.widget.phone.popupwindow.bean;

import android.graphics.Bitmap;

/**
 * One row of a single choice list: a title, an optional head picture and a red point; choosing
 * the row clears its red point.
 */
public class RadioTextListItemBean {
    private String titleText;
    private Bitmap headIconBitmap;
    private boolean showRedPoint;

    public RadioTextListItemBean(String titleText, Bitmap headIconBitmap, boolean showRedPoint) {
        this.titleText = titleText;
        this.headIconBitmap = headIconBitmap;
        this.showRedPoint = showRedPoint;
    }

    public String getTitleText() {
        return titleText;
    }

    public Bitmap getHeadIconBitmap() {
        return headIconBitmap;
    }

    public boolean isShowRedPoint() {
        return showRedPoint;
    }

    public void setShowRedPoint(boolean showRedPoint) {
        // Only flips the flag; whoever holds the row must redraw it for the change to show.
        this.showRedPoint = showRedPoint;
    }
}
