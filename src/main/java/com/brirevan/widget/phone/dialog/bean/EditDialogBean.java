/*
 * Data for a two-button dialog with a text field. The constructor fixes the texts; the field hint,
 * the content gravity and the listener are optional and set afterwards. Through OnEditListener the
 * caller first receives the created views in onCreate. Later it receives each button press,
 * together with the entered text and the field itself.
 */
package com.brirevan.widget.phone.dialog.bean;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirevan.widget.phone.dialog.BaseDialogBean;

/**
 * Two-button dialog with a text field.
 */
public class EditDialogBean extends BaseDialogBean {
    private CharSequence title;
    private CharSequence contentText;
    private CharSequence leftText;
    private CharSequence rightText;
    /**
     * Null until setEtHintText is called.
     */
    private CharSequence etHintText;
    /**
     * Set at the field, so it applies unless setContentTextGravity replaces it.
     */
    private int contentTextGravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
    private OnEditListener onEditListener;

    public EditDialogBean(CharSequence title, CharSequence contentText, CharSequence leftText,
            CharSequence rightText) {
        this.title = title;
        this.contentText = contentText;
        this.leftText = leftText;
        this.rightText = rightText;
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

    public CharSequence getEtHintText() {
        return etHintText;
    }

    public void setEtHintText(CharSequence etHintText) {
        this.etHintText = etHintText;
    }

    public int getContentTextGravity() {
        return contentTextGravity;
    }

    public void setContentTextGravity(int contentTextGravity) {
        this.contentTextGravity = contentTextGravity;
    }

    public OnEditListener getOnEditListener() {
        return onEditListener;
    }

    public void setOnEditListener(OnEditListener onEditListener) {
        this.onEditListener = onEditListener;
    }

    @Override
    public String toString() {
        return "EditDialogBean{" +
                "title=" + title +
                ", contentText=" + contentText +
                ", leftText=" + leftText +
                ", rightText=" + rightText +
                ", etHintText=" + etHintText +
                ", onEditListener=" + onEditListener +
                '}';
    }

    /**
     * Both click methods pass the text as a String and also the EditText itself, so the caller can
     * use the value directly or act on the field.
     */
    public interface OnEditListener {
        /**
         * Called once the dialog's views are set up: the field, its clear icon and the right
         * button.
         */
        void onCreate(EditText editText, ImageView clearView, TextView rightButton);

        /**
         * The left click is also given the typed text, so a cancel handler can still see what was
         * entered.
         */
        void onLeftClick(Dialog dialog, String text, View view, EditText editText);

        void onRightClick(Dialog dialog, String text, View view, EditText editText);
    }
}
