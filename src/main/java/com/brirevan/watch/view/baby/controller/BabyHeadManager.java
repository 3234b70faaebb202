/*
 * Keeps a watch's "baby" head image and its linked talent account head image in step between local
 * files, shared preferences and cloud storage. Uploads push a local image to the cloud and then
 * record its key. Checks compare the cached key, or the missing local file, against the account's
 * icon and download when they differ. Downloads first get a token, then write to a temp file, copy
 * it over the final image, and evict the image caches. A static list of in-flight keys, shared by
 * every instance, stops the same key from being downloaded twice at once.
 */
package com.brirevan.watch.view.baby.controller;

import android.content.Context;
import android.util.Log;

import com.brirevan.common.api.ICloudApi;
import com.brirevan.common.base.WatchHeadUtils;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.contact.event.EventObserver;
import com.brirevan.component.api.contact.event.EventType;
import com.brirevan.component.api.icloud.callback.OnDownLoadListener;
import com.brirevan.component.api.icloud.callback.OnUpLoadListener;
import com.brirevan.data.common.util.FileUtils;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.data.phone.file.HeadFileUtils;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.LogUploadManager;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.account.talent.bean.DBTalentAccount;
import com.brirevan.watch.net.watch.bean.account.talent.TalentAccountBean;
import com.brirevan.watch.net.watch.bean.account.talent.TalentAccountUpdateGeniusIconRequestBean;
import com.brirevan.watch.service.account.impl.TalentAccountServiceImpl;
import com.brirevan.watch.service.account.impl.WatchServiceImpl;
import com.brirevan.watch.service.baby.impl.BabyServiceImpl;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.third.icloud.TokenManager;
import com.brirevan.watch.view.account.talent.event.TalentAccountEventBusData;
import com.brirevan.watch.view.account.talent.model.TalentAccountModel;
import com.brirevan.watch.view.baby.utils.BabyUpdateUtils;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Description : 对宝贝头像管理的辅助类
 * <p>
 * 包括对宝贝头像的上传，下载，检验两端的头像是否一致等等操作。
 */
public class BabyHeadManager {

    private static final String TAG = "BabyHeadManager";

    /**
     * Static, so one list is shared across all instances. A key is added before its download
     * starts and removed on completion or error, so a second request for the same key made while
     * the first is running returns early. Baby keys end in "_1" and talent keys end in "_icon", so
     * the two kinds never block each other.
     */
    private static List<String> downloadingKeys = new ArrayList<>();

    /**
     * 头像后缀
     */
    private final String headKeySuffix = "_1";

    /**
     * 头像icon后缀
     */
    private final String iconKeySuffix = "_icon";

    /**
     * Always the application context, taken in the constructor, so the upload and download
     * callbacks that run after a screen closes never hold that screen.
     */
    private Context context;

    /**
     * Stores getApplicationContext() instead of the caller's context; a null context throws here.
     */
    public BabyHeadManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * 上传头像
     * <p>
     * 操作步骤：
     * <ol>
     * <li> 将本地头像文件上传至云服务</li>
     * <li> 上传成功后，保存最新的头像Key并更新宝贝信息和头像缓存</li>
     * <li> 上传失败后，恢复头像的显示</li>
     * </ol>
     *
     * @param mNewAccount 添加头像的宝贝
     */
    public void uploadBabyHead(final WatchAccount mNewAccount) {
        // A null account stops here with only a warning, so no upload, key save or event happens.
        if (mNewAccount == null) {
            LogUtil.w("account is null");
            return;
        }
        final String watchId = mNewAccount.getWatchId();
        // The locally saved head image for this watch; it must already be written before this
        // call, because the upload reads from it.
        final String headImagePath = PhoneFolderManager.getHeadImagePath(watchId);
        LogUtil.d("宝贝头像上传路径：" + headImagePath);

        // The cloud key comes from the bind number, not the watch id. This same key is later
        // stored locally and sent as the account's icon.
        final String headKey = BabyUpdateUtils.buildIconName(mNewAccount.getBindNumber());
        // Uploads with type 2 in cover mode, so an existing object under the same key is replaced.
        // The listener reports success or failure asynchronously.
        ICloudApi.upLoadFileByCover(context, 2, headKey, headImagePath, new OnUpLoadListener() {
            @Override
            public void onProgress(String key, double percent) {
            }

            // First records the key and pushes the new icon to the account, then refreshes the
            // cached head picture so views pick up the new image.
            @Override
            public void onSuccess(String key) {
                LogUtil.d("头像上传成功");
                saveHeadKeyAndUpdate(watchId, headKey);
                // 更新头像缓存
                WatchHeadUtils.updateHeadPicInCache(watchId);
            }

            // On failure the key is not saved, so the local key still differs from what the server
            // may hold, and the displayed head is restored from the temp copy.
            @Override
            public void onFailure(String key, int statusCode, String error) {
                LogUtil.d("头像上传失败");
                restoreHeadAfterUploadFailure(watchId);
            }
        });
    }

