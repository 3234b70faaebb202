/*
 * Builds the two kinds of provider Uri: the insert target for behavior rows, and command Uris
 * formed by appending a command name to that target.
 */
package com.brirevan.bigdata.common.utils;

import android.net.Uri;

/**
 * 大数据内容提供者（UserBehaviorProvider）的 Uri
 */
public class UriUtils {

    /**
     * 与 AndroidManifest 中 UserBehaviorProvider 声明的 authorities 一致
     */
    public static final String AUTHORITY = "com.brirevan.bigdata.userbehavior";

    /**
     * Shared first path segment; command Uris add one more segment after it.
     */
    private static final String PATH_USER_BEHAVIOR = "userbehavior";

    private UriUtils() {
    }

    public static String getAuthority() {
        return AUTHORITY;
    }

    /**
     * 埋点数据的插入地址：content://authority/userbehavior
     */
    public static Uri getUserBehaviorUri() {
        return Uri.parse("content://" + getAuthority() + "/" + PATH_USER_BEHAVIOR);
    }

    /**
     * 命令地址，如 real_time、app_launch、query_data，由 UserBehaviorProvider#getType 处理
     */
    public static Uri getCommandUri(String command) {
        // The command is appended as given, without escaping; for example, "real_time" becomes the
        // last path segment.
        return Uri.parse("content://" + getAuthority() + "/" + PATH_USER_BEHAVIOR + "/" + command);
    }
}
