/*
 * For English, any quantity of 1 or less, including 0 and negatives, selects the plural form for 1
 * but still formats the real number; other languages use the platform's rule for the actual
 * quantity.
 */
package com.brirevan.common.util;

import android.content.Context;
import android.support.annotation.PluralsRes;

public class PluralUtil {
    public static String getQuantityString(Context context, @PluralsRes int id, int quantity) {

        if (("en".equals(SystemLanguageUtil.getFinalLanguage(context)))
                && (quantity <= 1)) {
            return context.getResources().getQuantityString(id, 1, quantity);
        }
        return context.getResources().getQuantityString(id, quantity, quantity);
    }
}
