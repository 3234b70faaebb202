/*
 * Data for a dialog whose actions are a column of buttons under the title, content and hint. The
 * constructor fixes the texts, and the listener is set afterwards. A press reports the button's
 * index in buttonTexts, so one listener serves every button.
 */
package com.brirevan.widget.phone.dialog.bean;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;

import com.brirevan.widget.phone.dialog.BaseDialogBean;

import java.util.Arrays;

/**
 * Dialog with title, content, an optional hint and a column of buttons.
 */
public class ListBtnConfirmBean extends BaseDialogBean {
    private CharSequence title;
    private CharSequence contentText;
    private CharSequence hint;
    private CharSequence[] buttonTexts;
    /**
     * There is no setter, so every instance uses this gravity.
     */
    private int contentTextGravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
    private OnClickListener clickListener;

    /**
     * A null hint hides the hint line; a null button array shows no buttons.
     */
    public ListBtnConfirmBean(CharSequence title, CharSequence contentText, CharSequence hint,
            CharSequence[] buttonTexts) {
        this.title = title;
        this.contentText = contentText;
        // Kept as given, null included.
        this.hint = hint;
        // Replacing null with an empty array means getButtonTexts never returns null. A caller can
        // loop over the result without a null check, and the loop simply runs zero times.
        this.buttonTexts = buttonTexts == null ? new CharSequence[0] : buttonTexts;
    }

    public CharSequence getTitle() {
        return title;
    }

    public CharSequence getContentText() {
        return contentText;
    }

    public CharSequence getHint() {
        return hint;
    }

    public CharSequence[] getButtonTexts() {
        return buttonTexts;
    }

    public int getContentTextGravity() {
        return contentTextGravity;
    }

    public OnClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public String toString() {
        return "ListBtnConfirmBean{" +
                "title=" + title +
                ", contentText=" + contentText +
                ", hint=" + hint +
                ", buttonTexts=" + Arrays.toString(buttonTexts) +
                ", clickListener=" + clickListener +
                '}';
    }

    /**
     * index is the position of the pressed button in buttonTexts.
     */
    public interface OnClickListener {
        /**
         * For example, with buttonTexts {"Retry", "Cancel"}, pressing Cancel reports index 1.
         */
        void onButtonClick(Dialog dialog, int index, View view);
    }
}
