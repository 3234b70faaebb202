/*
 * Resolves the two button text colour selectors from resources; a button given the returned
 * ColorStateList changes colour when pressed with no further code.
 */
package com.brirevan.widget.phone.dialog.util;

import android.content.Context;
import android.content.res.ColorStateList;

import com.brirevan.widget.phone.R;

/**
 * Text colours of the popup buttons: white on the solid (filled) button, orange on the outlined
 * one, each dimmed while pressed.
 */
public class DialogColorUtil {

    /**
     * Each call resolves the selector again; nothing is cached between calls.
     */
    public static ColorStateList getSolidBgTextColorStateList(Context context) {
        return context.getResources().getColorStateList(R.color.popup_btn_solid_text_selector);
    }

    public static ColorStateList getNotSolidBgTextColorStateList(Context context) {
        return context.getResources().getColorStateList(R.color.popup_btn_not_solid_text_selector);
    }
}
