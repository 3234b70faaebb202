/*
 * Writes a bitmap as a JPEG to a uri through the ContentResolver, which handles both file and
 * content uris. The result is true only when the compression succeeded. A null argument, no
 * stream, or an IO or permission error all give false, and errors are logged.
 */
package com.brirevan.watch.view.widget.cutimageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.brirevan.log.LogUtil;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Saving the cut head image.
 */
public class CutImageUtils {

    private static final String TAG = "CutImageUtils";

    /** Writes the bitmap as a JPEG of the quality (0-100) to the uri; false when it failed. */
    public static boolean saveBitmap(Context context, Uri uri, Bitmap bitmap, int quality) {
        if (context == null || uri == null || bitmap == null) {
            return false;
        }
        OutputStream out = null;
        // the head folder is only made once a head has been downloaded: a first crop makes it
        if ("file".equals(uri.getScheme())) {
            // Creates the missing parent folders of a file uri so that opening the stream can
            // succeed. The result of mkdirs is not checked, because it is false when the folders
            // already exist.
            new File(uri.getPath()).getParentFile().mkdirs();
        }
        try {
            out = context.getContentResolver().openOutputStream(uri);
            if (out == null) {
                return false;
            }
            // compress returns false when it cannot write, so that result is passed back as it is.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException | SecurityException e) {
            LogUtil.e(TAG, "save bitmap failed: " + e);
            return false;
        } finally {
            // The stream is closed on every path. A failure to close is logged but does not change
            // the result.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    LogUtil.w(TAG, "close failed: " + e);
                }
            }
        }
    }
}
