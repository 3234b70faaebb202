/*
 * Offers a two-choice dialog to take a photo with the camera or pick one from the gallery, and
 * starts the matching activity under a request code the caller chooses. It later turns that
 * activity's result into a bitmap and re-encodes it as a JPEG in the app's cache directory.
 * showSelectOptions must run before handleActivityResult, because it stores the two request codes
 * that handleActivityResult compares against. takePhoto also records the file the camera writes
 * to, and handleActivityResult decodes that file. Only a successful save calls the handler, which
 * receives the new file's absolute path.
 */
package com.brirevan.watch.view.widget.selectimage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.view.View;

import com.brirevan.common.util.PermissionUtil;
import com.brirevan.component.api.selectimage.SelectImageCompletionHandler;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.ButtonListBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Lets the user take a photo or pick one from the album for a web page or screen that asks for
 * an image: showSelectOptions offers both, the activity's result comes back through
 * handleActivityResult, and the picture is saved as a JPEG of the set quality whose path goes to
 * the completion handler.
 */
public class SelectImageManager {

    private static final String TAG = "SelectImageManager";
    private static final int DEFAULT_QUALITY = 80;

    private final Activity activity;
    /**
     * Read only when compressing, so a change through setQuality affects the next saved picture,
     * not one already written.
     */
    private int quality = DEFAULT_QUALITY;
    /**
     * Both codes stay -1 until showSelectOptions sets them, so earlier results match neither
     * branch unless their request code is itself -1.
     */
    private int takePhotoCode = -1;
    private int albumCode = -1;
    /**
     * Set by each takePhoto call and never cleared; a later camera result decodes whichever file
     * the last capture was pointed at.
     */
    private File photoFile;

    public SelectImageManager(Activity activity) {
        this.activity = activity;
    }

    /** JPEG quality 0-100 of the saved picture. */
    public void setQuality(int quality) {
        // Clamps into 0..100: for example 150 becomes 100 and -5 becomes 0.
        this.quality = Math.max(0, Math.min(100, quality));
    }

    /** Offers "take a photo" (result under takePhotoCode) and "from the album" (albumCode). */
    public void showSelectOptions(final int takePhotoCode, final int albumCode) {
        // Stored before the dialog opens so that handleActivityResult can tell a camera result
        // from an album result.
        this.takePhotoCode = takePhotoCode;
        this.albumCode = albumCode;
        CharSequence[] items = {activity.getString(R.string.select_image_take_photo),
                activity.getString(R.string.select_image_album)};
        ButtonListBean bean = new ButtonListBean(null, items, 17, activity.getString(R.string.cancel));
        bean.setClickListener(new ButtonListBean.OnClickListener() {
            @Override
            public void onItemClick(Dialog dialog, int position, View view) {
                DialogUtil.dismissDialog(dialog);
                // Position 0 is the first item, take a photo; any other position opens the album.
                if (position == 0) {
                    takePhoto();
                } else {
                    pickFromAlbum();
                }
            }

            @Override
            public void onBottomButtonClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
            }
        });
        DialogUtil.showDialog(DialogUtil.makeButtonListDialog(activity, bean, true));
    }

    private void takePhoto() {
        // The timestamp gives each capture its own file in the external cache, and the camera
        // writes its full image there.
        photoFile = new File(activity.getExternalCacheDir(), "select_image_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The write grant lets the camera app write to the URI it is given as EXTRA_OUTPUT.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, PermissionUtil.safeGetUri(activity, photoFile));
        activity.startActivityForResult(intent, takePhotoCode);
    }

    private void pickFromAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, albumCode);
    }

    /** Saves the picture the activity got back and hands its path to the handler. */
    public void handleActivityResult(int requestCode, int resultCode, Intent data,
                                     SelectImageCompletionHandler handler) {
        // A cancelled result, or no handler to receive the path, ends here with nothing decoded or
        // saved.
        if (resultCode != Activity.RESULT_OK || handler == null) {
            return;
        }
        Bitmap bitmap = null;
        // With EXTRA_OUTPUT set, the camera writes to photoFile, so the picture is read from that
        // file and not from data.
        if (requestCode == takePhotoCode && photoFile != null) {
            bitmap = BitmapFactory.decodeFile(photoFile.getAbsolutePath());
        } else if (requestCode == albumCode && data != null && data.getData() != null) {
            InputStream in = null;
            try {
                in = activity.getContentResolver().openInputStream(data.getData());
                // openInputStream may return null, which leaves bitmap null.
                bitmap = in == null ? null : BitmapFactory.decodeStream(in);
            } catch (IOException | SecurityException e) {
                LogUtil.e(TAG, "read picked image failed: " + e);
            } finally {
                close(in);
            }
        }
        // Also reached when requestCode matches neither stored code.
        if (bitmap == null) {
            LogUtil.w(TAG, "no image for request " + requestCode);
            return;
        }
        // Saved to the internal cache under a new timestamped name, apart from the camera's file
        // in the external cache.
        File out = new File(activity.getCacheDir(), "selected_image_" + System.currentTimeMillis() + ".jpg");
        OutputStream stream = null;
        try {
            stream = new FileOutputStream(out);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
        } catch (IOException e) {
            LogUtil.e(TAG, "save image failed: " + e);
            // The finally block closes the stream before this return takes effect, and the handler
            // is not called.
            return;
        } finally {
            close(stream);
        }
        handler.complete(out.getAbsolutePath());
    }

    /**
     * Does nothing for null; a close error is logged as a warning and not rethrown.
     */
    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                LogUtil.w(TAG, "close failed: " + e);
            }
        }
    }
}
