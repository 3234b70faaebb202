/*
 * Carries out the contact-us page's actions. sendToPlatform builds a ShareInfo, starts the share,
 * and passes the outcome as a code to the screen. saveImageToAlbum decodes a Base64 picture into
 * the public Pictures folder and remembers the file. notifyAlbumUpdate then announces that
 * remembered file to the media scanner, so it must be called after a successful save.
 */
package com.brirevan.h5.util;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import com.brirevan.common.api.BuildConfigApi;
import com.brirevan.common.api.ShareApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.base.BaseFragmentActivity;
import com.brirevan.component.api.share.ShareClient;
import com.brirevan.component.api.share.bean.ShareInfo;
import com.brirevan.component.api.share.callback.OnShareResultListener;
import com.brirevan.h5.bean.ContactUsBean;
import com.brirevan.log.LogUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The contact-us page's actions: send its text and picture to a chat platform, keep a picture in
 * the phone's album.
 */
public class ContactUsUtil {

    private static final String TAG = "ContactUsUtil";

    /**
     * This is static and shared by all callers, set only after a successful write. Each save
     * replaces it, so notifyAlbumUpdate always announces the newest file.
     */
    private static File lastSaved;

    /**
     * Shares to the platform the page chose; the result goes to the screen's share callback
     * (1 shared, 0 failed, -1 cancelled).
     */
    public static void sendToPlatform(final BaseFragmentActivity activity, ContactUsBean bean) {
        ShareClient client = ShareApi.initShareClient(activity);
        if (client == null) {
            LogUtil.w(TAG, "no share client");
            // With no share client the screen is told 0 straight away, as for a failed share.
            notifyResult(activity, 0);
            return;
        }
        client.setShareListener(new OnShareResultListener() {
            @Override
            public void onShareSuccess(SHARE_MEDIA platform, String url) {
                notifyResult(activity, 1);
            }

            @Override
            public boolean onShareFailure(SHARE_MEDIA platform, String url) {
                notifyResult(activity, 0);
                return true;
            }

            @Override
            public void onShareCancel(SHARE_MEDIA platform, String url) {
                notifyResult(activity, -1);
            }
        });
        ShareInfo shareInfo = new ShareInfo();
        // The page's platform code is used both in the ShareInfo and as the target of
        // startShareMedia.
        shareInfo.setType(bean.getPlatform());
        shareInfo.setContent(bean.getContent());
        if (!TextUtils.isEmpty(bean.getImage())) {
            // The image is decoded only when one was sent; otherwise only the text is shared.
            shareInfo.setImgBytes(Base64.decode(bean.getImage(), Base64.DEFAULT));
        }
        client.startShareMedia(shareInfo, bean.getPlatform());
    }

    private static void notifyResult(BaseFragmentActivity activity, int resultCode) {
        // Only a BaseActivity receives the code; for any other activity the result is dropped.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).notifyShareResult(resultCode);
        }
    }

    /**
     * Writes the Base64 picture into the album folder; false when it is not a picture or cannot
     * be written.
     */
    public static boolean saveImageToAlbum(String base64Image) {
        if (TextUtils.isEmpty(base64Image)) {
            return false;
        }
        // A data-URL such as "data:image/png;base64,<data>" keeps only what follows the first
        // comma, and plain Base64 is used as it is.
        String data = base64Image.contains(",") ? base64Image.substring(base64Image.indexOf(',') + 1) : base64Image;
        byte[] bytes;
        try {
            bytes = Base64.decode(data, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            // android.util.Base64 throws IllegalArgumentException on bad padding; that case
            // returns false.
            LogUtil.w(TAG, "not Base64");
            return false;
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The folder is created when it is missing, and false is returned if that fails.
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        // The current time in milliseconds makes the name, and the extension is always .jpg
        // whatever the bytes are.
        File file = new File(dir, "contact_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        } catch (IOException e) {
            LogUtil.e(TAG, "save picture failed", e);
            return false;
        }
        // This is set only after the write succeeded, so a failed save leaves the previous file in
        // place.
        lastSaved = file;
        return true;
    }

    /**
     * Tells the media scanner about the picture saved last.
     */
    public static void notifyAlbumUpdate() {
        if (lastSaved == null) {
            return;
        }
        // The scanner broadcast makes the gallery list the new file.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(lastSaved));
        // The application context is used so no Activity is needed.
        BuildConfigApi.getApplicationContext().sendBroadcast(intent);
    }
}
