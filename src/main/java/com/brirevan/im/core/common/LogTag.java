/*
 * Builds log tags by adding the prefix to a name: tag("IMInternal") gives "IM-IMInternal".
 */
package com.brirevan.im.core.common;

/**
 * Log tags of the IM core: every tag carries the same prefix, so the IM lines of a log can be
 * picked out together.
 */
public final class LogTag {

    private static final String PREFIX = "IM-";

    private LogTag() {
    }

    public static String tag(String name) {
        return PREFIX + name;
    }
}
