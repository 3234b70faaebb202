/*
 * Holds what one page of the paged guide shows. CustomBean9 keeps a list of these, and its
 * activity reads them through the getters. Every value is fixed at construction.
 */
package com.brirevan.widget.phone.popup.bean;

import android.view.Gravity;

/**
 * One page of the guide popup: a banner picture and up to three lines of text.
 */
public class Custom9PagerItem {
    /**
     * A resource id rather than a Bitmap; resolving it is left to whoever shows the page.
     */
    private int bannerResourceId;
    private CharSequence firstLineText;
    private CharSequence secondLineText;
    private CharSequence thirdLineText;
    /**
     * No setters exist, so the second and third lines are always Gravity.CENTER.
     */
    private int secondGravity = Gravity.CENTER;
    private int thirdGravity = Gravity.CENTER;

    public Custom9PagerItem(int bannerResourceId, CharSequence firstLineText, CharSequence secondLineText,
            CharSequence thirdLineText) {
        this.bannerResourceId = bannerResourceId;
        this.firstLineText = firstLineText;
        this.secondLineText = secondLineText;
        this.thirdLineText = thirdLineText;
    }

    public int getBannerResourceId() {
        return bannerResourceId;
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

    public int getSecondGravity() {
        return secondGravity;
    }

    public int getThirdGravity() {
        return thirdGravity;
    }
}
