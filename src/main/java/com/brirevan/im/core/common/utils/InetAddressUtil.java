/*
 * Checks with one regular expression whether a string is a dotted-decimal IPv4 address.
 */
package com.brirevan.im.core.common.utils;

import java.util.regex.Pattern;

public class InetAddressUtil {

    private static final Pattern IPV4_PATTERN = Pattern.compile(
            "^(25[0-5]|2[0-4]\\d|[01]?\\d?\\d)(\\.(25[0-5]|2[0-4]\\d|[01]?\\d?\\d)){3}$");

    /**
     * True for a dotted IPv4 literal such as "10.0.0.1"; host names and null give false.
     */
    public static boolean isIPv4Address(String input) {
        return input != null && IPV4_PATTERN.matcher(input).matches();
    }
}
