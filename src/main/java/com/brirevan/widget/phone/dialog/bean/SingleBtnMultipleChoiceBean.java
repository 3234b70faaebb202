/*
 * Data for a multiple-choice dialog with one button. The constructor fixes the texts, the starting
 * ticks and the button text; the listener is set afterwards and is null until then. Unlike the
 * two-button variant, there is no cancel path, so the only result the caller receives is the
 * checked array passed on the button press.
 */
package com.brirevan.widget.phone.dialog.bean;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;

import com.brirevan.widget.phone.dialog.BaseDialogBean;

import java.util.Arrays;

/**
 * Multiple choice list with one button; itemStatus holds the starting tick of each item and must
 * be as long as itemTexts.
 */
public class SingleBtnMultipleChoiceBean extends BaseDialogBean {
    private CharSequence title;
    private CharSequence content;
    private CharSequence[] itemTexts;
    private boolean[] itemStatus;
    private CharSequence buttonText;
    /**
     * There is no setter, so every instance uses this gravity.
     */
    private int contentGravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
    private OnClickListener clickListener;

    public SingleBtnMultipleChoiceBean(CharSequence title, CharSequence content, CharSequence[] itemTexts,
            boolean[] itemStatus, CharSequence buttonText) {
        this.title = title;
        this.content = content;
        this.itemTexts = itemTexts;
        // Kept by reference, so getItemstatus returns this same array and anyone holding it sees
        // the same changes. A length other than itemTexts.length is not rejected here.
        this.itemStatus = itemStatus;
        this.buttonText = buttonText;
    }

    public CharSequence getTitle() {
        return title;
    }

    public CharSequence getContent() {
        return content;
    }

    public int getContentGravity() {
        return contentGravity;
    }

    public CharSequence[] getItemTexts() {
        return itemTexts;
    }

    public boolean[] getItemstatus() {
        return itemStatus;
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
        return "SingleBtnMultipleChoiceBean{" +
                "title=" + title +
                ", content=" + content +
                ", itemTexts=" + Arrays.toString(itemTexts) +
                ", itemStatus=" + Arrays.toString(itemStatus) +
                ", buttonText=" + buttonText +
                ", clickListener=" + clickListener +
                '}';
    }

    /**
     * For example, with itemTexts {"A","B","C"} and only B ticked, the button press reports
     * checked as {false, true, false}.
     */
    public interface OnClickListener {
        /**
         * checked holds the ticks as chosen in the dialog.
         */
        void onBottomButtonClick(Dialog dialog, boolean[] checked, View view);
    }
}