    /**
     * 保存头像的Key到本地并更新宝贝信息
     */
    private void saveHeadKeyAndUpdate(String watchId, String headKey) {
        // Saving the uploaded key as the local head key makes a later checkHeadChanged see cached
        // key == account icon, so it does not download the image just uploaded.
        SharedTool.getInstance(context).saveHeadKey(watchId, headKey);

        // Builds an account object holding only the watch id and the new icon, and hands it to
        // UpdateBabyManager with type 2 and a null fourth argument.
        WatchAccount watchAccount = new WatchAccount();
        watchAccount.setWatchId(watchId);
        watchAccount.setIcon(headKey);
        UpdateBabyManager.updateBabyInfo(context, watchAccount, 2, null);
    }

    /**
     * 上传头像失败时，恢复头像的显示.
     * <p>
     * 步骤:
     * <ol>
     * <li> 设置上传失败的Toast</li>
     * <li> 将临时头像文件拷贝到存到本地的最终文件中</li>
     * <li> 删除临时头像文件</li>
     * <li> 发送关于头像变化的事件</li>
     * </ol>
     */
    void restoreHeadAfterUploadFailure(String watchId) {
        // 宝贝信息，头像上传失败
        ToastUtil.toastNormal(R.string.baby_info_up_load_head_fail, ToastUtil.LENGTH_SHORT);
        // 将临时头像文件拷贝到存到本地的最终文件中
        HeadFileUtils.copyFile(PhoneFolderManager.getHeadTempFilePath(), PhoneFolderManager.getHeadImagePath(watchId));
        // The deleted file is "temp_.jpg" in the head image directory. Its removal comes after the
        // copy, so the copy has already read its source.
        String mTempFileDir = PhoneFolderManager.getHeadImageDir();
        // 删除临时头像文件
        File headFile = new File(mTempFileDir, "temp_.jpg");
        headFile.delete();
        // 发送头像变化的事件
        EventObserver.activateEvent(watchId, EventType.UPLOAD_HEAD_FAIL);
    }

    /**
     * 生成小头像和带通知点的头像
     * <p>
     * 1. 复制宝贝头像作为天才号头像的临时文件，生成小头像和带通知点的小头像
     * <p>
     * 2. 发送头像变更的事件
     * <p>
     * 3. 上传并保存天才号头像
     *
     * @param watchId 待上传头像的手表对应Id
     */
    void generateHeadBitmaps(String watchId) {
        //复制一份刚才已经上传的宝贝头像并且粘贴为要上传的天才号头像的临时文件
        copyHeadToTalentTemp(watchId);
        // 生成小头像
        HeadFileUtils.createNormalBitmap(watchId, 0);
        // 生成带通知点的小头像
        HeadFileUtils.createNotifyBitmap(PhoneFolderManager.getHeadImagePath(watchId), watchId, context,
                R.drawable.information_dot_red, 0);
        // Runs after both small bitmaps are generated, so the temp image is removed only once
        // nothing else in this method reads it.
        String mTempFileDir = PhoneFolderManager.getHeadImageDir();
        // 删除临时头像文件
        File headFile = new File(mTempFileDir, "temp_.jpg");
        headFile.delete();
        // Fires the same event as a finished download, so listeners redraw the head the same way
        // in both cases.
        EventObserver.activateEvent(watchId, EventType.DOWNLOAD_HEAD_SUCCESS);

        // Relies on copyHeadToTalentTemp having run at the start of this method: the talent upload
        // reads the talent temp file that the copy writes.
        uploadTalentHead(watchId);
    }

    /**
     * 检查本地头像与服务端是否一致
     * <p>
     * 操作步骤：
     * <ol>
     * <li> 获取本地头像的Key</li>
     * <li> 与宝贝信息中的头像key对比</li>
     * <li> 不一致或本地头像文件不存在时，从服务端下载头像</li>
     * </ol>
     *
     * @param account 宝贝信息
     */
    public void checkHeadChanged(WatchAccount account) {
        // The head count check runs before the null guard, so it happens even when no account is
        // given.
        LogUploadManager.checkHeadCount(context);
        if (account == null) {
            return;
        }

        String headKey = SharedTool.getInstance(context).getHeadKey(account.getWatchId());
        LogUtil.i("本地缓存的key=" + headKey + "，account.getIcon()=" + account.getIcon());

        // Downloads when the icon is set and differs from the cached key; for example, cached "a"
        // and icon "b" download. Cached "b" with icon "b" downloads only if the local file is
        // missing. A null icon never downloads.
        if (account.getIcon() != null && !headKey.equals(account.getIcon())) {
            // 从服务端下载头像
            LogUtil.i("头像已修改：" + account.getWatchId());
            downloadHeadImage(account);
        } else if (account.getIcon() == null || !isHeadImageMissing(account.getWatchId())) {
            LogUtil.i("头像没有被修改：" + account.getWatchId());
        } else {
            // 从服务端下载头像
            downloadHeadImage(account);
        }
    }

