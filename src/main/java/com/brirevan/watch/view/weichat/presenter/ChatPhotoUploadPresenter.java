/*
 * Sends a photo from the chat. It builds a PhotoMsg with the local path, a temporary small WEBP
 * thumbnail and the original dimensions, inserts the resulting DialogMsg, then requests a
 * thumbnail upload token. On token success the token is applied to the message and the file is
 * uploaded through ChatFileUploadManager. When the upload ends, the stored message body is
 * rewritten with the updated PhotoMsg JSON and the status becomes SENDING or SEND_FAIL before the
 * view is told. resumeUpload reenters at the token step for a message that already exists. The row
 * is inserted before any network call, so every later failure can update that same row.
 */
package com.brirevan.watch.view.weichat.presenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.brirevan.component.api.icloud.callback.OnUpLoadListener;
import com.brirevan.data.common.util.FileUtils;
import com.brirevan.data.common.util.ImageUtils;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.dao.dialog.DialogMsg;
import com.brirevan.watch.net.watch.bean.weichat.CloudFileResource;
import com.brirevan.watch.net.watch.bean.weichat.NetThumbnailBean;
import com.brirevan.watch.service.weichat.DialogMsgService;
import com.brirevan.watch.service.weichat.impl.DialogMsgServiceImpl;
import com.brirevan.watch.third.icloud.TokenManager;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.weichat.bean.PhotoMsg;
import com.brirevan.watch.view.weichat.bean.TextMessage;
import com.brirevan.watch.view.weichat.bean.ThumbnailFormat;
import com.brirevan.watch.view.weichat.business.DensityUtil;
import com.brirevan.watch.view.weichat.business.FolderUtil;
import com.brirevan.watch.view.weichat.business.MsgUtil;
import com.brirevan.watch.view.weichat.constant.ChatMsgType;
import com.brirevan.watch.view.weichat.iview.IChatPhotoUpload;
import com.brirevan.watch.view.weichat.manager.ChatFileUploadManager;
import com.brirevan.watch.view.weichat.manager.ChattingCacheManager;
import com.brirevan.watch.view.weichat.manager.chatmsgcommand.ChatStrategyManager;
import com.brirevan.watch.view.weichat.manager.chatmsgcommand.IChatMsgStrategy;
import com.brirevan.watch.view.weichat.manager.chatmsgcommand.StrategyPhotoTypeMsg;

