/*
 * Forwards log calls to Trace, prefixing every tag with "Nrtc_" so that a tag "Upload" is logged
 * as "Nrtc_Upload".
 */
package com.netease.nrtc.utility.util;

import com.netease.nrtc.base.Trace;

public final class NrtcLog {

    public static void logInfo(String tag, String message) {
        tag = "Nrtc_"+tag;
        Trace.info(tag, message);
    }

    public static void logDebug(String tag, String message) {
        tag = "Nrtc_"+tag;
        Trace.debug(tag, message);
    }

    /**
     * ex must be non-null, since its stack trace is printed and its toString is appended to the
     * message on a new line.
     */
    public static void logError(String tag, String message, Exception ex) {
        ex.printStackTrace();
        tag = "Nrtc_"+tag;
        Trace.error(tag, message+"\n"+ ex.toString());
    }

    /**
     * Written at error level through Trace.error, so these entries sit among the errors rather
     * than at a separate warning level.
     */
    public static void logWarning(String tag, String message) {
        tag = "Nrtc_"+tag;
        Trace.error(tag, message);
    }

    public static void logVerbose(String tag, String message) {
        tag = "Nrtc_"+tag;
        Trace.verbose(tag, message);
    }
}
