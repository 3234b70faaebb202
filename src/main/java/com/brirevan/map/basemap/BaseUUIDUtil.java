/*
 * Makes random identifiers: a random UUID with its four hyphens removed, leaving 32 hex
 * characters.
 */
package com.brirevan.map.basemap;

import java.util.UUID;

public class BaseUUIDUtil {
    public static String getUUID() {
        String uuid = UUID.randomUUID().toString();
        return uuid.replace("-", "");
    }
}
