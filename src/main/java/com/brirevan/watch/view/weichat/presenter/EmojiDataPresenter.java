/*
 * Chooses which emoji package a chat screen shows and hands it to the IEmojiDataView. loadEmoji is
 * the entry point: single chats, and dialogs with at most one watch, go through loadServerEmoji,
 * while other dialogs get the bundled package from loadInternallyEmoji. loadServerEmoji resolves
 * the package uuid for the current watch and then does one of three things: reuses a local zip
 * through loadExistingEmojiFile, fetches it through downloadEmojiPackage, or falls back to the
 * bundled set. Downloaded or unextracted zips go through unzipEmojiPackage, which reads the
 * extracted package and, after a download, removes the older package folder and rewrites the
 * stored records. Each stage does its work on Schedulers.io, delivers on the Android main thread
 * and is composed with the RxLifeManager binding for ChatActivity's "on_destroy" event.
 */
package com.brirevan.watch.view.weichat.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.api.ICloudApi;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.util.RxLifeManager;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.icloud.callback.OnDownLoadListener;
import com.brirevan.data.common.util.FileUtils;
import com.brirevan.data.common.util.ZipUtils;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.dao.dialog.ChatEmojiPackageInfo;
import com.brirevan.watch.dao.dialog.Dialog;
import com.brirevan.watch.service.weichat.impl.DialogServiceImpl;
import com.brirevan.watch.view.weichat.activity.ChatActivity;
import com.brirevan.watch.view.weichat.bean.NetEmojiPackage;
import com.brirevan.watch.view.weichat.business.EmojiUtil;
import com.brirevan.watch.view.weichat.business.FolderUtil;
import com.brirevan.watch.view.weichat.iview.IEmojiDataView;
import com.brirevan.watch.view.weichat.manager.ChattingCacheManager;

import java.io.File;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * <p> 表情数据presenter </p>
 *
 */
public class EmojiDataPresenter extends BasePresenter<IEmojiDataView>{
    public static final String TAG = "EmojiDataPresenter";

    /**
     * Holds the URLs that have a download in flight; only the presence of a key matters.
     * downloadEmojiPackage adds a URL before calling downLoadForFile. The listener removes it once
     * progress reaches the full length, or on error, so a second request for the same URL is
     * dropped until then.
     */
    private ConcurrentHashMap<String, Boolean> downloadingUrls = new ConcurrentHashMap<>(2);

    public EmojiDataPresenter(IEmojiDataView view) {
        super(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 加载表情：单聊或只有一个手表的对话加载服务器下载的表情，否则加载平台表情
     *
     * @param isSingleChat true 为单聊
     * @param dialogId     非单聊时传入该参数，用来查询对应的dialog
     * @param isFirstLoad  判断是否首次加载，首次加载则需要立即加载已经存在的表情文件
     */
    public void loadEmoji(final boolean isSingleChat , final Long dialogId , final boolean isFirstLoad){
        // view comes from BasePresenter; when it is null nothing is loaded and no chain is
        // started.
        if(view == null){
            return;
        }
        if(isSingleChat){
            LogUtil.d(TAG,"is single chat,load emoji");
            loadServerEmoji(isFirstLoad  , false);
        }else{
            // A group dialog needs its id to look up the watch count, so a null id ends the call
            // without showing any emoji.
            if(dialogId == null ){
                LogUtil.w(TAG,"dialogId==null");
                return;
            }
            // The dialog lookup runs on an io thread and handleDialog runs on the main thread.
            // findDialog may emit null, and handleDialog deals with that case.
            Observable.create(new Observable.OnSubscribe<Dialog>() {
                @Override
                public void call(Subscriber<? super Dialog> subscriber) {
                    subscriber.onNext(DialogServiceImpl.getInstance(mApplicationContext)
                            .findDialog(dialogId));
                    subscriber.onCompleted();
                }
            })
                    .compose(RxLifeManager.getInstance().<Dialog>bindLifeEvent(ChatActivity.TAG,"on_destroy"))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Dialog>() {
                        @Override
                        public void onNext(Dialog dialog) {
                            handleDialog(dialog);
                        }

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtil.e(TAG,e);
                        }

                        public void handleDialog(Dialog dialog){
                            LogUtil.d(TAG,"dialog = " + dialog);
                            // The view is checked again because it can be cleared while the lookup
                            // runs on the background thread.
                            if(view == null){
                                return;
                            }
                            if(dialog == null){
                                LogUtil.w(TAG,"watch count is 0");
                                return;
                            }
                            // A watch count of 0 or 1 takes the server-package path with
                            // forceUpdate false. A count of 2 or more shows the bundled package
                            // with forceUpdate true.
                            if(dialog.getWatchCount() <= 1){
                                loadServerEmoji(isFirstLoad  , false);
                            }else{
                                loadInternallyEmoji(mApplicationContext , true);
                            }
                        }

                    });
        }
    }

