/*
 * Makes random ids by removing the dashes from a random UUID string, leaving 32 lower-case hex
 * characters.
 */
package com.brirevan.im.core.common.utils;

import java.util.UUID;

public class IDUtil {

    /**
     * A random id of 32 hex characters (a UUID without its dashes), used for message and voice
     * group ids.
     */
    public static String getUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
