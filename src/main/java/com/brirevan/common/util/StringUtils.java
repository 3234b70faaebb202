/*
 * Null-safe text tests: emptiness, blankness, script checks by regex over Unicode ranges, letter
 * case and byte lengths. Name filtering and GB2312 length are handed to BusinessUtil.
 */
package com.brirevan.common.util;

import android.text.TextUtils;

import java.util.List;

public class StringUtils {

    public static boolean isEmptyOrNull(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isEmptyOrNull(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isEmptyOrNullOrBlank(String str) {
        // trim drops only characters up to U+0020, so a text of tabs or newlines is blank, but one
        // of full-width spaces (U+3000) is not.
        return isEmptyOrNull(str) || str.trim().length() == 0;
    }

    /**
     * True when nothing is there: null, empty or blank.
     */
    public static boolean isAllEmpty(String str) {
        return isEmptyOrNullOrBlank(str);
    }

    /**
     * True when the text is not empty and every character is a Chinese ideograph.
     */
    public static boolean isChinese(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        // The range covers the basic CJK block only, so Chinese punctuation, digits, spaces or
        // extension-block characters make the result false.
        return str.matches("[\u4e00-\u9fa5]+");
    }

    /**
     * Chinese letters only, or Chinese with the middle dot of transcribed names.
     */
    public static boolean isChineseName(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        // Both U+00B7 and U+2022 are accepted as the dot, while any Latin letter or space makes
        // the result false.
        return str.matches("[\u4e00-\u9fa5\u00b7\u2022]+");
    }

    /**
     * True when the text has letters and all of them are upper case.
     */
    public static boolean isUpperStr(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        boolean hasLetter = false;
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            // Non-letters are ignored, so "ABC-1" is true and "AbC" is false. "123" is also false,
            // because no letter was seen.
            if (Character.isLetter(c)) {
                if (!Character.isUpperCase(c)) {
                    return false;
                }
                hasLetter = true;
            }
        }
        return hasLetter;
    }

    public static boolean isThaiString(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        // Covers the Thai block U+0E00–U+0E7F only, so a space or a Latin digit anywhere gives
        // false.
        return str.matches("[\u0e00-\u0e7f]+");
    }

    public static boolean isDigitStart(String str) {
        // Character.isDigit also accepts the digits of other scripts, such as Arabic-Indic or Thai
        // digits.
        return !TextUtils.isEmpty(str) && Character.isDigit(str.charAt(0));
    }

    /**
     * Removes the characters a name may not hold (see BusinessUtil.stringFilters).
     */
    public static String stringFilters(String str) {
        return BusinessUtil.stringFilters(str);
    }

    public static int getLengthStringByGB2312(String str) {
        return BusinessUtil.getLengthStringByGB2312(str);
    }

    /**
     * Length in UTF-8 bytes; a Chinese character counts 3.
     */
    public static int getStringLength(String str) {
        if (str == null) {
            return 0;
        }
        try {
            return str.getBytes("UTF-8").length;
        } catch (java.io.UnsupportedEncodingException e) {
            // UTF-8 is a standard charset on every Java platform, so this fallback to the char
            // count is not reached in practice.
            return str.length();
        }
    }
}
