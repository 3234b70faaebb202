/*
 * One static check on the context's configuration locale, with no state.
 */
package com.brirevan.widget.utils.util;

import android.content.Context;

import java.util.Locale;

/**
 * Language checks that choose between the Chinese and the international layouts.
 */
public class TypeUtil {

    /**
     * True when the configuration of the context is in Chinese (any region or script).
     */
    public static boolean isZhLanguage(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        if (locale == null) {
            // A configuration without a locale falls back to the JVM default locale.
            locale = Locale.getDefault();
        }
        return "zh".equalsIgnoreCase(locale.getLanguage());
    }
}