    /**
     * 在后台线程中检查本地头像与服务端头像是否一致，需要时下载头像。
     *
     * @param account 手表账号
     */
    public void checkHeadChangedAsync(final WatchAccount account) {
        LogUploadManager.checkHeadCount(context);
        // Same decision as checkHeadChanged, but run in map on an io thread and started after a
        // 10000 ms delay. Map passes the account on when a download is needed and null otherwise.
        Observable.just(account).map(new Func1<WatchAccount, WatchAccount>() {
            @Override
            public WatchAccount call(WatchAccount watchAccount) {
                if (watchAccount == null) {
                    return null;
                }

                // 本地缓存的Key
                String headKey = SharedTool.getInstance(context).getHeadKey(watchAccount.getWatchId());
                LogUtil.i("本地缓存的key=" + headKey + "，account.getIcon()=" + watchAccount.getIcon());

                if (watchAccount.getIcon() != null && !headKey.equals(watchAccount.getIcon())) {
                    LogUtil.i("头像已修改：" + watchAccount.getWatchId());
                    return watchAccount;
                } else if (watchAccount.getIcon() == null || !isHeadImageMissing(watchAccount.getWatchId())) {
                    LogUtil.i("头像没有被修改：" + watchAccount.getWatchId());
                } else {
                    return watchAccount;
                }
                return null;
            }
        }).subscribeOn(Schedulers.io()).delaySubscription(10000L, TimeUnit.MILLISECONDS).subscribe(new Action1<WatchAccount>() {
            // There is no observeOn, so this runs on the background thread that ran the map, and
            // the token request starts off the main thread.
            @Override
            public void call(WatchAccount account) {
                // 待检验的宝贝头像需要做下载头像操作
                if (account != null) {
                    downloadHeadImage(account);
                }
            }
        });
    }

    /**
     * 检查本地是否缺少本宝贝头像
     *
     * @param watchId 手表id
     */
    private boolean isHeadImageMissing(String watchId) {
        // Only checks whether the file exists at the per-watch head path; the file's content is
        // not compared.
        String headPath = PhoneFolderManager.getHeadImagePath(watchId);
        boolean isHeadExists = FileUtils.isFileExists(headPath);
        LogUtil.d("headIamge is Exists : ", "HeadImage:" + isHeadExists);
        return !isHeadExists;
    }

    /**
     * 下载头像图片
     *
     * @param mWatchAccount 宝贝信息
     */
    private void downloadHeadImage(final WatchAccount mWatchAccount) {
        // With no bind number no download key can be built, so the download is skipped with a
        // warning.
        if (mWatchAccount.getBindNumber() == null) {
            LogUtil.w("downloadHeadImage: bindNumber is null");
            return;
        }
        // Download key is the bind number plus "_1"; for example, bind number "123" gives "123_1".
        String key = mWatchAccount.getBindNumber() + headKeySuffix;
        requestHeadDownloadToken(key, mWatchAccount.getWatchId());
    }

    /**
     * 请求下载宝贝头像的token
     *
     * @param key     头像文件的key
     * @param watchId 宝贝id
     */
    private void requestHeadDownloadToken(String key, final String watchId) {
        LogUtil.d("获取下载头像文件的token:" + key);
        // Asks for a token for a single key with quality 100 and format "jpg"; the two null
        // arguments are passed through as they are.
        List<String> keyList = new ArrayList<>();
        keyList.add(key);
        TokenManager.requestDownloadTokenWithQuality(context, 0, keyList,
                null, null, 100, "jpg", new TokenManager.OnDownLoadTokenListener() {
                    @Override
                    public void onSuccess(List<String> tokens) {
                        // Only the first token is used, since exactly one key was requested. An
                        // empty or null list is treated as a failure.
                        if (tokens != null && tokens.size() > 0) {
                            String tokenKey = tokens.get(0);
                            LogUtil.w("头像下载token：" + tokenKey);
                            downloadBabyHead(tokenKey, watchId, key);
                        } else {
                            LogUtil.w("头像token获取失败");
                            // cancelHeadDownload has an empty body, so a token failure ends the
                            // flow with only the log line.
                            cancelHeadDownload(watchId);
                        }
                    }

                    @Override
                    public void onFailure(String codeWapper) {
                        LogUtil.w("头像token获取失败");
                        cancelHeadDownload(watchId);
                    }
                });
    }


