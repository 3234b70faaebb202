/*
 * Uploads a contact's local head image to cloud storage and records the returned key, and
 * downloads a contact's head image when its key has changed or its file is missing. Upload runs
 * uploadHead → updateFriendHeadKey (SharedTool key plus server update) → cleanUpAfterUpload, and
 * onUploadFailed handles a failure at either step. Download runs checkAndDownloadHead →
 * downloadHeadDelayed (main-looper delay) → requestDownloadToken → downloadHeadFile →
 * saveDownloadedHead → SaveContactHead2Db, and ends in an EventObserver event or EventBus posts.
 * The SharedTool entry "contactHeadKey_" + contactId holds the last known key for each contact,
 * and a static key list keeps two fetches of the same key from running at once. isDefaultHead is
 * set by checkAndDownloadHead and read later by saveDownloadedHead.
 */
package com.brirevan.contact.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.brirevan.common.api.ICloudApi;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.shared.SharedTool;
import com.brirevan.component.api.contact.bean.DbContact;
import com.brirevan.component.api.contact.event.EventObserver;
import com.brirevan.component.api.contact.event.EventType;
import com.brirevan.component.api.icloud.callback.OnDownLoadListener;
import com.brirevan.component.api.icloud.callback.OnDownLoadTokenListener;
import com.brirevan.component.api.icloud.callback.OnUpLoadListener;
import com.brirevan.contact.bussiness.HeadBitmapUtil;
import com.brirevan.contact.event.ContactEventBusData;
import com.brirevan.contact.net.bean.NetWatchFriendInfo;
import com.brirevan.contact.service.impl.WatchFriendServiceImpl;
import com.brirevan.data.common.util.FileUtils;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.data.phone.file.FileConstants;
import com.brirevan.data.phone.file.HeadFileUtils;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.data.phone.file.contact.ContactFileUtil;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 联系人头像的上传与下载管理
 */
public class LittleFriendHeadManager {
    /**
     * Delay of 10 000 milliseconds that downloadHeadDelayed uses whenever a negative delay is
     * passed in.
     */
    public static final int defaultDelayMillis = 10 * 1000;

    private Context mContext;
    /**
     * Set on every checkAndDownloadHead call and read in saveDownloadedHead after the delayed
     * download completes, so it holds whatever the latest check on this instance set.
     */
    private boolean isDefaultHead = false;
    /**
     * Keys whose token request or file download is in flight. The list is static, so all instances
     * share it. requestDownloadToken adds a key, and the key is removed on token failure, download
     * error or download completion.
     */
    private static List<String> downloadingKeys = new ArrayList<>();

    public LittleFriendHeadManager(Context context) {
        this.mContext = context;
    }

    public void uploadHead(final DbContact dbContact) {
        // A null contact is only logged; no failure event is posted.
        if (dbContact == null) {
            LogUtil.e("you contact is null when upload contact head to server!");
            return;
        }
        // A random UUID with its dashes stripped, giving 32 hex characters, is passed to the
        // upload call together with the contact's local head image path.
        String uuid = UUID.randomUUID().toString().replaceAll("-", "");
        String filePath = PhoneFolderManager.getContactHeadImagePath(dbContact.getContactId());

        ICloudApi.upLoadFileByCover(mContext, 1, uuid, filePath, new OnUpLoadListener() {
            @Override
            public void onSuccess(String path) {
                LogUtil.i("congratulation :) contact head upload to qiNiu success.");
                // The path returned on success becomes the contact's head key, which is stored
                // locally and sent to the server.
                updateFriendHeadKey(path, dbContact);
            }

            @Override
            public void onProgress(String s, double v) {
            }

            @Override
            public void onFailure(String path, int i, String s) {
                // A failed upload marks the contact through ContactFileUtil and posts the
                // upload-failed event.
                onUploadFailed(dbContact);
            }
        });
    }

    /******************************保存头像后续更新********************************/

