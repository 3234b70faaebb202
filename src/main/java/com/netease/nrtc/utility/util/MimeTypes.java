/*
 * Maps a file name to a MIME type through Android's MimeTypeMap using the text after the last dot,
 * returning an empty string when there is no usable extension.
 */
package com.netease.nrtc.utility.util;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

/**
 *
 * 文档类型与MIME类型映射
 *
 */
public final class MimeTypes {

    public static String getMimeType(String fileName) {

        if (TextUtils.isEmpty(fileName)) {
            return "";
        }

        String type = "";
        String lower = fileName.toLowerCase();
        String extension = "";
        // Only the last dot counts: "a.tar.gz" yields "gz", and "Photo.JPG" is lowercased to "jpg"
        // before the lookup.
        int index = lower.lastIndexOf('.');
        // Any non-alphanumeric character after the dot rejects the name, e.g. "file.v1-2" or
        // "dir.x/file" return "" at once; a trailing dot gives an empty extension, which also ends
        // in "".
        if (index != -1) {
            // 扩展名只能包含字母和数字
            for (int i = index+1 ; i < lower.length(); i++) {
                char c = lower.charAt(i);
                if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {

                } else {
                    return type;
                }
            }
            extension = lower.substring(index+1, lower.length());
        }

        if (!TextUtils.isEmpty(extension)) {
            // MimeTypeMap returns null for an extension it does not know, so callers can get null
            // as well as "".
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type;
    }
}
