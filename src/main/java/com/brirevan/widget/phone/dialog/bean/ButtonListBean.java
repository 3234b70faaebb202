/*
 * Data for a list-of-buttons dialog. The constructor fixes the title, the item texts, their
 * gravity and the bottom button text. The listener is the one part that can change, and it must be
 * set through setClickListener, because the constructor leaves it null. Taps come back either as a
 * position or as a press of the bottom button.
 */
package com.brirevan.widget.phone.dialog.bean;

import android.app.Dialog;
import android.view.View;

import com.brirevan.widget.phone.dialog.BaseDialogBean;

import java.util.Arrays;

/**
 * A list of buttons under an optional title, closed by a bottom button.
 */
public class ButtonListBean extends BaseDialogBean {
    private CharSequence title;
    private CharSequence[] itemTexts;
    /**
     * Horizontal gravity of the item texts, for example Gravity.CENTER.
     */
    private int itemGravity;
    private CharSequence buttonText;
    /**
     * Null until setClickListener is called.
     */
    private OnClickListener clickListener;

    public ButtonListBean(CharSequence title, CharSequence[] itemTexts, int itemGravity,
            CharSequence buttonText) {
        this.title = title;
        this.itemTexts = itemTexts;
        // Stored without a check and returned unchanged by getItemGravity.
        this.itemGravity = itemGravity;
        this.buttonText = buttonText;
    }

    public CharSequence getTitle() {
        return title;
    }

    public CharSequence[] getItemTexts() {
        return itemTexts;
    }

    public int getItemGravity() {
        return itemGravity;
    }

    public CharSequence getButtonText() {
        return buttonText;
    }

    public OnClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public String toString() {
        return "ButtonListBean{" +
                "title=" + title +
                ", itemTexts=" + Arrays.toString(itemTexts) +
                ", itemGravity=" + itemGravity +
                ", buttonText=" + buttonText +
                ", clickListener=" + clickListener +
                '}';
    }

    /**
     * Unlike most of the other beans, this one puts position before the view in onItemClick.
     */
    public interface OnClickListener {
        /**
         * position is the index in itemTexts.
         */
        void onItemClick(Dialog dialog, int position, View view);

        void onBottomButtonClick(Dialog dialog, View view);
    }
}