    /**
     * 下载单张宝贝头像.
     * <p>
     * 步骤：
     * <ol>
     * <li> 下载头像文件到临时文件</li>
     * <li> 下载成功后，覆盖最终的头像文件并删除临时文件</li>
     * <li> 保存头像的Key值到本地</li>
     * <li> 发送头像变化的事件</li>
     * </ol>
     * 同一个key正在下载时不重复下载。
     *
     * @param tokenKey 下载的token
     */
    private synchronized void downloadBabyHead(final String tokenKey, final String watchId,
                                               final String key) {
        // Synchronized together with the shared list: if this key is already downloading the call
        // returns, so two checks fired close together start only one download.
        if (downloadingKeys.contains(key)) {
            return;
        }
        downloadingKeys.add(key);
        // 用于写入下载下来的头像文件名
        String headImageDir = PhoneFolderManager.getHeadImageDir();
        // The download goes to a per-watch temp name inside the head directory, so a partial file
        // never replaces the shown head image.
        String tempKey = PhoneFolderManager.getImageTempPath(watchId);

        ICloudApi.downLoadForFile(context, tokenKey, headImageDir, tempKey, new OnDownLoadListener() {
            @Override
            public void onProgress(long current, long total) {
                // Completion is detected when current equals total. Only then is the temp file
                // applied and the key released, so the key stays blocked for the whole transfer.
                if (current == total) {
                    LogUtil.i("头像下载完成:" + tokenKey);
                    applyDownloadedHead(watchId);
                    downloadingKeys.remove(key);
                }
            }

            // On error the key is released so a later check can retry. The final head file is left
            // as it was because only the temp file was written.
            @Override
            public void onError(int errorCode, String error) {
                LogUtil.w("头像下载出错了");
                cancelHeadDownload(watchId);
                downloadingKeys.remove(key);
            }

            @Override
            public void onFinish(byte[] data) {
            }
        });
    }

    /**
     * Applies a finished download: it copies the temp file over the final head, deletes the temp,
     * rebuilds the notify-dot version, records the key, clears caches and notifies listeners. It
     * returns early, touching nothing, if the watch is no longer known to the baby service.
     */
    private void applyDownloadedHead(String watchId) {
        WatchAccount watchAccount = BabyServiceImpl.getBabyService(context).getWatchSetInfo(watchId);
        if (watchAccount == null) {
            return;
        }
        String dir = PhoneFolderManager.getHeadImageDir();
        // Joins the directory and the temp name into the source path, matching where
        // downloadBabyHead told the cloud client to write.
        HeadFileUtils.copyFile(dir + PhoneFolderManager.getImageTempPath(watchId),
                PhoneFolderManager.getHeadImagePath(watchId));
        File headFileTemp = new File(dir, PhoneFolderManager.getImageTempPath(watchId));
        headFileTemp.delete();
        // Builds the head image with the red dot; the returned flag is only logged.
        boolean flag = HeadFileUtils.alterHeadImage(context, watchId, R.drawable.information_dot_red);
        LogUtil.i("账户切换了，头像改变了，头像下载成功 保存文件的 flag=" + flag);
        // The key saved is the icon of the account now stored in the baby service, not the value
        // that started the check, so the next comparison uses the stored value.
        SharedTool.getInstance(context).saveHeadKey(watchId, watchAccount.getIcon());
        // Fresco caches by path, and the path does not change, so without eviction the old image
        // could still show.
        FrescoUtil.evictFromCache(PhoneFolderManager.getHeadImagePath(watchId));
        // 更新头像缓存
        WatchHeadUtils.updateHeadPicInCache(watchId);
        EventObserver.activateEvent(watchId, EventType.DOWNLOAD_HEAD_SUCCESS);
        // Runs after the event so that the account status update follows the new head being in
        // place.
        BabyUpdateUtils.updateBabyInfoStatus(context);
    }

