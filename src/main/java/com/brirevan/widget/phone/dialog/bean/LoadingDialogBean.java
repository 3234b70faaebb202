/*
 * Holds the single text for a loading dialog, fixed at construction and read back by getText.
 */
package com.brirevan.widget.phone.dialog.bean;

import com.brirevan.widget.phone.dialog.BaseDialogBean;

/**
 * Text shown under the loading animation; empty text shows the animation alone.
 */
public class LoadingDialogBean extends BaseDialogBean {
    private CharSequence text;

    public LoadingDialogBean(CharSequence text) {
        // Stored as given, null included; there is no setter, so it cannot change later.
        this.text = text;
    }

    public CharSequence getText() {
        return text;
    }

    @Override
    public String toString() {
        return "LoadingDialogBean{text=" + text + '}';
    }
}
