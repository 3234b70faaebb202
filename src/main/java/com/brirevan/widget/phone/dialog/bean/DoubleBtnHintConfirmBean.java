/*
 * Adds a hint to the two-button dialog data; everything else, including the listener and the
 * gravity, comes from the parent.
 */
package com.brirevan.widget.phone.dialog.bean;

/**
 * Two-button dialog that adds a hint line under the content.
 */
public class DoubleBtnHintConfirmBean extends DoubleBtnConfirmBean {
    private CharSequence hint;

    public DoubleBtnHintConfirmBean(CharSequence title, CharSequence contentText, CharSequence hint,
            CharSequence leftText, CharSequence rightText) {
        super(title, contentText, leftText, rightText);
        this.hint = hint;
    }

    public CharSequence getHint() {
        return hint;
    }

    @Override
    public String toString() {
        // Appends after the parent's text, giving for example
        // DoubleBtnHintConfirmBean{title=...}{hint=...}.
        return super.toString() + "{hint=" + hint + '}';
    }
}
