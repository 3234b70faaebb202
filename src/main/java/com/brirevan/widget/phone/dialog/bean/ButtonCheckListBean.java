/*
 * Fixed description of a single-choice list dialog: the constructor takes every value once, and
 * the getters hand them to the view that draws the rows and the button. There are no setters, so
 * the starting checked row never changes inside the bean; picks reach the caller only through the
 * listener.
 */
package com.brirevan.widget.phone.dialog.bean;

import android.app.Dialog;
import android.view.View;

import com.brirevan.widget.phone.dialog.BaseDialogBean;

import java.util.Arrays;

/**
 * Single choice list: the row at currentPosition carries the check mark; a bottom button closes.
 */
public class ButtonCheckListBean extends BaseDialogBean {
    private CharSequence[] itemTexts;
    private int currentPosition;
    private CharSequence buttonText;
    private OnClickListener listener;

    public ButtonCheckListBean(CharSequence[] itemTexts, int currentPosition, CharSequence buttonText,
            OnClickListener listener) {
        this.itemTexts = itemTexts;
        // Stored without a range check against itemTexts; a value such as -1 or itemTexts.length
        // matches no row.
        this.currentPosition = currentPosition;
        this.buttonText = buttonText;
        this.listener = listener;
    }

    public CharSequence[] getItemTexts() {
        return itemTexts;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public CharSequence getButtonText() {
        return buttonText;
    }

    public OnClickListener getListener() {
        return listener;
    }

    @Override
    public String toString() {
        return "ButtonCheckListBean{" +
                "itemTexts=" + Arrays.toString(itemTexts) +
                ", currentPosition=" + currentPosition +
                ", buttonText=" + buttonText +
                ", listener=" + listener +
                '}';
    }

    public interface OnClickListener {
        /**
         * index is the newly checked row.
         */
        void onItemClick(Dialog dialog, View view, int index);

        void onBottomButtonClick(Dialog dialog, View view);
    }
}
