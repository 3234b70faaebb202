/*
 * Keeps a contact's local head image in step with the copy stored in the cloud. An upload sends
 * the current head file through ICloudApi. The returned key is saved in shared preferences under
 * KEY_PREFIX plus the contact id, then sent to the server as the contact's custom icon; a failure
 * at either step copies the pre-upload backup back over the head file. A refresh compares the
 * contact's custom icon with that saved key. When a download is needed it waits ten seconds on the
 * main-thread handler, fetches a download token, downloads to a temp file, moves it into place,
 * checks the bitmap and saves the contact to the database. A static list of pending keys, shared
 * by every instance, stops the same key from being fetched twice at once, and each outcome is
 * announced through EventObserver or EventBus.
 */
package com.brirevan.contact.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.brirevan.common.api.ICloudApi;
import com.brirevan.common.shared.SharedTool;
import com.brirevan.component.api.contact.bean.DbContact;
import com.brirevan.component.api.contact.event.EventObserver;
import com.brirevan.component.api.contact.event.EventType;
import com.brirevan.component.api.icloud.callback.OnDownLoadListener;
import com.brirevan.component.api.icloud.callback.OnDownLoadTokenListener;
import com.brirevan.component.api.icloud.callback.OnUpLoadListener;
import com.brirevan.contact.bussiness.HeadBitmapUtil;
import com.brirevan.contact.event.ContactEventBusData;
import com.brirevan.contact.net.bean.NetContactInfo;
import com.brirevan.contact.service.ContactService;
import com.brirevan.contact.service.impl.ContactServiceImpl;
import com.brirevan.data.common.util.FileUtils;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.data.phone.file.FileConstants;
import com.brirevan.data.phone.file.HeadFileUtils;
import com.brirevan.data.phone.file.PhoneFolderManager;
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
 * 联系人头像管理
 *
 */
public class ContactHeadManager {

    /**
     * Prefix of the preference entry that holds, per contact id, the last key uploaded or
     * downloaded; refreshContactHead compares the current custom icon against it.
     */
    public static final String KEY_PREFIX = "contactHeadKey_";

    /**
     * A custom icon starting with this prefix counts as having no custom head, so refresh deletes
     * the local file instead of downloading.
     */
    private static final String DEFAULT_FRIEND_PREFIX = "default";//默认头像前缀

    private Context mContext;

    /**
     * Static, so it is shared across all instances. A key is added when a token request starts and
     * removed on token failure, on download error or after the file is saved; while a key is
     * listed, a repeated request for it returns at once.
     */
    private static List<String> pendingDownloadKeys = new ArrayList<>();

    /**
     * Bound to the main looper, so delayed download runnables start on the UI thread.
     */
    private Handler mHandler;

    /**
     * Serialises saveDownloadedHead within one instance, so the copy, temp delete and key save of
     * two finished downloads do not interleave.
     */
    private final Object headFileLock = new Object();