import java.io.File;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ChatPhotoUploadPresenter extends BasePresenter<IChatPhotoUpload> {
    private static final String TAG = "ChatPhotoUploadPresenter";
    /**
     * Created per presenter with the application context; it carries out the actual file upload
     * once a token is available.
     */
    private final ChatFileUploadManager uploadManager;
    private DialogMsgService dialogMsgService;
    /**
     * Cast from the generic strategy type, so it relies on PHOTO being mapped to
     * StrategyPhotoTypeMsg in ChatStrategyManager.
     */
    private StrategyPhotoTypeMsg photoStrategy;

    /**
     * Width of the temporary thumbnail in dp. The height constant below is converted as well, but
     * createSmallPhotoPath replaces it with a height derived from the aspect ratio.
     */
    private static final int thumbnailWidth = 101;
    private static final int thumbnailHeight = 180;

    ChatPhotoUploadPresenter(IChatPhotoUpload iChatPhotoUpload) {
        super(iChatPhotoUpload);
        uploadManager = new ChatFileUploadManager(mApplicationContext);
        dialogMsgService = DialogMsgServiceImpl.getInstance(mApplicationContext);
        photoStrategy = (StrategyPhotoTypeMsg) ChatStrategyManager.getInstance().getStrategyByMsgType(ChatMsgType.MsgType.PHOTO);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    void uploadPhoto(String photoPath, Long dialogId, boolean isSingleChat) {

        // The thumbnail is decoded, scaled and written on the calling thread. The returned path is
        // empty if the file was not written.
        String photosmallPath = createSmallPhotoPath(photoPath);
        LogUtil.d(TAG, "photosmallPath: "+photosmallPath);

        PhotoMsg photoMsg = new PhotoMsg();
        photoMsg.setLocalPhotoPath(photoPath);
        photoMsg.setLocalSmallPhotoPath(photosmallPath);
        // Only the bounds are decoded, and the original width and height are stored on the
        // message's CloudFileResource.
        BitmapFactory.Options bitmapOptions = decodeBounds(photoPath);
        LogUtil.d(TAG, "uploadPhoto: " + bitmapOptions.outWidth + "hight" + bitmapOptions.outHeight);
        CloudFileResource source = new CloudFileResource();
        source.setWidth(bitmapOptions.outWidth);
        source.setHeight(bitmapOptions.outHeight);
        photoMsg.setSource(source);
        DialogMsg photoDialogMsg = photoStrategy.buildDialogMsg(mApplicationContext, photoMsg, dialogId, isSingleChat);
        // If no DialogMsg can be built, nothing is inserted and no upload starts.
        if (photoDialogMsg == null) {
            LogUtil.e(TAG, "photoDialogMsg is null,stop getTokenToUpload photo file");
            return;
        }
        dialogMsgService.insertWeiChatMsg(photoDialogMsg);
        ThumbnailFormat thumbnailFormat = getThumbnailFormat(photoPath, dialogId, isSingleChat);
        // getThumbnailFormat returns null only for an empty path. In that case the inserted row
        // keeps its initial status and no token is requested.
        if (thumbnailFormat == null) {
            LogUtil.w(TAG, "thumbnailFormat == null");
            return;
        }
        fetchUploadToken(photoMsg, photoDialogMsg, thumbnailFormat);
    }

    /**
     * Reuses an existing PhotoMsg and reloads its stored row by msgId. No new row is inserted and
     * no new thumbnail is made.
     */
    void resumeUpload(String photoPath, PhotoMsg photoMsg, long dialogId, boolean isSingleChat) {
        if (TextUtils.isEmpty(photoPath)) {
            return;
        }
        DialogMsg photoDialogMsg = dialogMsgService.queryByMsgId(photoMsg.getMsgId());
        ThumbnailFormat thumbnailFormat = getThumbnailFormat(photoPath, dialogId, isSingleChat);
        if (thumbnailFormat == null) {
            LogUtil.w(TAG, "thumbnailFormat == null");
            return;
        }
        fetchUploadToken(photoMsg, photoDialogMsg, thumbnailFormat);
    }

    /**
     * Runs asynchronously through TokenManager callbacks. On success the token is applied and the
     * upload starts; on failure the row is marked SEND_FAIL and the view is told. A null token
     * returns silently and leaves the row unchanged.
     */
    private void fetchUploadToken(final PhotoMsg photoMsg, final DialogMsg dialogMsg, ThumbnailFormat thumbnailFormat) {

        TokenManager.requestThumbnailToken(mApplicationContext, thumbnailFormat, new TokenManager.OnUpLoadThumTokenListener() {
            @Override
            public void onSuccess(NetThumbnailBean thumbnailToken) {
                if (thumbnailToken == null) {
                    return;
                }
                LogUtil.d("getUploadSelfPhotoToken", "onSuccess: " + thumbnailToken.toString());
                // applyThumbnail returns the PhotoMsg that upload reads its token and source from,
                // so that result is what continues, not the original argument.
                PhotoMsg photoMsgApplyThumbnail = photoStrategy.applyThumbnail(photoMsg, thumbnailToken);
                LogUtil.d(TAG, "onSuccess: " + photoMsgApplyThumbnail.toString());
                upload(photoMsgApplyThumbnail, dialogMsg);
            }


            @Override
            public void onFailure(String msg) {
                LogUtil.w(msg);
                dialogMsg.setMsgStatus(DialogMsg.Status.SEND_FAIL);
                boolean update = dialogMsgService.updateDialog(dialogMsg);
                LogUtil.d(TAG, "get upload token fail.update dialog msg:" + update);
                if (view == null) {
                    return;
                }
                view.uploadFailure();
            }
        });

    }

    private ThumbnailFormat getThumbnailFormat(String path, long dialogId, boolean isSingleChat) {
        if (TextUtils.isEmpty(path)) {
            LogUtil.w(TAG, "getThumbnailFormat: path is null" + path);
            return null;
        }
        File file = new File(path);

        // ".webp" is the fallback when the file is missing or its name has no usable extension.
        // The same value is used for both the main and the small picture format.
        String fileExtension = ".webp";
        if (file.exists()) {
            String fileName = file.getName();
            fileExtension = getFileExtension(fileName);
            if (TextUtils.isEmpty(fileExtension)) {
                fileExtension = ".webp";
            }
        } else {
            LogUtil.w(TAG, "getTokenToUpload: file is not exist");
        }
        LogUtil.d(TAG, "getThumbnailFormat: " + fileExtension);
        ThumbnailFormat thumbnailFormat = new ThumbnailFormat();
        thumbnailFormat.setFormat(fileExtension);
        thumbnailFormat.setSmallPicFormat(fileExtension);
        thumbnailFormat.setMd5(FolderUtil.getFileMd5(path));
        // Dialog type 3 is sent for a single chat and 4 for a group chat.
        thumbnailFormat.setDialogType(isSingleChat ? 3 : 4);
        List<Long> dialogIds = new ArrayList<>();
        Long selfCid = ChattingCacheManager.getInstance().getAccountId();
        // A single chat lists the peer dialog id and the own account id, for example dialog 100
        // and account 7 give [100, 7]. A group lists only the group's dialog id.
        if (isSingleChat) {
            dialogIds.add(dialogId);
            dialogIds.add(selfCid);
        } else {
            dialogIds.add(dialogId);
        }
        thumbnailFormat.setDialogIds(dialogIds);
        LogUtil.d("photo thumbnail Format " + thumbnailFormat);
        return thumbnailFormat;
    }

    /**
     * Returns the suffix from the last dot, dot included: "photo.jpg" gives ".jpg", while "photo."
     * and "photo" give "" because no character follows a dot. An empty name gives "", and a null
     * name gives null.
     */
    private static String getFileExtension(String fileName) {
        String fileExtension = "";
        if (fileName != null && fileName.length() > 0) {
            int dotIndex = fileName.lastIndexOf('.');
            if ((dotIndex > -1) && (dotIndex < (fileName.length() - 1))) {
                fileExtension = fileName.substring(dotIndex);
            }
        } else if (fileName == null) {
            fileExtension = fileName;
        }
        return fileExtension;
    }

    private void upload(final PhotoMsg photoMsg, final DialogMsg dialogMsg) {

        String photoPath = photoMsg.getLocalPhotoPath();
        String uploadToken = photoMsg.getUploadToken();
        // The download URL comes from the resource source set by applyThumbnail and is passed to
        // the upload together with the token and the local file path.
        String downloadUrl = MsgUtil.getResourceDownloadUrl(photoMsg.getSource());

        uploadFile(photoMsg, uploadToken, downloadUrl, photoPath, dialogMsg);
    }

    private void uploadFile(final PhotoMsg photoMsg, String uploadToken, String downloadUrl, String photoPath, final DialogMsg dialogMsg) {
        uploadManager.upload(downloadUrl, uploadToken, photoPath, new OnUpLoadListener() {
            @Override
            public void onSuccess(String key) {
                // The flag is set on the PhotoMsg before onUploadResult serializes it, so the
                // stored JSON carries the upload outcome.
                photoMsg.setUploadPhotoSuccess(true);
                onUploadResult(photoMsg, dialogMsg, true);
            }

            @Override
            public void onProgress(String key, double percent) {
            }

            @Override
            public void onFailure(String key, int err, String msg) {
                photoMsg.setUploadPhotoSuccess(false);
                onUploadResult(photoMsg, dialogMsg, false);
            }

        });
    }

    /**
     * The stored body is UTF-8 JSON of a TextMessage. Its msgNewContent is replaced with the
     * current PhotoMsg JSON, and the body is written back with the new status in one update.
     */
    private void onUploadResult(PhotoMsg photoMsg, DialogMsg photoDialogMsg, boolean uploadResult) {
        TextMessage textMessage = JSONUtil.fromJSON(new String(photoDialogMsg.getMsg(), Charset.forName("utf-8")), TextMessage.class);
        // If the body does not parse, the row is not updated and the view gets no callback.
        if (textMessage == null) {
            LogUtil.e("textMessage is null.");
            return;
        }
        textMessage.setMsgNewContent(JSONUtil.toJSON(photoMsg));
        photoDialogMsg.setMsg(textMessage.toJSON().getBytes(Charset.forName("utf-8")));
        photoDialogMsg.setMsgStatus(uploadResult ? DialogMsg.Status.SENDING : DialogMsg.Status.SEND_FAIL);


        boolean update = dialogMsgService.updateDialog(photoDialogMsg);

        LogUtil.d(TAG, "upload photo file is :" + uploadResult + "   update dialog msg:" + update);

        if (view == null) {
            return;
        }
        if (uploadResult) {
            IChatMsgStrategy strategyByType = ChatStrategyManager.getInstance().getStrategyByMsgType(ChatMsgType.MsgType.PHOTO);
            // The view receives a PhotoMsg rebuilt from the updated row, so what it shows matches
            // the stored content.
            PhotoMsg chatMsg = (PhotoMsg) strategyByType.toChatMsgByDialogMsg(photoDialogMsg);
            view.uploadSuccess(chatMsg);
        } else {
            view.uploadFailure();
        }
    }

    /**
     * 生成暂时使用的缩略图
     */
    private String createSmallPhotoPath(String path) {
        // The width comes from the 101 dp constant through DensityUtil.dip2px. The height is then
        // recalculated from the image's aspect ratio, and the bitmap is scaled and saved as WEBP
        // to a new timestamped file.
        Bitmap bitmap = ImageUtils.getBitmap(path);
        int width = DensityUtil.dip2px(mApplicationContext, thumbnailWidth);
        int height = DensityUtil.dip2px(mApplicationContext, thumbnailHeight);
        height = calculateScaleHeight(path, width);
        LogUtil.d(TAG, "createScaleBitmap: " + width + "height" + height);
        Bitmap scaleBitmap = ImageUtils.scale(bitmap, width, height);
        File file = createSmallPhotoFile();
        ImageUtils.save(scaleBitmap, file, Bitmap.CompressFormat.WEBP);
        // Returns "" when the save produced no regular file, and uploadPhoto stores that empty
        // value as the small photo path.
        if (file.exists() && file.isFile()) {
            return file.getAbsolutePath();
        }
        return "";
    }

    /**
     * Keeps the aspect ratio: height = scaleWidth * outHeight / outWidth. For example, a width of
     * 300 for a 1080 x 1920 image gives 300 * 1920 / 1080 = 533.
     */
    private int calculateScaleHeight(String imgPath, int scaleWidth) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imgPath, options);

        return (int) (((float) (scaleWidth * options.outHeight)) / options.outWidth);
    }

    private static File createSmallPhotoFile() {
        // The file name carries a timestamp to the second and has no extension, under
        // picture/small in the chat directory; it is created if it does not exist yet.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        File file = new File(PhoneFolderManager.getWeiChatDir() + File
                .separator + "picture" +
                File.separator + "small" + File.separator + "IMG_" + timeStamp);

        if (!file.exists()) {
            FileUtils.createOrExistsFile(file);
        }
        return file;
    }


    private BitmapFactory.Options decodeBounds(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight and allocates
        // no pixel data.
        options.inJustDecodeBounds = true;//只是获取width和height
        BitmapFactory.decodeFile(path, options);
        return options;
    }


}
