/*
 * Two-button dialog data that adds a tick box line. It carries its own OnClickCheckListener beside
 * the inherited clickListener. The two are stored and set independently, and only the new one is
 * passed the tick state.
 */
package com.brirevan.widget.phone.dialog.bean;

import android.app.Dialog;
import android.view.View;

/**
 * Two-button dialog with a tick box line (for example "do not remind me again"); both buttons
 * report whether the box is ticked.
 */
public class DoubleBtnTipConfirmBean extends DoubleBtnConfirmBean {
    private CharSequence tipText;
    /**
     * Null until setClickCheckListener is called; setting it leaves the inherited clickListener
     * unchanged.
     */
    private OnClickCheckListener clickCheckListener;

    public DoubleBtnTipConfirmBean(CharSequence title, CharSequence contentText, CharSequence tipText,
            CharSequence leftText, CharSequence rightText) {
        super(title, contentText, leftText, rightText);
        this.tipText = tipText;
    }

    public CharSequence getTipText() {
        return tipText;
    }

    public OnClickCheckListener getClickCheckListener() {
        return clickCheckListener;
    }

    public void setClickCheckListener(OnClickCheckListener clickCheckListener) {
        this.clickCheckListener = clickCheckListener;
    }

    @Override
    public String toString() {
        // The output follows the parent's block, for example
        // DoubleBtnTipConfirmBean{...}{tipText=..., clickCheckListener=...}.
        return super.toString() + "{tipText=" + tipText + ", clickCheckListener=" + clickCheckListener + '}';
    }

    public interface OnClickCheckListener {
        void onLeftClick(Dialog dialog, View view, boolean isCheck);

        void onRightClick(Dialog dialog, View view, boolean isCheck);
    }
}
