/*
 * Declares one static method that takes two strings and does nothing.
 */
package com.brirevan.settings.util;

public class againstJdGui {

    /**
     * 空方法，仅作占位
     */
    public static void placeholder(String first, String second) {
    }

}
