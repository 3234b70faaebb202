/*
 * Starts the photo dial's picture flows and fixes their request codes: 100 for the camera, 101 for
 * the album, and 102 for the one-photo editor. showPhotoPickDialog is the shared entry. Its choice
 * leads to takePhoto, to ManyPhotoEditActivity, or to selectDialPhotos, and both paths that expect
 * a result go through startForResult. resolveImageUri and startPhotoZoom serve the result of
 * pickPhoto's gallery intent: the first reads its Uri, and the second hands that Uri to the
 * editor.
 */
package com.brirevan.photodial.photodialutils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;

import com.brirevan.log.LogUtil;
import com.brirevan.photodial.PhotoDialConstant;
import com.brirevan.photodial.R;
import com.brirevan.photodial.manyphotodial.activity.ManyPhotoEditActivity;
import com.brirevan.photodial.manyphotodial.activity.PhotoDialSelectActivity;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.ButtonListBean;

import java.io.File;

/**
 * 相片表盘选图：从相册选图（请求码101），裁剪编辑（请求码102）
 */
public class PhotoUtil {

    private static final String TAG = "PhotoUtil";

    public static final int REQUEST_PICK_PHOTO = 101;
    public static final int REQUEST_ZOOM_PHOTO = 102;
    public static final int REQUEST_TAKE_PHOTO = 100;

    /** showPhotoPickDialog type: a new many-photo dial (the album opens the many-photo editor) */
    public static final int TYPE_NEW_MANY_PHOTO_DIAL = 1;
    /** showPhotoPickDialog type: one more photo for the dial being edited (result 100 / 101) */
    public static final int TYPE_ADD_PHOTO = 2;

    public static void pickPhoto(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        // This shares request 101 with selectDialPhotos; the two results differ in content: this
        // one carries a Uri in getData, the grid's carries a "selectImages" list.
        activity.startActivityForResult(intent, REQUEST_PICK_PHOTO);
    }

    /**
     * 相册返回的图片地址
     */
    public static Uri resolveImageUri(Intent data, Context context) {
        // data must not be null, since getData is called on it directly.
        Uri uri = data.getData();
        LogUtil.d(TAG, "resolveImageUri uri:" + uri);
        return uri;
    }

    /**
     * 按表盘尺寸裁剪图片：the one-photo dial's editor (ManyPhotoEditActivity with "singlePhotoUri")
     * cuts the photo, places the time and sends the dial, then answers request 102
     */
    public static void startPhotoZoom(Uri uri, Activity activity) {
        // For a null uri the method only logs, so no request 102 result will arrive.
        if (uri == null) {
            LogUtil.d(TAG, "startPhotoZoom uri == null");
            return;
        }
        Intent intent = new Intent(activity, ManyPhotoEditActivity.class);
        intent.putExtra("singlePhotoUri", uri);
        activity.startActivityForResult(intent, REQUEST_ZOOM_PHOTO);
    }

    /**
     * Asks "take a photo" or "choose from the album". The camera writes TAKE_PHOTO_TEMP_PATH and
     * answers request 100. The album opens the album grid (PhotoDialSelectActivity), which answers
     * request 101 with the paths picked beside the dial's originSize photos, except for a new
     * many-photo dial, where it opens ManyPhotoEditActivity, which picks the photos itself. Results
     * go to the fragment when one is given, else to the activity.
     */
    public static void showPhotoPickDialog(final Activity activity, final Fragment fragment, final int type) {
        // Here originSize is 0, so the grid counts the photos picked from the first one on.
        showPhotoPickDialog(activity, fragment, type, 0);
    }

    public static void showPhotoPickDialog(final Activity activity, final Fragment fragment, final int type,
                                           final int originSize) {
        // The order of the items fixes the positions below: 0 is the camera and 1 is the album.
        CharSequence[] items = {activity.getString(R.string.photo_dial_take_photo),
                activity.getString(R.string.photo_dial_choose_album)};
        ButtonListBean bean = new ButtonListBean(null, items, Gravity.CENTER, activity.getString(R.string.cancel));
        bean.setClickListener(new ButtonListBean.OnClickListener() {
            @Override
            public void onItemClick(Dialog dialog, int position, View view) {
                DialogUtil.dismissDialog(dialog);
                // Position 0 takes a photo whatever the type is.
                if (position == 0) {
                    takePhoto(activity, fragment);
                } else if (type == TYPE_NEW_MANY_PHOTO_DIAL) {
                    // Started with startActivity and on the activity even when a fragment was
                    // given, so a new many-photo dial sends back no result.
                    activity.startActivity(new Intent(activity, ManyPhotoEditActivity.class));
                } else {
                    // Every other type, TYPE_ADD_PHOTO among them, opens the album grid with the
                    // photo count the caller gave.
                    selectDialPhotos(activity, fragment, originSize);
                }
            }

            @Override
            public void onBottomButtonClick(Dialog dialog, View view) {
                // Cancel only closes the dialog; nothing is started.
                DialogUtil.dismissDialog(dialog);
            }
        });
        DialogUtil.showDialog(DialogUtil.makeButtonListDialog(activity, bean, true));
    }

    /** The album grid for the photos of a many-photo dial that already holds originSize photos. */
    public static void selectDialPhotos(Activity activity, Fragment fragment, int originSize) {
        Intent intent = new Intent(activity, PhotoDialSelectActivity.class);
        intent.putExtra("originSize", originSize);
        startForResult(activity, fragment, intent, REQUEST_PICK_PHOTO);
    }

    private static void takePhoto(Activity activity, Fragment fragment) {
        File photo = new File(PhotoDialConstant.TAKE_PHOTO_TEMP_PATH);
        // The parent folders are made first, so the camera app has a place to write the file.
        photo.getParentFile().mkdirs();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
        startForResult(activity, fragment, intent, REQUEST_TAKE_PHOTO);
    }

    private static void startForResult(Activity activity, Fragment fragment, Intent intent, int requestCode) {
        // A fragment gets its own onActivityResult, so a caller must pass the one that handles the
        // request code.
        try {
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivityForResult(intent, requestCode);
            }
        } catch (Exception e) {
            // A failure to start, such as no app able to take the intent, is only logged; the
            // caller then gets no result.
            LogUtil.e(TAG, e);
        }
    }
}
