/*
 * Holds the data for a dialog with two selection wheels and two buttons: the item array for each
 * wheel, the index preselected in each, the left and right button labels, and a click callback.
 * The constructor takes every value except the listener, which starts null and is supplied only
 * through setOnClickListener. The nested listener's right-click method receives one int per wheel,
 * while the left-click method receives no selection.
 */
package com.brirevan.widget.phone.dialog.bean;

import android.app.Dialog;
import android.view.View;

import com.brirevan.widget.phone.dialog.BaseDialogBean;

import java.util.Arrays;

/**
 * Description :双滚轮的dialogBean
 */
public class DoubleBtnDoubleWheelBean extends BaseDialogBean {

    private String[] firstItems;
    private String[] secondItems;
    private OnClickListener onClickListener;
    /**
     * Initial index into firstItems; nothing here checks that it falls inside the array's bounds,
     * and the same holds for secondPosition.
     */
    private int firstPosition;
    private int secondPosition;
    private CharSequence leftText;
    private CharSequence rightText;

    /**
     * Stores the arrays by reference, so later changes to the caller's arrays show through
     * getFirstItems and getSecondItems.
     */
    public DoubleBtnDoubleWheelBean(String[] firstItems, String[] secondItems, int firstPosition, int secondPosition, CharSequence leftText, CharSequence rightText) {
        this.firstItems = firstItems;
        this.secondItems = secondItems;
        this.firstPosition = firstPosition;
        this.secondPosition = secondPosition;
        this.leftText = leftText;
        this.rightText = rightText;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public String[] getFirstItems() {
        return firstItems;
    }

    public void setFirstItems(String[] firstItems) {
        this.firstItems = firstItems;
    }

    public String[] getSecondItems() {
        return secondItems;
    }

    public void setSecondItems(String[] secondItems) {
        this.secondItems = secondItems;
    }

    public OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public int getFirstPosition() {
        return firstPosition;
    }

    public void setFirstPosition(int firstPosition) {
        this.firstPosition = firstPosition;
    }

    public int getSecondPosition() {
        return secondPosition;
    }

    public void setSecondPosition(int secondPosition) {
        this.secondPosition = secondPosition;
    }

    public CharSequence getLeftText() {
        return leftText;
    }

    public void setLeftText(CharSequence leftText) {
        this.leftText = leftText;
    }

    public CharSequence getRightText() {
        return rightText;
    }

    public void setRightText(CharSequence rightText) {
        this.rightText = rightText;
    }

    @Override
    public String toString() {
        // Arrays.toString prints the wheel contents rather than array identities, and prints
        // "null" for a null array.
        return "DoubleBtnDoubleWheelBean{" +
                "firstItems=" + Arrays.toString(firstItems) +
                ", secondItems=" + Arrays.toString(secondItems) +
                ", onClickListener=" + onClickListener +
                ", firstPosition=" + firstPosition +
                ", secondPosition=" + secondPosition +
                ", leftText=" + leftText +
                ", rightText=" + rightText +
                '}';
    }

    public interface OnClickListener{

        void onLeftClick(Dialog dialog, View btn);

        /**
         * Receives one int per wheel; TimeSelectBean forwards them as hour and minute, which equal
         * the wheel indices because its arrays are filled in index order.
         */
        void onRightClick(Dialog dialog, View btn, int first, int second);

    }

}
