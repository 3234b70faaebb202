/*
 * Carries the data for a one-button confirmation dialog: title, body text, the body's gravity, the
 * button label and a click callback. The constructor fixes the gravity to vertically centered and
 * left aligned, and setContentTextGravity can replace it. The listener stays null until
 * setClickListener is called.
 */
package com.brirevan.widget.phone.dialog.bean;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;

import com.brirevan.widget.phone.dialog.BaseDialogBean;

public class SingleBtnConfirmBean extends BaseDialogBean {
    /**
     * The text fields are protected, so subclasses can read and change them directly, while the
     * listener stays private behind its accessors.
     */
    protected CharSequence confirmText;
    protected CharSequence title;
    protected CharSequence contentText;
    protected int contentTextGravity;
    private OnClickListener clickListener;

    public SingleBtnConfirmBean(CharSequence title,
            CharSequence contentText,
            CharSequence confirmText) {
        this.title = title;
        this.contentText = contentText;
        // Gravity flags combine with bitwise OR, so this one int carries both vertical centering
        // and left alignment.
        this.contentTextGravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        this.confirmText = confirmText;
    }

    public CharSequence getConfirmText() {
        return confirmText;
    }

    public void setConfirmText(CharSequence confirmText) {
        this.confirmText = confirmText;
    }

    public CharSequence getTitle() {
        return title;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public CharSequence getContentText() {
        return contentText;
    }

    public void setContentText(CharSequence contentText) {
        this.contentText = contentText;
    }

    public int getContentTextGravity() {
        return contentTextGravity;
    }

    public void setContentTextGravity(int contentTextGravity) {
        this.contentTextGravity = contentTextGravity;
    }

    public OnClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public String toString() {
        return "SingleBtnConfirmBean{" +
                "title=" + title +
                ", contentText=" + contentText +
                ", contentTextGravity=" + contentTextGravity +
                ", confirmText=" + confirmText +
                ", clickListener=" + clickListener +
                '}';
    }

    public interface OnClickListener {
        /**
         * Receives the dialog together with the clicked button view.
         */
        void onButtonClick(Dialog dialog, View btn);
    }
}
