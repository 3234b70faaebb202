/*
 * Data for a picker with three wheels and two buttons. The constructor fixes the three item arrays
 * and the position each wheel starts on; the listener is set afterwards and is null until then. On
 * confirm, the listener receives one index per wheel, and the caller maps each index back into the
 * matching array.
 */
package com.brirevan.widget.phone.dialog.bean;

import android.app.Dialog;
import android.view.View;

import com.brirevan.widget.phone.dialog.BaseDialogBean;

import java.util.Arrays;

/**
 * Three wheels with cancel and confirm buttons; each position is the starting index in its array.
 */
public class DoubleBtnThreeWheelBean extends BaseDialogBean {
    private String[] firstItems;
    private String[] secondItems;
    private String[] thirdItems;
    private int firstPosition;
    private int secondPosition;
    private int thirdPosition;
    private OnClickListener onClickListener;

    public DoubleBtnThreeWheelBean(String[] firstItems, String[] secondItems, String[] thirdItems,
            int firstPosition, int secondPosition, int thirdPosition) {
        this.firstItems = firstItems;
        this.secondItems = secondItems;
        this.thirdItems = thirdItems;
        // Positions are not checked against the array lengths; a starting index of 5 for a wheel
        // of 3 items is stored as is.
        this.firstPosition = firstPosition;
        this.secondPosition = secondPosition;
        this.thirdPosition = thirdPosition;
    }

    public String[] getFirstItems() {
        return firstItems;
    }

    public String[] getSecondItems() {
        return secondItems;
    }

    public String[] getThirdItems() {
        return thirdItems;
    }

    public int getFirstPosition() {
        return firstPosition;
    }

    public int getSecondPosition() {
        return secondPosition;
    }

    public int getThirdPosition() {
        return thirdPosition;
    }

    public OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public String toString() {
        return "DoubleBtnThreeWheelBean{" +
                "firstItems=" + Arrays.toString(firstItems) +
                ", secondItems=" + Arrays.toString(secondItems) +
                ", thirdItems=" + Arrays.toString(thirdItems) +
                ", firstPosition=" + firstPosition +
                ", secondPosition=" + secondPosition +
                ", thirdPosition=" + thirdPosition +
                ", onClickListener=" + onClickListener +
                '}';
    }

    /**
     * Each index passed to onRightClick selects from its own array. For example, with secondItems
     * {"a","b","c"} and the second wheel left on "b", second is 1.
     */
    public interface OnClickListener {
        /**
         * Cancel reports no positions.
         */
        void onLeftClick(Dialog dialog, View btn);

        /**
         * The chosen index of each wheel, first to third.
         */
        void onRightClick(Dialog dialog, View btn, int first, int second, int third);
    }
}
