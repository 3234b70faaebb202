/*
 * Parses numbers out of free text with precompiled patterns. Each method returns a fallback
 * instead of throwing on null, non-matching or out-of-range input.
 */
package com.brirevan.watch.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 用正则从输入文本中取数字
 */
public class URegex {

    private static final Pattern INT = Pattern.compile("^\\s*-?\\d+\\s*$");
    private static final Pattern LEADING_INT = Pattern.compile("^\\s*(-?\\d+)");
    private static final Pattern DECIMAL = Pattern.compile("^\\s*-?\\d+(\\.\\d+)?\\s*$");
    private static final Pattern DIGITS = Pattern.compile("\\d+");

    /**
     * 整数文本转int，不是整数（或超出int）时返回defaultValue
     */
    public static int toInt(String text, int defaultValue) {
        // INT allows surrounding spaces and a leading minus but no plus sign: " 42 " gives 42 and
        // "+5" gives defaultValue. "2147483648" matches the pattern yet overflows parseInt, so it
        // also gives defaultValue.
        if (text == null || !INT.matcher(text).matches()) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * 取文本开头的整数部分（"150.5"得150），没有时为0
     */
    public static int toInteger(String text) {
        if (text == null) {
            return 0;
        }
        // LEADING_INT is anchored at the start: " -12abc" gives -12, while "abc12" gives 0.
        Matcher matcher = LEADING_INT.matcher(text);
        if (!matcher.find()) {
            return 0;
        }
        try {
            return Integer.parseInt(matcher.group(1));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 数字文本转double，不是数字时为0
     */
    public static double toDouble(String text) {
        // DECIMAL needs digits on both sides of a dot: "3.5" parses, while ".5" and "3." give 0.
        if (text == null || !DECIMAL.matcher(text).matches()) {
            return 0;
        }
        return Double.parseDouble(text.trim());
    }

    /**
     * 文本中第一个数字作为重复次数，没有时为0
     */
    public static int parseRepeatCount(String text) {
        if (text == null) {
            return 0;
        }
        // DIGITS has no sign and may start anywhere: "x12y34" gives 12, and "-3" gives 3.
        Matcher matcher = DIGITS.matcher(text);
        if (!matcher.find()) {
            return 0;
        }
        try {
            return Integer.parseInt(matcher.group());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
