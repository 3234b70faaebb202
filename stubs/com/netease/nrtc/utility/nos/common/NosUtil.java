/*
 * Stand-in for the NetEase NRTC video engine (com.netease.nrtc), whose native engine cannot run on a
 * JVM: only the members the app and the first-commit nrtc files use.
 */
package com.netease.nrtc.utility.nos.common;

import android.content.Context;

import com.netease.nrtc.utility.model.HttpRequest;
import com.netease.nrtc.utility.model.TransferCallback;

import java.io.File;

public final class NosUtil {

    private NosUtil() {
    }

    public static String makeTag(Class<?> clazz) {
        return "NOS_" + clazz.getSimpleName();
    }

    /**
     * Throws IllegalArgumentException when an upload cannot start: no context, a missing file, no
     * request url or no callback.
     */
    public static void checkArguments(Context context, File file, Object data, HttpRequest request,
                                      TransferCallback callback) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        if (file == null || !file.isFile()) {
            throw new IllegalArgumentException("file does not exist: " + file);
        }
        if (request == null || request.url == null || request.url.length() == 0) {
            throw new IllegalArgumentException("request url is empty");
        }
        if (callback == null) {
            throw new IllegalArgumentException("callback is null");
        }
    }
}
