package com.brirevan.photodial.photodialutils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.brirevan.log.LogUtil;
import com.brirevan.photodial.PhotoDialConstant;

import java.io.File;

/**
 * 相片表盘选图：从相册选图（请求码101），裁剪编辑（请求码102）
 */
public class PhotoUtil {

    private static final String TAG = "PhotoUtil";

    public static final int REQUEST_PICK_PHOTO = 101;
    public static final int REQUEST_ZOOM_PHOTO = 102;

    /** 表盘图片的边长 */
    private static final int DIAL_SIZE = 240;

    public static void pickPhoto(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_PICK_PHOTO);
    }

    /**
     * 相册返回的图片地址
     */
    public static Uri resolveImageUri(Intent data, Context context) {
        Uri uri = data.getData();
        LogUtil.d(TAG, "resolveImageUri uri:" + uri);
        return uri;
    }

    /**
     * 按表盘尺寸裁剪图片，结果写入临时目录
     */
    public static void startPhotoZoom(Uri uri, Activity activity) {
        if (uri == null) {
            LogUtil.d(TAG, "startPhotoZoom uri == null");
            return;
        }
        new File(PhotoDialConstant.TEMP_DIR).mkdirs();
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", DIAL_SIZE);
        intent.putExtra("outputY", DIAL_SIZE);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(PhotoDialConstant.TEMP_DIR + "crop_temp.jpg")));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivityForResult(intent, REQUEST_ZOOM_PHOTO);
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        }
    }
}
