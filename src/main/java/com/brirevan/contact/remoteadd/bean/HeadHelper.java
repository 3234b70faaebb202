/*
 * Keeps applicant watches' head images in the local head-image directory, named by watch id plus
 * the saved-jpg extension. showHead draws that file when it is valid; otherwise it shows the
 * default head and starts downRemoteFriendHead. That call asks the cloud for one download token
 * for the key bindNumber_1, then saves the file under the friend id. Completion is announced only
 * through EventObserver, so a screen has to listen for that event and call showHead again to draw
 * the new picture.
 */
package com.brirevan.contact.remoteadd.bean;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.brirevan.common.api.ICloudApi;
import com.brirevan.component.api.contact.event.EventObserver;
import com.brirevan.component.api.contact.event.EventType;
import com.brirevan.component.api.icloud.callback.OnDownLoadListener;
import com.brirevan.component.api.icloud.callback.OnDownLoadTokenListener;
import com.brirevan.contact.R;
import com.brirevan.contact.bussiness.HeadBitmapUtil;
import com.brirevan.data.common.util.ImageUtils;
import com.brirevan.data.phone.file.FileConstants;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 远程交友申请方手表的头像：下载到本地头像目录（以手表id命名），显示时优先用本地文件。
 * 手表头像在云端的key是 绑定号_1（与NetModelConvert中好友默认头像的key相同）。
 */
public class HeadHelper {

    /**
     * 下载申请方手表的头像，完成后发 EventObserver 事件 2（头像下载成功，数据为手表id）
     */
    public static void downRemoteFriendHead(final Context context, final String friendId, String bindNumber) {
        // Both values are needed, one for the cloud key and one for the file name; if either is
        // null, nothing is downloaded.
        if (friendId == null || bindNumber == null) {
            return;
        }
        List<String> keys = new ArrayList<>();
        keys.add(bindNumber + "_1");
        // Only one key is requested, so only the first returned token is used below.
        ICloudApi.getBitmapDownloadToken(context, keys, null, null, 100, "jpg", new OnDownLoadTokenListener() {
            @Override
            public void onSuccess(List<String> tokens) {
                // A null or empty token list is logged and ends the download; no event fires.
                if (tokens == null || tokens.isEmpty()) {
                    LogUtil.w("remote friend head token is empty");
                    return;
                }
                download(context, tokens.get(0), friendId);
            }

            @Override
            public void onFailure(String errMessage) {
                LogUtil.w("remote friend head token fail: " + errMessage);
            }
        });
    }

    private static void download(Context context, String token, final String friendId) {
        // The file name is built the same way as in getHeadPath, so showHead finds the downloaded
        // file on its next call.
        ICloudApi.downLoadForFile(context, token, PhoneFolderManager.getHeadImageDir(),
                friendId + FileConstants.IFileName.SAVED_JPG_EXTENSION, new OnDownLoadListener() {
                    @Override
                    public void onFinish(byte[] bytes) {
                    }

                    @Override
                    public void onProgress(long current, long max) {
                        // The success event is raised when progress reaches its maximum; onFinish
                        // does nothing.
                        if (current == max) {
                            EventObserver.activateEvent(friendId, EventType.DOWNLOAD_HEAD_SUCCESS);
                        }
                    }

                    // Errors are only logged, so showHead keeps showing the default head and
                    // starts a download again on its next call.
                    @Override
                    public void onError(int code, String message) {
                        LogUtil.w("remote friend head download fail: " + code + " " + message);
                    }
                });
    }

    /**
     * 显示申请方手表头像：本地有有效的头像文件就显示它，否则显示默认头像
     */
    public static void showHead(Activity activity, String friendId, String bindNumber, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        String path = getHeadPath(friendId);
        // A file that fails isBitmapOk, or decodes to null, falls through to the default head and
        // a new download.
        if (path != null && HeadBitmapUtil.isBitmapOk(path)) {
            Bitmap bitmap = ImageUtils.getBitmap(path);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
                return;
            }
        }
        imageView.setImageResource(R.drawable.bab_head);
        // A download starts on every call while the file is missing or invalid, unless friendId is
        // null, and it is given the application context rather than the activity.
        if (path != null) {
            downRemoteFriendHead(activity.getApplicationContext(), friendId, bindNumber);
        }
    }

    private static String getHeadPath(String friendId) {
        if (friendId == null) {
            return null;
        }
        return PhoneFolderManager.getHeadImageDir() + friendId + FileConstants.IFileName.SAVED_JPG_EXTENSION;
    }
}
