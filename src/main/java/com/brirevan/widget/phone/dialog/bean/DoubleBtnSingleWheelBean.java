/*
 * Carries the data for a dialog with one selection wheel and two buttons: the wheel's item
 * strings, the preselected index, the two button labels and the click callbacks. It keeps two
 * separate fields of the same listener type, onClickListener and clickListener, each with its own
 * getter and setter. Neither the constructor nor any setter links the two fields. The nested
 * interface reports the selected item as an int on right clicks.
 */
package com.brirevan.widget.phone.dialog.bean;

import android.app.Dialog;
import android.view.View;

import com.brirevan.widget.phone.dialog.BaseDialogBean;

import java.util.Arrays;

public class DoubleBtnSingleWheelBean extends BaseDialogBean {



    private OnClickListener onClickListener;

    private String[] showTextStr;

    private CharSequence leftText;

    private CharSequence rightText;

    /**
     * Independent of onClickListener above; setting one leaves the other unchanged, so a caller
     * must set the one that the dialog reads.
     */
    private OnClickListener clickListener;

    private int currentPosition;

    /**
     * Both listeners start null and are supplied afterwards through their setters; currentPosition
     * is stored as given, with no bounds check against showTextStr.
     */
    public DoubleBtnSingleWheelBean(String[] showTextStr, CharSequence leftText, CharSequence rightText,int currentPosition) {

        this.showTextStr = showTextStr;
        this.leftText = leftText;
        this.rightText = rightText;
        this.currentPosition = currentPosition;
    }

    public OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public String[] getShowTextStr() {
        return showTextStr;
    }


    public void setShowTextStr(final String[] showTextStr) {
        this.showTextStr = showTextStr;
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

    public OnClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(final OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    @Override
    public String toString() {
        // Prints both listener fields, which helps tell which of the two was actually set.
        return "DoubleBtnSingleWheelBean{" +
                "onClickListener=" + onClickListener +
                ", showTextStr=" + Arrays.toString(showTextStr) +
                ", leftText=" + leftText +
                ", rightText=" + rightText +
                ", clickListener=" + clickListener +
                ", currentPosition=" + currentPosition +
                '}';
    }

    public interface OnClickListener{
        void onLeftClick(Dialog dialog, View btn);
        void onRightClick(Dialog dialog, View btn, int selectItem);
    }
}
