/*
 * Carries what CustomActivity6 shows for a second confirmation. Everything is set once through the
 * public constructor and read back with getters. The activity reports creation, the close, left
 * and right buttons and the back key to OnClickListener. That listener also takes the
 * PopupBaseActivity destroy callback, so one implementer follows the popup from start to end. It
 * queues at the Normal level inherited from BasePopupActivityInfo.
 */
package com.brirevan.widget.phone.popup.bean;

import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;

import com.brirevan.widget.phone.popup.BasePopupActivityInfo;
import com.brirevan.widget.phone.popup.PopupBaseActivity;
import com.brirevan.widget.phone.popup.activity.CustomActivity6;

import java.util.HashMap;

/**
 * Second-confirmation popup (CustomActivity6): banner, round head picture, three lines of text,
 * left and right buttons and a close button at the top (closeLocation 1) or bottom (2).
 */
public class CustomBean6 extends BasePopupActivityInfo {
    private Bitmap banner;
    private Bitmap head;
    private CharSequence firstLineText;
    private CharSequence secondLineText;
    private CharSequence thirdLineText;
    /**
     * All three lines start centred and there are no setters, so the getters always return
     * Gravity.CENTER.
     */
    private int firstGravity = Gravity.CENTER;
    private int secondGravity = Gravity.CENTER;
    private int thirdGravity = Gravity.CENTER;
    private CharSequence loadingText;
    private CharSequence leftText;
    private CharSequence rightText;
    /**
     * Starts at 1 (top) and has no setter, so getCloseLocation always returns 1 for this bean.
     */
    private int closeLocation = 1;
    private OnClickListener clickListener;

    /**
     * Stores each argument as given, with no copies or null checks, so the Bitmaps are shared with
     * the caller.
     */
    public CustomBean6(Bitmap banner, Bitmap head, CharSequence firstLineText, CharSequence secondLineText,
            CharSequence thirdLineText, CharSequence loadingText, CharSequence leftText,
            CharSequence rightText, OnClickListener clickListener) {
        this.banner = banner;
        this.head = head;
        this.firstLineText = firstLineText;
        this.secondLineText = secondLineText;
        this.thirdLineText = thirdLineText;
        this.loadingText = loadingText;
        this.leftText = leftText;
        this.rightText = rightText;
        this.clickListener = clickListener;
    }

    public Bitmap getBanner() {
        return banner;
    }

    public Bitmap getHead() {
        return head;
    }

    public CharSequence getFirstLineText() {
        return firstLineText;
    }

    public CharSequence getSecondLineText() {
        return secondLineText;
    }

    public CharSequence getThirdLineText() {
        return thirdLineText;
    }

    public int getFirstGravity() {
        return firstGravity;
    }

    public int getSecondGravity() {
        return secondGravity;
    }

    public int getThirdGravity() {
        return thirdGravity;
    }

    public CharSequence getLoadingText() {
        return loadingText;
    }

    public CharSequence getLeftText() {
        return leftText;
    }

    public CharSequence getRightText() {
        return rightText;
    }

    public int getCloseLocation() {
        return closeLocation;
    }

    public OnClickListener getClickListener() {
        return clickListener;
    }

    /**
     * Called on the popup activity; onDestroy comes from PopupBaseActivity when it goes.
     */
    public interface OnClickListener extends PopupBaseActivity.onDestroyListener {
        /**
         * As an interface it has no defaults: every method, including onDestroy inherited from
         * PopupBaseActivity.onDestroyListener, must be implemented. map is this bean's
         * BasePopupActivityInfo map.
         */
        void onCreate(CustomActivity6 activity, HashMap<String, Object> map);

        void onCloseClick(CustomActivity6 activity, View v);

        void onLeftClick(CustomActivity6 activity, View v);

        void onRightClick(CustomActivity6 activity, View v);

        /**
         * true consumes the back key and keeps the popup.
         */
        boolean onBackPressed(CustomActivity6 activity);
    }
}