    /**
     * 读取默认的表情资源（I8除外）
     *
     */
    private void loadInternallyEmoji(final Context context , final boolean forceUpdate){
        // getCurrentWatchAccount may be null here, as in loadServerEmoji; a null account is
        // treated as a non-I8 model.
        WatchAccount currentWatch = ChattingCacheManager.getInstance().getCurrentWatchAccount(mApplicationContext);
        // A null account gives a null innerModel, and "I8".equalsIgnoreCase(null) is false, so the
        // bundled package still loads.
        String innerModel = currentWatch == null ? null : currentWatch.getInnerModel();
        // The comparison ignores case, so "i8" also returns here, and the view is left without an
        // update.
        if("I8".equalsIgnoreCase(innerModel)){
            LogUtil.w(TAG,"I8 is not support basic 8 emoji zip");
            return;
        }
        Observable.create(new Observable.OnSubscribe<NetEmojiPackage>() {
            @Override
            public void call(Subscriber<? super NetEmojiPackage> subscriber) {
                LogUtil.d(TAG,"loadInternallyEmoji: load default emoji data.  start");
                // The bundled package is emitted before its name is recorded below. The record
                // only affects later reads, not this delivery.
                NetEmojiPackage nep = EmojiUtil.loadInternallyEmojiPackage(context);
                subscriber.onNext(nep);
                // 标记资源已加载
                if("base".equals(nep.getName())){
                    EmojiUtil.saveNewEmojiPackageName(context,"emoji_base_traditional");
                }
                if("baseN".equals(nep.getName())){
                    EmojiUtil.saveNewEmojiPackageName(context,"emoji_base_inland_china");
                }
                LogUtil.d(TAG,"loadInternallyEmoji: load default emoji data. end");
                subscriber.onCompleted();
            }
        })
                .compose(RxLifeManager.getInstance().<NetEmojiPackage>bindLifeEvent(ChatActivity.TAG,"on_destroy"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<NetEmojiPackage>() {
                    @Override
                    public void onNext(NetEmojiPackage netEmojiPackage) {
                        handleNetEmojiPackage(netEmojiPackage);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG,e);
                    }

                    public void handleNetEmojiPackage(NetEmojiPackage netEmojiPackage){
                        if(view == null ){
                            return;
                        }
                        if(netEmojiPackage == null ){
                            LogUtil.w(TAG,"netEmojiPackage==null");
                            return;
                        }
                        LogUtil.d(TAG, String.format(Locale.getDefault(),
                                "loadInternallyEmoji package name:%s" , netEmojiPackage.getName()));
                        // The second argument is true here, while updateServerEmoji passes false.
                        // forceUpdate is passed through from the caller: true from a group dialog,
                        // and the caller's flag on the fallbacks in loadServerEmoji.
                        view.updateEmoji(netEmojiPackage , true , forceUpdate);
                    }

                });
    }