    public ContactHeadManager(Context context) {
        mContext = context;
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 上传联系人头像
     */
    public void uploadContactHead(final DbContact contact) {

        if (contact == null) {
            LogUtil.e("you contact is null when upload contact head to server!");
            return;
        }

        // A fresh 32-character hex upload key: a random UUID with its four dashes removed.
        String key = UUID.randomUUID().toString().replaceAll("-", "");
        // The file uploaded is the contact's current head image. Failure handling restores from
        // the backup-upload-before file, which this class only reads and deletes, so that file
        // must already exist before this call.
        final String filePath = PhoneFolderManager.getContactHeadImagePath(contact.getContactId());
        OnUpLoadListener listener = new OnUpLoadListener() {
            @Override
            public void onProgress(String key, double progress) {
            }

            @Override
            public void onSuccess(String key) {
                LogUtil.i("congratulation :) contact head upload to qiNiu success.");
                // Uses the key reported by the callback, which shadows the generated one, as the
                // key to store and send.
                updateContactHeadKey(key, contact);
            }

            @Override
            public void onFailure(String key, int errorCode, String errorMsg) {
                // The upload failed, so the image from before the upload is put back.
                restoreBackupHead(contact);
            }
        };

        ICloudApi.upLoadFileByCover(mContext, 1,
                key, filePath, listener);
    }

    /**
     * Saves the key locally before the server update, so it stays saved even when the server
     * update later fails and the head is rolled back.
     */
    private void updateContactHeadKey(final String key, final DbContact contact) {
        if (key == null || contact == null) {
            return;
        }
        //保存更新后的联系人头像名到sharedPreference,以便同步时候校验
        SharedTool.getInstance(mContext).saveString(KEY_PREFIX + contact.getContactId(), key);

        // Copies every field from the contact so the update carries the whole record; role is set
        // only when non-null, leaving the NetContactInfo default otherwise.
        NetContactInfo info = new NetContactInfo();
        info.setId(contact.getContactId());
        info.setWatchId(contact.getWatchId());
        info.setMobileNumber(contact.getLongNumber());
        info.setMobileNumberIsHide(contact.getLongNumberIsHide());
        info.setSalutation(contact.getSalutation());
        info.setShortNumber(contact.getShortNumber());
        info.setShortNumberIsHide(contact.getShortNumberIsHide());
        info.setNumberId(contact.getNumberId());
        info.setType(contact.getContactType());
        info.setCustomIcon(key);
        if(contact.getRole() != null){
            info.setRole(contact.getRole());
        }
        info.setIsFrequent(contact.getIsFrequent());

        ContactServiceImpl.obtainService(mContext).updateContactInfoAsync(info, new ContactService.OnUpdateContactInfoListener() {
            @Override
            public void onSuccess(DbContact contactInfo) {
                // Sets the key on the returned contact before it travels in the head-updated
                // event.
                contactInfo.setCustomIcon(key);
                deleteBackupFile(contactInfo);
                // Posted with no payload, so listeners reload contacts rather than read one.
                EventObserver.activateEvent(null, EventType.ContactRelated.REFRESH_CONTACT);
                LogUtil.i("eventBusForRefresh post tag REFRESH_CONTACT  end------");
            }

            @Override
            public void onFail(CodeWapper codeWapper) {
                restoreBackupHead(contact);
            }
        });
    }

    /**
     * Called only after the server accepts the new icon: the backup is no longer needed, and the
     * head-updated event follows. The path is built the same way as in restoreBackupHead.
     */
    private void deleteBackupFile(DbContact contact) {
        String path = PhoneFolderManager.getContactHeadImageDir();
        File backupFile = new File(path, "backup_upload_before" + FileConstants.IFileName.SAVED_JPG_EXTENSION);
        backupFile.delete();
        postHeadUpdatedEvent(contact);
    }

    /**
     * 上传失败后，用上传之前的头像备份恢复本地头像
     *
     * @param contact 联系人
     */
    private void restoreBackupHead(DbContact contact) {
        if (contact == null) {
            return;
        }
        // The current head is deleted first so the backup copy lands on a fresh file.
        File headFile = new File(PhoneFolderManager.getContactHeadImagePath(contact.getContactId()));
        if (headFile.exists()) {
            headFile.delete();
        }

        HeadFileUtils.copyFile(PhoneFolderManager.getBackupUploadBeforeFilePath(), PhoneFolderManager.getContactHeadImagePath(contact.getContactId()));

        //删除之前的备份
        String path = PhoneFolderManager.getContactHeadImageDir();
        File backupFile = new File(path, "backup_upload_before" + FileConstants.IFileName.SAVED_JPG_EXTENSION);
        if (backupFile.exists()) {
            backupFile.delete();
        }

        // The rollback event fires even if no backup existed and the copy did nothing.
        postHeadRollbackEvent(contact);
    }

    /**
     * 根据条件重新刷新头像
     * <p/>
     * customIcon为空或为默认头像时，删除本地头像文件并通知刷新；
     * <p/>
     * customIcon与上次保存的key一致且不需要强制刷新时，仅在本地文件不存在时重新下载；
     * <p/>
     * 否则重新下载头像
     *
     * @param contact 联系人数据模型
     */
    public void refreshContactHead(DbContact contact) {
        // Example: saved key "abc", custom icon "abc", file present and no forced refresh: nothing
        // happens. If the custom icon is "xyz", a download is scheduled.
        if (contact == null) {
            return;
        }
        //上次customIcon的key
        String lastKey = SharedTool.getInstance(mContext).getString(KEY_PREFIX + contact.getContactId());

        String key = contact.getCustomIcon();

        // A missing or default icon means the contact shows no custom head, so only the local file
        // is removed.
        if (key == null || key.startsWith(DEFAULT_FRIEND_PREFIX)) {
            deleteHeadFile(contact.getContactId());
            postRefreshEvent(contact);
        } else {
            if (key.equals(lastKey) && !shouldForceFriendHead(mContext, contact)) {
                // 本地文件不存在则需重新下载
                if (isHeadFileMissing(contact.getContactId())) {
                    scheduleDownload(key, contact);
                } else {
                    LogUtil.d("contact head image don`t change.");
                }
            } else {
                // key和上次存储的不一致或需要强制刷新，则重新下载头像
                scheduleDownload(key, contact);
            }
        }
    }

    /**
     * 原始亲友头像key已变化，且自定义头像为空或为绑定号默认头像时，需要强制刷新头像
     *
     * @param context
     * @param contact
     * @return 是否需要强制刷新
     */
    private boolean shouldForceFriendHead(Context context, DbContact contact) {
        // Only BLACKLIST contacts are checked. The friend icon is compared with the origin key
        // saved under "friend_head_origin_key_" plus the contact id. When they differ, a refresh
        // is forced if the custom icon is null or, after removing "default_", equals the bind
        // number plus "_1". Example: bind number 123 and custom icon "123_1" give true.
        if (contact.getContactType() != null && contact.getContactType().equals(ContactService.ContactType.BLACKLIST)) {
            String originKey = SharedTool.getInstance(context).getString("friend_head_origin_key_" + contact.getContactId());
            if (!originKey.equals(contact.getFriendIcon())) {
                String prefixKey = contact.getFriendBindNumber() + "_1";
                String customIcon = contact.getCustomIcon();
                if (customIcon != null && customIcon.startsWith(DEFAULT_FRIEND_PREFIX)) {
                    customIcon = customIcon.replace("default_", "").trim();
                }
                if (customIcon == null || customIcon.equals(prefixKey)) {
                    return true;
                }
            }
        }

        return false;
    }

    private boolean isHeadFileMissing(String contactId) {
        return !FileUtils.isFileExists(PhoneFolderManager.getContactHeadImagePath(contactId));
    }

    /**
     * 删除头像图片文件
     *
     * @param contactId 联系人id
     * @return
     */
    private boolean deleteHeadFile(String contactId) {
        // An empty id has no file, so it counts as success.
        if (TextUtils.isEmpty(contactId)) {
            return true;
        }
        String path = PhoneFolderManager.getContactHeadImagePath(contactId);
        File file = new File(path);
        // True when the file was already absent or was deleted.
        return !file.exists() || file.delete();
    }

    /**
     * 延迟10秒调度下载
     *
     * @param key     头像的key
     * @param contact 对应的联系人
     */
    private void scheduleDownload(String key, final DbContact contact) {
        // An empty key schedules nothing.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        final String qiniuKey = key;
        // Each call posts its own runnable, so two refreshes within ten seconds post two. The
        // pending-key check drops the second only while the first is still in flight.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Asks for a fixed size of 100 in jpg format.
                requestDownloadToken(qiniuKey, 100, "jpg", contact);
            }
        }, 10 * 1000);
    }

    /**
     * 请求下载token
     */
    private void requestDownloadToken(final String key, int size, String format, final DbContact contact) {
        LogUtil.d("获取下载头像文件的token:" + key);

        // 重复性检查
        if (pendingDownloadKeys.contains(key)) {
            LogUtil.d("downHeadFile: already contains key" + key);
            return;
        }
        // Added before the token request, so a second call arriving before the callback is
        // dropped.
        pendingDownloadKeys.add(key);

        // A single-key list; only the first token returned is used.
        List<String> keys = new ArrayList<String>();
        keys.add(key);

        ICloudApi.getBitmapDownloadToken(mContext, keys, null, null, size, format, new OnDownLoadTokenListener() {
            @Override
            public void onSuccess(List<String> list) {
                if (list != null && list.size() > 0) {
                    final String token = list.get(0);
                    LogUtil.w("头像下载token：" + token);
                    downloadHeadFile(token, contact, key);
                } else {
                    LogUtil.w("头像token获取失败");
                    onDownloadFailed(contact);
                    // Removing the key after a failure lets a later refresh try again.
                    pendingDownloadKeys.remove(key);
                }
            }

            @Override
            public void onFailure(String s) {
                LogUtil.w("头像token获取失败");
                onDownloadFailed(contact);
                pendingDownloadKeys.remove(key);
            }
        });
    }

    /**
     * 下载头像文件
     * @param token   下载token
     * @param contact 下载对应的联系人
     * @param key     头像的key
     */
    private void downloadHeadFile(String token, final DbContact contact, final String key) {
        // Downloads into the head directory under the temp name; saveDownloadedHead later copies
        // directory plus temp name to the final path.
        ICloudApi.downLoadForFile(mContext, token, PhoneFolderManager.getContactHeadImageDir(),
                PhoneFolderManager.getImageTempPath(contact.getContactId()), new OnDownLoadListener() {
                    @Override
                    public void onProgress(long total, long current) {
                        // onFinish is empty, so completion is detected only when progress reports
                        // current equal to total, for example 2048 of 2048.
                        if (total == current) {
                            LogUtil.d("头像下载完成");
                            saveDownloadedHead(contact);
                            // Removed only after the file is moved and the database save has been
                            // started.
                            pendingDownloadKeys.remove(key);
                        }
                    }

                    @Override
                    public void onFinish(byte[] bytes) {
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        LogUtil.w("头像下载出错了");
                        onDownloadFailed(contact);
                        pendingDownloadKeys.remove(key);
                    }
                });
    }

    /**
     * 保存下载下来的头像
     *
     * @param contact 要保存头像的联系人
     */
    private void saveDownloadedHead(final DbContact contact) {
        if (contact == null) {
            return;
        }
        synchronized (headFileLock) {
            String contactId = contact.getContactId();
            // The stored key is taken from the contact's custom icon, which is the same value
            // refreshContactHead passed as the download key.
            String key = contact.getCustomIcon();
            String dir = PhoneFolderManager.getContactHeadImageDir();
            String path = PhoneFolderManager.getContactHeadImagePath(contactId);

            // Copy from the temp file to the final path, then delete the temp file.
            HeadFileUtils.copyFile(dir + PhoneFolderManager.getImageTempPath(contactId), path);
            File tempFile = new File(dir, PhoneFolderManager.getImageTempPath(contactId));
            tempFile.delete();
            // Saved before the bitmap check: a bad image still marks the key as current, but the
            // file is deleted, so the next refresh finds it missing and downloads again.
            SharedTool.getInstance(mContext).saveString(KEY_PREFIX + contactId, key);

            File file = new File(path);
            // The bitmap is checked only when the file exists; if the copy left no file, the else
            // branch runs and the database save still happens.
            if (file.exists() && !HeadBitmapUtil.isBitmapOk(path)) {
                file.delete();
                postHeadErrorEvent(contact);
            } else {
                final String filePath = path;
                // The save result arrives on the main thread; on success the cached image for the
                // path is evicted so the new file is shown, then the refresh event is posted.
                SaveContactHead2Db.save(mContext, contact).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean executeResult) {
                                if (executeResult) {
                                    FrescoUtil.evictFromCache(filePath);
                                    postRefreshEvent(contact);
                                } else {
                                    LogUtil.w("save contact customIcon to db fail.");
                                }
                            }
                        });
            }
        }
    }

    /**
     * 头像下载失败回调
     */
    private void onDownloadFailed(DbContact contact) {
        // A download failure raises the same error event as a corrupt bitmap.
        postHeadErrorEvent(contact);
    }

    /**
     * Success goes through EventObserver; the other outcomes go through EventBus, each with its
     * own code in ContactEventBusData.
     */
    private void postRefreshEvent(Object object) {
        EventObserver.activateEvent(object, EventType.ContactRelated.HEAD_DOWNLOAD_SUCCESS);
    }

    private void postHeadErrorEvent(Object object) {
        EventBus.getDefault().post(new ContactEventBusData(10,object));
    }

    private void postHeadUpdatedEvent(Object object) {
        EventBus.getDefault().post(new ContactEventBusData(11,object));
    }

    private void postHeadRollbackEvent(Object object) {
        EventBus.getDefault().post(new ContactEventBusData(12,object));
    }


}
