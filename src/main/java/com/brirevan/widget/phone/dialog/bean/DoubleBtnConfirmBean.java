/*
 * Data for a two-button dialog and the base for its variants. The fields are protected so that
 * subclasses, such as the hint and tick box beans, can reuse them; each subclass adds its own
 * fields after calling this constructor. toString prints the runtime class name, so a subclass's
 * output still starts with the subclass's own name.
 */
package com.brirevan.widget.phone.dialog.bean;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;

import com.brirevan.widget.phone.dialog.BaseDialogBean;

/**
 * Two-button dialog with title, content, a left (cancel) and a right (confirm) button.
 */
public class DoubleBtnConfirmBean extends BaseDialogBean {
    protected CharSequence title;
    protected CharSequence contentText;
    protected CharSequence leftText;
    protected CharSequence rightText;
    /**
     * Defaults to vertically centred, left-aligned text, like the single button dialog.
     */
    protected int contentTextGravity;
    /**
     * Private, unlike the text fields, so subclasses reach it only through the getter and setter.
     * It stays null until set.
     */
    private OnClickListener clickListener;

    public DoubleBtnConfirmBean(CharSequence title, CharSequence contentText,
            CharSequence leftText, CharSequence rightText) {
        this.title = title;
        this.contentText = contentText;
        this.leftText = leftText;
        this.rightText = rightText;
        // Set in the constructor rather than at the field. Every subclass must pass through here,
        // so each starts with the same gravity; setContentTextGravity can change it later.
        this.contentTextGravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
    }

    public CharSequence getTitle() {
        return title;
    }

    public CharSequence getContentText() {
        return contentText;
    }

    public CharSequence getLeftText() {
        return leftText;
    }

    public CharSequence getRightText() {
        return rightText;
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
        // For a subclass instance, getSimpleName returns the subclass name, so the output shows
        // which dialog bean this is.
        return getClass().getSimpleName() + "{" +
                "title=" + title +
                ", contentText=" + contentText +
                ", leftText=" + leftText +
                ", rightText=" + rightText +
                ", contentTextGravity=" + contentTextGravity +
                ", clickListener=" + clickListener +
                '}';
    }

    /**
     * Neither button closes the dialog by itself; the listener decides.
     */
    public interface OnClickListener {
        void onLeftClick(Dialog dialog, View view);

        void onRightClick(Dialog dialog, View view);
    }
}