    /**
     * 复制一份刚才已经上传的宝贝头像并且粘贴为要上传的天才号头像的临时文件
     *
     * @param watchId 待上传头像的手表对应Id
     */
    private void copyHeadToTalentTemp(String watchId) {
        // Passes the baby head path as the first argument and the talent temp path as the second,
        // the same source-then-target order used when the temp head is copied to the final head.
        // The talent upload later reads the second path.
        String copyToPath = PhoneFolderManager.getHeadImagePath(watchId);//宝贝最终头像路径
        String copyFormPath = PhoneFolderManager.getTalentAccountHeadImageDir() + PhoneFolderManager.getImageTempPath(watchId);
        HeadFileUtils.copyFile(copyToPath, copyFormPath);
        LogUtil.d(TAG, "复制一份刚才已经上传的宝贝头像，路径为:" + copyToPath + " ," +
                "粘贴为要上传的天才号头像的临时文件，路径为" + copyFormPath);
    }

    /**
     * 从服务器加载天才号详情，成功后上传天才号头像
     *
     * @param watchId 上传头像的宝贝id
     */
    private void uploadTalentHead(final String watchId) {
        LogUtil.d(TAG, "upLoadTalentHead() --> 准备上传天才号头像");
        // Talent details come from the network and are handled on the main thread. Only a non-null
        // result goes on to the file upload; an HTTP error stops here with a log line.
        new TalentAccountModel()
                .loadDetailsByWatchIdFromNet(context, watchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<TalentAccountBean>() {

                    @Override
                    public void onNext(TalentAccountBean talentAccountBean) {
                        onTalentLoaded(talentAccountBean);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        LogUtil.e(TAG, "从服务器加载天才号详情失败 ," +
                                "不上传天才号头像了: codeWapper = " + codeWapper);
                    }

                    // Calls super.onNext itself, because the overridden onNext forwards here
                    // without calling the base handling.
                    public void onTalentLoaded(TalentAccountBean talentAccount) {
                        super.onNext(talentAccount);
                        if (talentAccount == null) {
                            LogUtil.w(TAG, "从服务器加载天才号详情成功，" +
                                    "但是数据为空，不上传天才号头像了");
                            return;
                        }
                        uploadTalentHeadFile(talentAccount, watchId);
                    }
                });
    }