    /**
     * 加载服务器下载的表情
     *
     * @param isFirstLoad 判断是否首次加载，首次加载则需要立即加载已经存在的表情文件
     */
    private void loadServerEmoji(final boolean isFirstLoad , final boolean forceUpdate){
        if(view == null ){
            return;
        }
        // Models that FunSupportUtil does not support skip all server-package handling and get the
        // bundled package, with the caller's forceUpdate.
        if(!FunSupportUtil.isSupportNewEmoji( ChattingCacheManager.getInstance().getCurrentWatchAccount(mApplicationContext))){
            LogUtil.w(TAG,"unsupport model,don't load new emoji data.");
            loadInternallyEmoji(mApplicationContext , forceUpdate);
            return;
        }

        // The whole decision runs on an io thread and emits no items. It calls onCompleted, and
        // the view is reached only through the helper chains it starts.
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                WatchAccount watchAccount = ChattingCacheManager.getInstance().getCurrentWatchAccount(mApplicationContext);
                if (watchAccount == null) {
                    LogUtil.e(TAG, "currentWatch == null.");
                    subscriber.onCompleted();
                    return;
                }
                String innerModel = watchAccount.getInnerModel();
                // The uuid last stored for this watch model; empty means no server package was
                // recorded for it.
                String oldExpressionUuid = EmojiUtil.getExpressionUuidByWatchModel(innerModel);
                // The family dialog id is used below to read the uuid and download URL currently
                // assigned to that dialog.
                Long familyDialogId = ChattingCacheManager.getInstance().getWatchDialogId(mApplicationContext);

                // A first load only uses what is already stored for the model, so something can be
                // shown at once; the dialog's current uuid is consulted only on later loads.
                if (isFirstLoad) {
                    // 如果首次加载表情，并且之前保存的表情文件uuid 为空，则表示直接使用基础表情  默认加载基础表情
                    if (TextUtils.isEmpty(oldExpressionUuid)) {
                        LogUtil.w(TAG, "loadServerEmojiData--isFirstLoad,need download emoji.first load is end");
                        loadInternallyEmoji(mApplicationContext , forceUpdate);
                        subscriber.onCompleted();
                        return;
                    }
                    // queryPackageInfo returns the stored record for a uuid, or null when none
                    // exists; null sends this path to the bundled package.
                    ChatEmojiPackageInfo localEmojiInfo = EmojiUtil.queryPackageInfo(oldExpressionUuid);
                    LogUtil.i(TAG, String.format(Locale.getDefault(),
                            "loadServerEmojiData--isFirstLoad,oldExpressionUuid:%s  start load local exist server emoji data.%s", oldExpressionUuid, localEmojiInfo));
                    if (localEmojiInfo == null) {
                        LogUtil.w(TAG, "loadServerEmojiData--isFirstLoad,localEmojiInfo == null,first load is end");
                        loadInternallyEmoji(mApplicationContext , forceUpdate);
                        subscriber.onCompleted();
                        return;
                    }
                    // 此处新表情id与旧表情id相同
                    String serverDownloadDir = EmojiUtil.getServerEmojiPackageDir(localEmojiInfo.getExpressionUuid());
                    // The same uuid is passed as both new and old. If this ends in a download and
                    // unzip, the inequality check in unzipEmojiPackage then keeps that folder
                    // instead of deleting it.
                    loadExistingEmojiFile(localEmojiInfo.getExpressionUuid(),localEmojiInfo.getExpressionUuid(), serverDownloadDir,
                            innerModel ,  familyDialogId , forceUpdate);
                } else {
                    // 非首次加载的逻辑
                    String newLoadExpressionUuid = EmojiUtil.getDialogExpressionUuid(mApplicationContext, familyDialogId);
                    String newServerDownloadDir = EmojiUtil.getServerEmojiPackageDir(newLoadExpressionUuid);
                    LogUtil.d(TAG, String.format(Locale.getDefault(),
                            " newExpressionUuid:%s   oldExpressionUuid:%s    newServerDownloadDir:%s   innerModel:%s   familyDialogId:%s ",
                            newLoadExpressionUuid, oldExpressionUuid, newServerDownloadDir, innerModel, familyDialogId));
                    ChatEmojiPackageInfo newServerLocalEmojiInfo = EmojiUtil.queryPackageInfo(newLoadExpressionUuid);
                    // A stored record for the new uuid means the package was fetched before, so
                    // the existing files are reused. Otherwise the old uuid goes to the download
                    // so the previous folder can be removed after unzipping.
                    if (newServerLocalEmojiInfo != null) {
                        // 此处新表情id与旧表情id相同
                        LogUtil.i(TAG, String.format(Locale.getDefault(),
                                "loadServerEmojiData--second load server emoji,local is exist this server emoji,%s", newServerLocalEmojiInfo));
                        loadExistingEmojiFile(newServerLocalEmojiInfo.getExpressionUuid(),newServerLocalEmojiInfo.getExpressionUuid(), newServerDownloadDir, innerModel, familyDialogId , forceUpdate);
                    } else {
                        LogUtil.i(TAG, "loadServerEmojiData--newly server emoji data,need download.");
                        // If the dialog has no uuid, downloadEmojiPackage returns at its first
                        // check and the view keeps what it shows.
                        downloadEmojiPackage(newLoadExpressionUuid, oldExpressionUuid, newServerDownloadDir, innerModel, familyDialogId);
                    }
                }
                subscriber.onCompleted();
            }
        })
                .compose(RxLifeManager.getInstance().bindLifeEvent(ChatActivity.TAG,"on_destroy"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();

    }

    /**
     * 加载已经存在的表情文件至本地
     * @param expressionUuid 当前使用表情UUID
     * @param serverDownloadDir 服务器下载路径
     * @param innerModel 手表内部型号
     * @param familyDialogId 亲情对话ID 会话ID
     */
    private void loadExistingEmojiFile(final String expressionUuid , final String oldExpressionUuid,
                                       final String serverDownloadDir, final String innerModel,
                                       final Long familyDialogId ,final boolean forceUpdate) {
        // The path is built by plain concatenation, so serverDownloadDir must end with a
        // separator. For example, dir "/d/abc/" and uuid "abc" give "/d/abc/abc.zip".
        final String fileName = expressionUuid + ".zip";
        boolean isExist = FileUtils.isFileExists(serverDownloadDir + fileName);
        // With no zip on disk the bundled package is shown first. The download then replaces it
        // through unzipEmojiPackage and updateServerEmoji if it succeeds.
        if (!isExist) {
            LogUtil.e(TAG, String.format(Locale.getDefault() , " server emoji zip is not exist. path:%s%s" , serverDownloadDir , fileName));
            //下载之前加载平台表情
            loadInternallyEmoji(mApplicationContext , forceUpdate);
            downloadEmojiPackage(expressionUuid,oldExpressionUuid, serverDownloadDir,innerModel,familyDialogId);
            return;
        }
        // A zip that is present but not extracted is unzipped with isUpdate false. That skips
        // old-folder deletion and the record rewrite, which is why an empty download URL is
        // enough.
        boolean isEmojiUnzipped = EmojiUtil.isEmojiPackageReady(expressionUuid);
        if (!isEmojiUnzipped) {
            LogUtil.d(TAG, "emoji file is need unzip ");
            unzipEmojiPackage(serverDownloadDir,fileName,false, innerModel, expressionUuid, oldExpressionUuid, "");
        } else {
            Observable.create(new Observable.OnSubscribe<NetEmojiPackage>() {
                @Override
                public void call(Subscriber<? super NetEmojiPackage> subscriber) {
                    // The load prefix is derived from the download dir; an empty prefix, or one
                    // that does not exist on disk, is treated as an incomplete extraction.
                    String emojiLoadPathPrefix = EmojiUtil.getEmojiLoadPathPrefix(serverDownloadDir);
                    LogUtil.d(TAG, "start load exist server emoji file data.emojiLoadPathPrefix:" + emojiLoadPathPrefix);
                    // 检查表情文件是否完整
                    if (!TextUtils.isEmpty(emojiLoadPathPrefix) && FileUtils.isFileExists(emojiLoadPathPrefix)) {
                        // The package record is saved with the confirmed prefix before the package
                        // is read and emitted.
                        EmojiUtil.saveEmojiPackageInfo(expressionUuid, serverDownloadDir, innerModel, emojiLoadPathPrefix);
                        subscriber.onNext(EmojiUtil.readEmojiPackage(emojiLoadPathPrefix));
                        subscriber.onCompleted();
                        return;
                    }
                    LogUtil.w(TAG, "local emoji file is not whole,");
                    // Re-extracting the zip rebuilds the package; that unzip chain delivers to the
                    // view itself, so this chain emits nothing.
                    unzipEmojiPackage(serverDownloadDir, fileName, false, innerModel, expressionUuid, oldExpressionUuid, "");
                    subscriber.onCompleted();
                }
            })
                    .compose(RxLifeManager.getInstance().<NetEmojiPackage>bindLifeEvent(ChatActivity.TAG,"on_destroy"))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<NetEmojiPackage>() {
                        @Override
                        public void onNext(NetEmojiPackage netEmojiPackage) {
                            handleNetEmojiPackage(netEmojiPackage);
                        }

                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtil.e(TAG, e);
                        }

                        public void handleNetEmojiPackage(NetEmojiPackage netEmojiPackage) {
                            // updateServerEmoji ignores null, so a failed read leaves the view
                            // unchanged.
                            updateServerEmoji(netEmojiPackage);
                        }

                    });
        }

    }

    /**
     * 下载表情包
     *
     * @param newExpressionUuid 新的表情id
     * @param oldExpressionUuid 旧的表情id
     * @param serverDownloadDir 服务器下载目录
     * @param innerModel        手表型号
     */
    private void downloadEmojiPackage(final String newExpressionUuid , final String oldExpressionUuid,
                                      final String serverDownloadDir,final String innerModel,
                                      final Long familyDialogId ) {
        // Without a uuid there is no file name to save under, so nothing is downloaded.
        if (TextUtils.isEmpty(newExpressionUuid)) {
            LogUtil.e(TAG, "newLoadExpressionUuid is null. ");
            return;
        }
        // The save directory is created before the download so that downLoadForFile has a place to
        // write fileName.
        if (!FileUtils.isFileExists(serverDownloadDir)) {
            LogUtil.d(TAG, "create new download save dir." + serverDownloadDir);
            FileUtils.createOrExistsDir(serverDownloadDir);
        }
        // The URL is taken from the dialog first. If that is empty, the URL stored in the package
        // record is used, and if both are empty the method returns without downloading.
        String tmp = EmojiUtil.getDialogExpressionUrl(mApplicationContext , familyDialogId);
        if(TextUtils.isEmpty(tmp)){
            LogUtil.w(TAG," EmojiUtil.getDownloadEmojiUrl is null,get local download url from package info.");
            ChatEmojiPackageInfo chatEmojiPackageInfo = EmojiUtil.queryPackageInfo(newExpressionUuid);
            tmp = chatEmojiPackageInfo == null ? "" : chatEmojiPackageInfo.getEmojiDownloadUrl();
        }
        final String downloadUrl = tmp;
        if (TextUtils.isEmpty(downloadUrl)) {
            LogUtil.w(TAG, "localEmojiPackageInfo.getDownloadUrl(),emoji download url is null");
            return;
        }
        LogUtil.i(TAG, String.format(Locale.getDefault(), "download emoji url:%s" , downloadUrl));
        final String fileName = newExpressionUuid + ".zip";
        // A URL already in downloadingUrls is not requested again, so repeated loads during one
        // transfer start only one download.
        if(downloadingUrls.containsKey(downloadUrl)){
            LogUtil.w(TAG, MessageFormat.format("url:{0} is downloading,don't download again",downloadUrl));
            return;
        }
        // The URL is marked before the download starts so that a call arriving in the meantime
        // sees it as in progress.
        downloadingUrls.put(downloadUrl,true);
        ICloudApi.downLoadForFile(XtcApplication.getContext(), downloadUrl, serverDownloadDir, fileName, new OnDownLoadListener() {
            @Override
            public void onProgress(long current, long length) {
                // Completion is detected here when current equals length, not in onFinish, which
                // does nothing. The URL is released before unzipping, and isUpdate is true so the
                // old package can be replaced.
                if (current == length) {
                    LogUtil.i(TAG, "download emoji data success");
                    downloadingUrls.remove(downloadUrl);
                    unzipEmojiPackage(serverDownloadDir, fileName, true, innerModel, newExpressionUuid, oldExpressionUuid,downloadUrl);
                }
            }

            @Override
            public void onFinish(byte[] bytes) {
            }

            @Override
            public void onError(int code, String message) {
                // The URL is released so a later load can try again; the view is not told about
                // the failure.
                LogUtil.e(TAG, String.format(Locale.getDefault(),
                        "errorCode:%d  error:%s  url:%s", code, message, downloadUrl));
                // 下载失败后允许重新下载
                downloadingUrls.remove(downloadUrl);
            }
        });

    }

    /**
     * 解压表情包文件
     *
     *
     * @param serverDownloadDir 服务器下载目录
     * @param fileName          文件名称
     */
    private void unzipEmojiPackage(final String serverDownloadDir, final String fileName,
                                   final boolean isUpdate, final String innerModel, final String newExpressionUuid,
                                   final String oldExpressionUuid , final String downloadUrl) {

        Observable.create(new Observable.OnSubscribe<NetEmojiPackage>() {
            @Override
            public void call(Subscriber<? super NetEmojiPackage> subscriber) {
                try {
                    // The archive is extracted into the same directory it was saved in, so the
                    // load prefix is looked up under serverDownloadDir.
                    String unzippedTmp = serverDownloadDir;
                    String zipFilePath = unzippedTmp + fileName;
                    // A file that FolderUtil does not accept as a zip is passed to
                    // FileUtils.deleteDir, and the stream completes without emitting.
                    if(!FolderUtil.isZipFile(zipFilePath)){
                        LogUtil.e(TAG,"is not a zip archiveFile. delete success:" + FileUtils.deleteDir(zipFilePath));
                        subscriber.onCompleted();
                        return;
                    }
                    ZipUtils.unzipFile(zipFilePath, unzippedTmp);
                    String emojiLoadPathPrefix = EmojiUtil.getEmojiLoadPathPrefix(serverDownloadDir);
                    // 表情文件未完整解压，emojiLoadPathPrefix获取到的是一个不存在的位置，isFileExists(emojiLoadPathPrefix) == false
                    if(emojiLoadPathPrefix == null || !FileUtils.isFileExists(emojiLoadPathPrefix) ){
                        LogUtil.e(TAG,String.format(Locale.getDefault() , "local emoji file is not whole,emojiLoadPathPrefix:%s" , emojiLoadPathPrefix));
                        subscriber.onCompleted();
                        return;
                    }
                    LogUtil.i(TAG,String.format(Locale.getDefault() , "unzip file end,prepare notify view, find emojiLoadPathPrefix:%s" , emojiLoadPathPrefix));
                    NetEmojiPackage nep = EmojiUtil.readEmojiPackage(emojiLoadPathPrefix);
                    // The package is emitted before any cleanup, so the view is updated even if
                    // the deletion or record update below throws.
                    subscriber.onNext(nep);
                    if (isUpdate) {
                        //若为更新服务器表情 且表情文件有效时：删除旧的表情包
                        ChatEmojiPackageInfo oldPackageInfo = EmojiUtil.queryPackageInfo(oldExpressionUuid);
                        // The old folder is deleted only when a record exists for the old uuid and
                        // it differs from the new one. When both uuids are the same, as on the
                        // first-load path, the folder is kept.
                        if (oldPackageInfo != null && !newExpressionUuid.equals(oldExpressionUuid)) {
                            String oldExpressionPath = oldPackageInfo.getEmojiSavePath();
                            FileUtils.deleteDir(new File(oldExpressionPath));
                            LogUtil.d(TAG, "emojiLoadPathPrefix:" + oldExpressionPath);
                        }
                        //更新旧的表情包至数据库
                        String tmpUuid =  oldPackageInfo != null && !TextUtils.isEmpty(oldPackageInfo.getExpressionUuid()) ?
                                oldPackageInfo.getExpressionUuid() : "";
                        EmojiUtil.updateAllByOldExpressionUuid(tmpUuid, newExpressionUuid,
                                innerModel, serverDownloadDir, downloadUrl, emojiLoadPathPrefix,mApplicationContext);
                    }
                } catch (Exception e) {
                    // Any exception from checking, extracting, reading or cleanup is logged here,
                    // and the stream still completes normally instead of reaching onError.
                    LogUtil.e(TAG, e);
                }
                subscriber.onCompleted();
            }
        })
                .compose(RxLifeManager.getInstance().<NetEmojiPackage>bindLifeEvent(ChatActivity.TAG,"on_destroy"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<NetEmojiPackage>() {
                    @Override
                    public void onNext(NetEmojiPackage netEmojiPackage) {
                        handleNetEmojiPackage(netEmojiPackage);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG,e);
                    }

                    public void handleNetEmojiPackage(NetEmojiPackage netEmojiPackage){
                        updateServerEmoji(netEmojiPackage);
                    }

                });
    }

    /**
     * 更新表情
     *
     * @param netEmojiPackage 表情数据实体类
     */
    private void updateServerEmoji(NetEmojiPackage netEmojiPackage) {
        // A null package leaves both the stored package name and the view unchanged.
        if (netEmojiPackage == null) {
            LogUtil.w(TAG, "emojiPackage==null");
            return;
        }
        LogUtil.d(TAG, String.format(Locale.getDefault(),
                "server emoji package name:%s", netEmojiPackage.getName()));
        // The name is stored before the view is updated. It is stored even when the view has been
        // cleared, so later reads see the server package.
        EmojiUtil.saveNewEmojiPackageName(mApplicationContext, netEmojiPackage.getName());
        if (view != null) {
            view.updateEmoji(netEmojiPackage, false, false);
        }
    }
}
