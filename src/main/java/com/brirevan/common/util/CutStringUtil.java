/*
 * Trims text so its encoded form fits a byte budget, walking whole code points so that multi-byte
 * and surrogate-pair characters are never split.
 */
package com.brirevan.common.util;

import java.io.UnsupportedEncodingException;

/**
 * Cuts text to a byte length in a charset without splitting a character.
 */
public class CutStringUtil {

    public static String substring(String text, int maxBytes, String charsetName)
            throws UnsupportedEncodingException {
        if (text == null || text.getBytes(charsetName).length <= maxBytes) {
            return text;
        }
        StringBuilder result = new StringBuilder();
        int bytes = 0;
        int i = 0;
        while (i < text.length()) {
            int cp = text.codePointAt(i);
            String ch = new String(Character.toChars(cp));
            int len = ch.getBytes(charsetName).length;
            // Stops at the first character that does not fit. In UTF-8 with maxBytes 5, "中文a"
            // keeps only "中" (3 bytes), because adding "文" would reach 6.
            if (bytes + len > maxBytes) {
                break;
            }
            result.append(ch);
            bytes += len;
            i += Character.charCount(cp);
        }
        return result.toString();
    }
}
