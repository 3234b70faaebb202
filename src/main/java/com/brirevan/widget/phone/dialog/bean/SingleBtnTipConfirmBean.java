/*
 * Extends the one-button dialog data with a tick box line and a listener of its own that receives
 * the tick state.
 */
package com.brirevan.widget.phone.dialog.bean;

import android.app.Dialog;
import android.view.View;

/**
 * One-button dialog with a tick box line; the button reports whether the box is ticked.
 */
public class SingleBtnTipConfirmBean extends SingleBtnConfirmBean {
    private CharSequence tipText;
    /**
     * Null until setClickCheckListener is called, and kept apart from any listener the parent
     * holds.
     */
    private OnClickCheckListener clickCheckListener;

    public SingleBtnTipConfirmBean(CharSequence title, CharSequence contentText, CharSequence tipText,
            CharSequence confirmText) {
        // The parent stores the title, content and button text; only tipText is kept here.
        super(title, contentText, confirmText);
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
        // Appends to the parent's string, so the tip fields follow the parent's closing brace.
        return super.toString() + "{tipText=" + tipText + ", clickCheckListener=" + clickCheckListener + '}';
    }

    public interface OnClickCheckListener {
        void onButtonClick(Dialog dialog, View btn, boolean isCheck);
    }
}
