/*
 * Checks a downloaded head image by decoding only its header: BitmapFactory leaves outWidth and
 * outHeight non-positive when the file cannot be decoded, and that gives false.
 */
package com.brirevan.contact.bussiness;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

/**
 * 检查下载下来的头像文件是否是能解码的图片
 */
public class HeadBitmapUtil {

    /**
     * Decodes only the bounds, so a large file costs no pixel memory. A missing, empty or
     * unreadable file gives false.
     */
    public static boolean isBitmapOk(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outWidth > 0 && options.outHeight > 0;
    }
}