    private void updateFriendHeadKey(final String key, final DbContact dbContact) {
        // A null key or null contact ends the update without any event.
        if (key == null || dbContact == null) {
            return;
        }
        // The key is saved before the server update. A later checkAndDownloadHead therefore treats
        // it as current even if the update then fails.
        SharedTool.getInstance(mContext).saveString("contactHeadKey_" + dbContact.getContactId(), key);

        // The info sent to the server copies the contact's own fields and replaces only the custom
        // icon, which becomes the new key.
        NetWatchFriendInfo info = new NetWatchFriendInfo();
        info.setWatchId(dbContact.getWatchId());
        info.setShortNumber(dbContact.getShortNumber());
        info.setFriendId(dbContact.getFriendWatchId());
        info.setFriendName(dbContact.getSalutation());
        info.setMobileNumberIsHide(dbContact.getLongNumberIsHide());

        // A null long-number-hidden flag is sent as 0, overriding the null set just above.
        if (dbContact.getLongNumberIsHide() == null) {
            info.setMobileNumberIsHide(0);
        }

        info.setShortNumberIsHide(dbContact.getShortNumberIsHide());
        info.setCustomIcon(key);
        info.setIsFrequent(dbContact.getIsFrequent());

        // A null remark flag is likewise sent as 0.
        int remarkFriendName = 0;
        if (dbContact.getRemarkFriendName() != null) {
            remarkFriendName = dbContact.getRemarkFriendName();
        }
        WatchFriendServiceImpl.getWatchFriendService(mContext)
                .updateWatchFriendInfoAsync(info, remarkFriendName)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<DbContact>() {
                    @Override
                    public void onNext(DbContact dbContact) {
                        handleUpdateResponse(dbContact);
                    }

                    public void handleUpdateResponse(DbContact dbContact) {
                        super.onNext(dbContact);
                        // The contact returned by the server gets the uploaded key as its custom
                        // icon before cleanup posts it.
                        dbContact.setCustomIcon(key);
                        cleanUpAfterUpload(dbContact);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        // An HTTP business error is handled like a failed upload, so the failure
                        // marker and event are produced for the original contact.
                        onUploadFailed(dbContact);
                    }
                });
    }

    private void cleanUpAfterUpload(DbContact dbContact) {
        String filePathDir = PhoneFolderManager.getContactHeadImageDir();
        // Deletes the pre-upload backup file in the head image folder. The result of delete is not
        // checked, so code 11 is posted whether or not a file existed.
        File backupHeadFile = new File(filePathDir, "backup_upload_before" + FileConstants.IFileName.SAVED_JPG_EXTENSION);
        backupHeadFile.delete();
        notifyBackupCleared(dbContact);
    }

    private void onUploadFailed(DbContact dbContact) {
        // Contacts without an id are ignored, because the failure marker is keyed by contact id.
        if (dbContact == null || TextUtils.isEmpty(dbContact.getContactId())) {
            return;
        }
        ContactFileUtil.uploadHeadFailFile(dbContact.getContactId());
        notifyUploadFailed(dbContact);
    }

    /**********************************头像的下载**************************************/

    public void checkAndDownloadHead(DbContact dbContact, int delayTime,
                                     boolean forceDownLoadHead) {
        if (dbContact == null) {
            return;
        }
        String sharedPreContactHeadKey = SharedTool.getInstance(mContext)
                .getString("contactHeadKey_" + dbContact.getContactId());
        String customIcon = dbContact.getCustomIcon();

        // customIcon 带 default 前缀时去掉前缀，并记下是默认头像
        if (customIcon != null && customIcon.startsWith("default")) {
            // For example, "default_k9" becomes "k9" and marks a default head. A key that starts
            // with "default" but lacks "default_" keeps its text and still sets the flag.
            customIcon = customIcon.replace("default_", "").trim();
            dbContact.setCustomIcon(customIcon);
            isDefaultHead = true;
        } else {
            isDefaultHead = false;
        }

        // A download starts when it is forced, when the key differs from the stored key, or when
        // the key matches but the file at the contact's head path is gone. downloadHeadDelayed
        // drops a null or empty key without any event.
        if (forceDownLoadHead) {
            downloadHeadDelayed(customIcon, dbContact, delayTime);
        } else if (customIcon != null && !customIcon.equals(sharedPreContactHeadKey)) {
            downloadHeadDelayed(customIcon, dbContact, delayTime);
        } else if (customIcon != null && isHeadFileMissing(dbContact.getContactId())) {
            downloadHeadDelayed(customIcon, dbContact, delayTime);
        } else {
            // Nothing to fetch: a ContactEventBusData with code 14 carrying the contact is posted.
            EventBus.getDefault().post(new ContactEventBusData(14, dbContact));
            LogUtil.d("contact head image don`t change.");
        }
    }

    private boolean isHeadFileMissing(String contactId) {
        String filePath = PhoneFolderManager.getContactHeadImagePath(contactId);
        return !FileUtils.isFileExists(filePath);
    }

    private void downloadHeadDelayed(final String key, final DbContact dbContact, int millis) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // Negative delays fall back to the default, e.g. -1 → 10 000 ms, while 0 runs on the next
        // main-loop pass.
        int delayTime = millis < 0 ? defaultDelayMillis : millis;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // After the delay, the token is requested at scale 100 with "jpg" as the type.
                requestDownloadToken(key, 100, "jpg", dbContact);
            }
        }, delayTime);
    }

    private void requestDownloadToken(final String key, int scale, String mimeType,
                                      final DbContact dbContact) {
        LogUtil.d("获取下载头像文件的token:" + key);
        // A key already in flight is skipped, so repeated checks during the delay or the download
        // do not start a second fetch.
        if (downloadingKeys.contains(key)) {
            LogUtil.d("downHeadFile: already contains key" + key);
            return;
        }
        downloadingKeys.add(key);
        List<String> keys = new ArrayList<>();
        keys.add(key);
        ICloudApi.getBitmapDownloadToken(mContext,
                keys, null, null, scale, mimeType, new OnDownLoadTokenListener() {
                    @Override
                    public void onSuccess(List<String> list) {
                        // A null or empty token list counts as a failure. The key is released so a
                        // later check can retry.
                        if (list == null || !(list.size() > 0)) {
                            LogUtil.w("头像token获取失败");
                            onDownloadFailed(dbContact);
                            downloadingKeys.remove(key);
                        } else {
                            String token = list.get(0);
                            LogUtil.i("头像下载token：" + token);
                            // The key stays in the in-flight list until the file download reports
                            // completion or an error.
                            downloadHeadFile(token, dbContact, key);
                        }
                    }

                    @Override
                    public void onFailure(String s) {
                        LogUtil.w("头像token获取失败");
                        onDownloadFailed(dbContact);
                        downloadingKeys.remove(key);
                    }
                });
    }

    private void downloadHeadFile(String token, final DbContact dbContact, final String key) {
        // Downloads into a temp file named by getImageTempPath inside the head image folder.
        // saveDownloadedHead reads it from that same place.
        ICloudApi.downLoadForFile(mContext, token,
                PhoneFolderManager.getContactHeadImageDir(),
                PhoneFolderManager.getImageTempPath(dbContact.getContactId()), new OnDownLoadListener() {

                    @Override
                    public void onFinish(byte[] bytes) {
                    }

                    @Override
                    public void onProgress(long downloadedSize, long totalSize) {
                        // Completion is detected here, when the downloaded size equals the total
                        // size, and not in onFinish, which does nothing.
                        if (downloadedSize == totalSize) {
                            LogUtil.i("头像下载完成 total = " + totalSize);
                            saveDownloadedHead(dbContact);
                            downloadingKeys.remove(key);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        LogUtil.w("头像下载出错了");
                        onDownloadFailed(dbContact);
                        downloadingKeys.remove(key);
                    }
                });

    }

    private void saveDownloadedHead(final DbContact dbContact) {
        if (dbContact == null) {
            return;
        }
        String contactId = dbContact.getContactId();
        final String customIcon = dbContact.getCustomIcon();

        String baseFolder = PhoneFolderManager.getContactHeadImageDir();
        final String userTarget = PhoneFolderManager.getContactHeadImagePath(contactId);
        String defaultTarget;

        // defaultTarget is the file that is later validated and evicted from Fresco. It is the
        // friend default path for a default head and the contact head path otherwise.
        if (isDefaultHead) {
            // 默认头像：临时文件先复制到联系人头像路径，下面再复制到默认头像路径
            defaultTarget = PhoneFolderManager.getFriendDefaultHeadImagePath(contactId);
            HeadFileUtils.copyFile(baseFolder + PhoneFolderManager.getImageTempPath(contactId),
                    userTarget);
        } else {
            defaultTarget = PhoneFolderManager.getContactHeadImagePath(contactId);
        }
        HeadFileUtils.copyFile(baseFolder + PhoneFolderManager.getImageTempPath(contactId),
                defaultTarget);
        // The temp file is removed after copying. The key is stored before the bitmap check, so an
        // invalid image still records the key. For a non-default head the invalid file is then
        // deleted, so the next check finds it missing and downloads it again.
        new File(baseFolder, PhoneFolderManager.getImageTempPath(contactId)).delete();
        SharedTool.getInstance(mContext).saveString("contactHeadKey_" + contactId, customIcon);
        final String headPath = defaultTarget;

        // 保存下来的头像不是有效的 bitmap 时删除该文件
        File headFile = new File(defaultTarget);
        // Only the file at defaultTarget is validated. When it is not a valid bitmap, code 10 is
        // posted and the database is left unchanged.
        if (headFile.exists() && !HeadBitmapUtil.isBitmapOk(defaultTarget)) {
            headFile.delete();
            notifyHeadInvalid(dbContact);
            return;
        }

        // The database write runs on an IO thread, and its result is handled on the main thread.
        // If the contact is not found in the database, no value is emitted and this callback never
        // runs.
        SaveContactHead2Db.save(mContext, dbContact).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean success) {
                if (success) {
                    // 移除 Fresco 中该路径的缓存，使新头像生效
                    FrescoUtil.evictFromCache(headPath);
                    // A successful write fires HEAD_DOWNLOAD_SUCCESS through EventObserver with
                    // the contact.
                    onHeadSaved(dbContact);
                } else {
                    LogUtil.w("save contact customIcon to db fail.");
                }
            }
        });
    }

    private void onDownloadFailed(DbContact dbContact) {
        // Token and download failures both post code 10, the same event as an invalid bitmap.
        notifyHeadInvalid(dbContact);
    }

    private void onHeadSaved(Object dbContact) {
        EventObserver.activateEvent(dbContact, EventType.ContactRelated.HEAD_DOWNLOAD_SUCCESS);
    }

    /**********************************事件通知*************************************/

    private void notifyHeadInvalid(Object obj) {
        EventBus.getDefault().post(new ContactEventBusData(10, obj));
    }

    private void notifyBackupCleared(Object obj) {
        EventBus.getDefault().post(new ContactEventBusData(11, obj));
    }

    private void notifyUploadFailed(Object obj) {
        EventBus.getDefault().post(new ContactEventBusData(12, obj));
    }

}