    /**
     * 上传天才号头像，以及数据到服务器
     *
     * @param talentAccount 待上传头像图片的天才号
     * @param watchId       头像来源宝贝id
     */
    private void uploadTalentHeadFile(final TalentAccountBean talentAccount, final String watchId) {
        // The talent upload key is the genius id plus "_icon"; for example, id "42" gives
        // "42_icon".
        final String geniusId = talentAccount.getId();
        String key = geniusId + iconKeySuffix;//获得上传天才号头像文件名
        final String picPath = PhoneFolderManager.getTalentAccountHeadImageDir() + PhoneFolderManager.getImageTempPath(watchId);
        //图片路径
        LogUtil.d(TAG, "上传一份天才号的头像，路径为：" + picPath + "\n上传的key值为：" + key);
        // Uploads the talent temp file with type 1 in cover mode. Every outcome ends with the temp
        // file deleted: after the icon update succeeds or fails, or when the upload fails.
        ICloudApi.upLoadFileByCover(context, 1, key, picPath,
                new OnUpLoadListener() {
                    @Override
                    public void onProgress(String key, double percent) {
                    }

                    @Override
                    public void onSuccess(String key) {
                        //上传成功后，获取宝贝头像的icon
                        WatchAccount watchAccount = WatchServiceImpl
                                .getInstance(context)
                                .getByWatchId(watchId);
                        // Uses the baby account's icon as the talent icon value, so the talent and
                        // baby heads share one icon key.
                        String icon = watchAccount.getIcon();
                        LogUtil.d(TAG, "天才号的头像上传成功，" +
                                "现在准备更新服务器上的天才号icon字段为：" + icon);
                        final TalentAccountUpdateGeniusIconRequestBean requestBean = new
                                TalentAccountUpdateGeniusIconRequestBean(geniusId, icon);
                        new TalentAccountModel()
                                .updateTalentAccountGeniusIcon(context, requestBean)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new HttpSubscriber<Object>() {
                                    @Override
                                    public void onNext(Object o) {
                                        // Order matters: the key is saved under the genius id, the
                                        // temp file is copied to the final talent path, then the
                                        // temp is deleted, Fresco is evicted and the database is
                                        // updated. The delete must come after the copy.
                                        super.onNext(o);
                                        LogUtil.d(TAG,
                                                "updateTalentAccountGeniusIcon ," +
                                                        " onNext() --> 更新服务器上的天才号的icon字段成功！");
                                        // 把天才号头像的key保存到本地
                                        SharedTool.getInstance(context).
                                                saveHeadKey(geniusId, icon);
                                        final String talentPicPath = PhoneFolderManager.getTalentHeadImagePath(geniusId);
                                        HeadFileUtils.copyFile(picPath, talentPicPath);
                                        //删除本地的天才号头像的临时文件
                                        deleteTempImage(picPath);
                                        //从 Fresco 中清除缓存
                                        FrescoUtil.evictFromCache(talentPicPath);
                                        //更新数据库的天才号信息 中 icon的数据
                                        updateDbTalentIcon(geniusId, icon);
                                    }

                                    @Override
                                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                                        // The server icon was not updated, so the key is not saved
                                        // and the next syncTalentHeadUpload will still see a
                                        // mismatch.
                                        super.onHttpError(e, codeWapper);
                                        LogUtil.e(TAG,
                                                "updateTalentAccountGeniusIcon ," +
                                                        " onHttpError() --> " +
                                                        "更新服务器上的天才号的icon字段失败！" +
                                                        "codeWapper = " + codeWapper +
                                                        " e = " + Log.getStackTraceString(e));
                                        //删除本地的天才号头像的临时文件
                                        deleteTempImage(picPath);
                                    }
                                });
                    }

                    @Override
                    public void onFailure(String key, int statusCode, String error) {
                        // The upload failed, so the icon update request is never sent; only the
                        // temp file is cleaned up.
                        LogUtil.e(TAG, "天才号的头像上传失败 key = " + key +
                                " ,statusCode = " + statusCode +
                                " ,error = " + error);
                        //删除本地的天才号头像的临时文件
                        deleteTempImage(picPath);
                    }
                });
    }

    /**
     * 更新数据库的天才号信息 中 icon
     *
     * @param geniusId 天才号id
     * @param icon     icon的数据
     */
    private void updateDbTalentIcon(final String geniusId, final String icon) {

        // Read, modify, write: the stored talent record is loaded, its icon field is replaced and
        // it is written back. A null record or a load error only logs, leaving the database
        // unchanged.
        TalentAccountServiceImpl
                .getService(context)
                .loadTalentAccountBeanFromDBByGeniusId(geniusId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Action1<DBTalentAccount>() {
                            @Override
                            public void call(DBTalentAccount dbTalentAccount) {
                                updateDbIcon(dbTalentAccount);
                            }

                            public void updateDbIcon(DBTalentAccount dbTalentAccount) {
                                if (dbTalentAccount == null) {
                                    LogUtil.w(TAG,
                                            "updateDbTalentIcon() --> 从数据库加载 天才号详情 数据为空");
                                    return;
                                }
                                LogUtil.d(TAG,
                                        "updateDbTalentIcon() --> " +
                                                "从数据库加载 天才号详情 数据为 :" + dbTalentAccount);
                                // Only the icon field changes; every other field of the loaded
                                // record is written back as it was read.
                                dbTalentAccount.setIcon(icon);
                                LogUtil.d(TAG,
                                        "updateDbTalentIcon() --> 修改icon之后的 天才号详情 数据为 :" + dbTalentAccount);
                                TalentAccountServiceImpl
                                        .getService(context)
                                        .updateDBTalent(dbTalentAccount);
                                LogUtil.d(TAG,
                                        "updateDbTalentIcon() --> 更新数据库的天才号的icon字段！");
                            }
                        }
                        , new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Load errors are only logged, so this method needs no error
                                // handling from its callers.
                                LogUtil.e(TAG,
                                        "updateDbTalentIcon() --> 从数据库加载 天才号详情 失败:"
                                                + Log.getStackTraceString(throwable));
                            }
                        });
    }

    /**
     * 删除本地的天才号头像的缓存图片
     *
     * @param picPath 要删除的图片路径
     */
    private void deleteTempImage(String picPath) {
        // Returns false when the file is absent, for example if it was already deleted; the result
        // is only logged.
        boolean result = new File(picPath).delete();
        LogUtil.d(TAG, "deleteTalentTempImage() " +
                "删除 : " + picPath + "文件，  结果为：" + (result ? "成功" : "失败"));
    }


    /**
     * 在后台线程中判断是否需要上传天才号头像
     * 若需要上传，则复制一份宝贝头像并且粘贴为要上传的天才号头像的临时文件，再上传天才号头像
     *
     * @param watchId  宝贝id
     * @param geniusId 天才号id
     */
    public void syncTalentHeadUpload(String watchId, final String geniusId) {
        LogUploadManager.checkHeadCount(context);
        LogUtil.d(TAG, "isNeedUploadTalentHeadImageSync() watchId=" + watchId + "，geniusId=" + geniusId);

        // Observable.just evaluates its argument right away, so the account lookup runs on the
        // calling thread. Only the comparison in map runs on the io thread.
        Observable.just(WatchServiceImpl.getInstance(context).getByWatchId(watchId))
                .map(new Func1<WatchAccount, WatchAccount>() {
                    //检验是否需要上传天才号头像
                    @Override
                    public WatchAccount call(WatchAccount watchAccount) {
                        if (watchAccount == null) {
                            LogUtil.i(TAG, "watchAccount == null 不检查是否需要上传天才号头像了");
                            return null;
                        }
                        //本地缓存的天才号头像key
                        String headKey = SharedTool.getInstance(context).getHeadKey(geniusId);
                        String watchAccountIcon = watchAccount.getIcon();
                        LogUtil.d(TAG, "本地缓存的talentKey的值为=" + headKey
                                + "，watchAccountIcon=" + watchAccountIcon);
                        // A mismatch means the baby head changed since the talent head was last
                        // synced; for example, cached "a" against baby icon "b" needs an upload. A
                        // null icon never uploads.
                        if (watchAccountIcon != null && !watchAccountIcon.equals(headKey)) {
                            LogUtil.i(TAG, "WatchAccount中的icon和天才号保存的icon不一样，" +
                                    "头像已修改，需要重新上传一次天才号头像");
                            return watchAccount;
                        } else {
                            LogUtil.d(TAG, "头像没有被修改，不需要重新上传一次天才号头像");
                        }
                        return null;
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<WatchAccount>() {
                    // The talent temp file has to be copied from the baby head before
                    // uploadTalentHead, because the later file upload reads that temp path.
                    @Override
                    public void call(WatchAccount watchAccount) {
                        // 需要重新上传天才号头像
                        if (watchAccount != null) {
                            String watchId = watchAccount.getWatchId();
                            copyHeadToTalentTemp(watchId);
                            uploadTalentHead(watchId);
                        }
                    }
                });

    }

    /**
     * 判断是否需要下载天才号头像，需要时下载
     *
     * @param icon     上传到服务器的icon字段
     * @param geniusId 天才号id
     */
    public void syncTalentHeadDownload(final String icon, final String geniusId) {
        LogUploadManager.checkHeadCount(context);
        LogUtil.d(TAG, "isNeedDownloadTalentHeadImageSync() " +
                "icon=" + icon + "，geniusId=" + geniusId);

        // The decision runs on an io thread after a 10000 ms delay. It needs a download when the
        // icon is set and either differs from the cached key for the genius id or the local talent
        // file is missing.
        Observable.just(icon)
                .map(new Func1<String, Boolean>() {
                    //检验是否需要下载天才号头像的最终逻辑
                    @Override
                    public Boolean call(String icon) {
                        //本地缓存的天才号头像key
                        String headKey = SharedTool.getInstance(context).
                                getHeadKey(geniusId);
                        LogUtil.d(TAG,
                                "isNeedDownloadTalentHeadImageSync() " +
                                        "本地缓存的talentKey的值为="
                                        + headKey + "，要展示的icon为：" + icon);
                        // For example, cached "a" and icon "b" return true at once. Cached "b" and
                        // icon "b" reach the file existence check below.
                        if (icon != null && !icon.equals(headKey)) {
                            LogUtil.i(TAG,
                                    "isNeedDownloadTalentHeadImageSync() " +
                                            "本地保存的icon和天才号保存的icon不一样，" +
                                            "头像已修改，需求要下载天才号头像");
                            return true;
                        }
                        // Covers a matching key whose file was deleted; a null icon is never
                        // downloaded even when the file is missing.
                        if (icon != null && isTalentHeadMissing(geniusId)) {
                            return true;
                        }
                        LogUtil.i(TAG,
                                "isNeedDownloadTalentHeadImageSync() " +
                                        "不需要下载天才号头像");
                        return false;
                    }
                })
                .subscribeOn(Schedulers.io())
                .delaySubscription(10000L, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isNeedDownload) {
                        // The key is rebuilt with the same "_icon" suffix used for the upload, so
                        // both sides refer to one cloud object.
                        if (isNeedDownload) {
                            String key = geniusId + iconKeySuffix;
                            downloadTalentHead(key, geniusId, icon);
                        }
                    }
                });
    }

    /**
     * 检查本地是否缺少天才号的头像
     *
     * @param geniusId 天才号id
     */
    private boolean isTalentHeadMissing(String geniusId) {
        // Checks the final talent head path, the file that downLoadTalentHead writes on
        // completion.
        String headPath = PhoneFolderManager.getTalentHeadImagePath(geniusId);
        boolean isHeadExists = FileUtils.isFileExists(headPath);
        LogUtil.d(TAG, "天才号头像路径:" + headPath + ",是否存在: " + isHeadExists);
        return !isHeadExists;
    }


    /**
     * 下载天才号头像
     *
     * @param key      图片的key，为{geniusId}_icon
     * @param geniusId 天才号id
     * @param icon     服务器保存的icon字段值
     */
    private void downloadTalentHead(String key, final String geniusId, final String icon) {
        LogUtil.d(TAG,
                "downTalentHeadFile()--> " +
                        "获取下载天才号头像文件的key:" + key);
        List<String> keyList = new ArrayList<>();
        keyList.add(key);
        // Same token request shape as the baby head: one key, quality 100, "jpg". A missing token
        // or a failure only logs, with no retry.
        TokenManager.requestDownloadTokenWithQuality(context, 0, keyList,
                null, null, 100, "jpg", new TokenManager.OnDownLoadTokenListener() {
                    @Override
                    public void onSuccess(List<String> tokens) {
                        if (tokens != null && tokens.size() > 0) {
                            String tokenKey = tokens.get(0);
                            LogUtil.d(TAG,
                                    "downTalentHeadFile()--> " +
                                            "获取到的天才号头像下载token为：" + tokenKey);
                            downLoadTalentHead(tokenKey, geniusId, key, icon);
                        } else {
                            LogUtil.w(TAG,
                                    "downTalentHeadFile()--> " +
                                            "获取到的天才号头像下载token失败");
                        }
                    }

                    @Override
                    public void onFailure(String codeWapper) {
                        LogUtil.w(TAG,
                                "downTalentHeadFile()--> " +
                                        "获取到的天才号头像下载token失败 :" + codeWapper);
                    }
                });
    }

    /**
     * 下载单张天才号头像.
     *
     * @param tokenKey 下载的token
     * @param geniusId 天才号id
     * @param key      图片的key，为{geniusId}_icon
     * @param icon     服务器保存的icon字段值
     */
    private synchronized void downLoadTalentHead(final String tokenKey, final String geniusId,
                                                 final String key, final String icon) {
        // Uses the same shared list as the baby download, so a talent key already in flight is
        // skipped.
        if (downloadingKeys.contains(key)) {
            return;
        }
        downloadingKeys.add(key);
        // 用于写入下载下来的头像文件名
        String talentHeadDir = PhoneFolderManager.getTalentAccountHeadImageDir();
        String tempKey = PhoneFolderManager.getImageTempPath(geniusId);
        // The full temp path is kept for the copy and the later delete; the directory and file
        // name are still passed separately to the download call.
        final String talentHeadTempPath = talentHeadDir + tempKey;

        ICloudApi.downLoadForFile(context, tokenKey, talentHeadDir, tempKey, new OnDownLoadListener() {
            @Override
            public void onProgress(long current, long total) {
                // Treats current == total as done, then copies the temp file to the final path,
                // deletes the temp and saves the icon key. The key is saved only after the file is
                // in place, so a failed copy is not recorded as synced.
                if (current == total) {
                    LogUtil.d(TAG,
                            "downLoadTalentHead()--> " +
                                    "天才号头像下载完成:" + tokenKey);
                    final String geniusHeadPath = PhoneFolderManager.getTalentHeadImagePath(geniusId);
                    HeadFileUtils.copyFile(talentHeadTempPath, geniusHeadPath);
                    LogUtil.d(TAG,
                            "downLoadTalentHead()--> " +
                                    "天才号头像下载完成,现在将临时文件" + talentHeadTempPath + " 复制成最终的天才号头像:" + geniusHeadPath);
                    //手动删除
                    deleteTempImage(talentHeadTempPath);
                    //保存icon字段
                    SharedTool.getInstance(context).saveHeadKey(geniusId, icon);
                    //更新通知
                    FrescoUtil.evictFromCache(geniusHeadPath);
                    // Tells listeners to redraw the talent head; this runs after the Fresco
                    // eviction so they load the new file.
                    EventBus.getDefault().post(new TalentAccountEventBusData(3));
                    // Released last, after the key is saved and listeners are notified, so a
                    // repeat download cannot start halfway through.
                    downloadingKeys.remove(key);
                }
            }

            @Override
            public void onError(int errorCode, String error) {
                // Only releases the key for a later retry; the saved key is not changed, so the
                // next sync still sees a mismatch or missing file.
                LogUtil.w(TAG,
                        "downLoadTalentHead()--> " +
                                "天才号头像下载出错了 errorCode = " + errorCode + " , error =" + error);
                downloadingKeys.remove(key);
            }

            @Override
            public void onFinish(byte[] data) {
            }
        });
    }

    /**
     * 头像下载失败时调用，不做处理.
     *
     * @param watchId 手表对应Id
     */
    private void cancelHeadDownload(String watchId) {
    }

}
