/*
 * Masks a name by removing spaces and replacing its last character with an asterisk, so "Ann Lee"
 * becomes "AnnLe*".
 */
package com.brirevan.contact.remoteadd.util;

import android.text.TextUtils;

public class NameUtil {

    /**
     * shield the name of the contact person
     */
    public static String maskName(String friendName) {
        if (TextUtils.isEmpty(friendName)) {
            return "";
        }
        String trimmedName = friendName.replace(" ", "");
        if (trimmedName.length() > 1) {
            return trimmedName.substring(0, trimmedName.length() - 1) + "*";
        }
        return friendName;
    }
}
