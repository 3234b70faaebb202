/*
 * Keeps the local photo dial records in step with pushed status messages and cloud downloads. For
 * a batch of dials, downloadDialList requests one download token per source and downloads each zip
 * to its own file. Each finished zip is unzipped on an IO thread, and its files and paths are then
 * saved back to the record. The instance counters downloadTotal and downloadFinishedCount are
 * shared by the download, error and unzip callbacks, and PhotoEvent(3) is posted when the count
 * reaches the batch size. Static helpers copy server beans, sort by newest create time, drop
 * repeated photoIds and keep a "touched" flag in shared preferences.
 */
package com.brirevan.photodial.photodialutils;

import android.text.TextUtils;

import com.brirevan.common.api.BuildConfigApi;
import com.brirevan.common.api.ICloudApi;
import com.brirevan.common.shared.SharedTool;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.component.api.icloud.callback.OnDownLoadListener;
import com.brirevan.component.api.icloud.callback.OnDownLoadTokenListener;
import com.brirevan.component.api.photodial.bean.DbPhotoDial;
import com.brirevan.data.common.database.OnDbListener;
import com.brirevan.data.common.database.OnGetDbListener;
import com.brirevan.data.common.util.CollectionUtil;
import com.brirevan.data.common.util.FileUtils;
import com.brirevan.log.LogUtil;
import com.brirevan.photodial.PhotoDialConstant;
import com.brirevan.photodial.bean.DownloadStatusBean;
import com.brirevan.photodial.bean.StatusWrapperBean;
import com.brirevan.photodial.dao.PhotoDialDao;
import com.brirevan.photodial.event.PhotoEvent;
import com.brirevan.photodial.manyphotodial.ManyPhotoUtil;
import com.brirevan.watch.util.JSONUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @desc: 处理下载后的相关状态改变
 * 1.更新数据库表盘状态
 * 2.根据数据库读取状态拼接展示
 */

public class PhotoDialStatusDeal {

    private static final String TAG = "PhotoDialStatusDeal";
    /**
     * Created once per instance from the application context; both the asynchronous and the
     * synchronous DAO calls below go through it.
     */
    private PhotoDialDao photoDialDao;
    /**
     * Number of dials in the current batch that reached an end state: a token stream error, a
     * download error or a completed unzip. downloadDialList resets it to 0, and it is compared
     * with downloadTotal to decide when to post PhotoEvent(3).
     */
    private int downloadFinishedCount;
    /**
     * Preference key for the touched flag. A missing value reads as true (untouched) until
     * markDialTouched stores false.
     */
    private static final String hasTouchDial = "has_touch_dial";

    /**
     * 下载完成 解压总list的size
     */
    private int downloadTotal;

    public PhotoDialStatusDeal() {
        photoDialDao = new PhotoDialDao(BuildConfigApi.getApplicationContext());
    }

    /**
     * 根据photoId推送过来内容，更新数据库表盘状态
     */
    public void updateDbStatusByPhotoId(String content) {
        // Null or empty push content is ignored without touching the database.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        LogUtil.i(TAG, "updatePhotoDialDBStatusByPhotoId 中content是:" + content);
        // Only the "photoId" field of the pushed JSON is used, and the cast assumes it is a
        // string.
        String photoIdFromMsg = (String) JSONUtil.get(content, "photoId");
        if (TextUtils.isEmpty(photoIdFromMsg)) {
            LogUtil.d("photoId is null,photoId:" + photoIdFromMsg);
            return;
        }
        // The lookup is asynchronous. A found record is always marked failed (-1) whatever else
        // the message says, and a failed lookup is silently ignored.
        photoDialDao.getByPhotoId(photoIdFromMsg, new OnGetDbListener() {

            @Override
            public void onSuccess(Object dbBean) {
                DbPhotoDial dbPhotoDial = (DbPhotoDial) dbBean;
                applyFailedStatus(dbPhotoDial);
            }

            @Override
            public void onFail(Exception e) {
            }

            // Status -1 is the same value that handleDownloadStatus writes for the EXCESS and FAIL
            // codes.
            private void applyFailedStatus(DbPhotoDial dbPhotoDial) {
                dbPhotoDial.setStatus(-1);
                photoDialDao.updateDial(dbPhotoDial);
            }

        });
    }

    /**
     * 处理表盘下载监听
     */
    public void handleDownloadStatus(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        LogUtil.i(TAG, "dealPhotoDialdownListener 中content是：" + content);
        // The wrapper carries the actual status and photoId inside its theme info.
        StatusWrapperBean statusWrapperBean = JSONUtil.fromJSON(content, StatusWrapperBean.class);
        LogUtil.i(TAG, "解析的statusWrapperBean是：" + statusWrapperBean);
        // When parsing returns null, this freshly built bean is kept, so the null check below only
        // stops a wrapper whose theme info is null.
        DownloadStatusBean downloadStatusBean = new DownloadStatusBean();
        if (statusWrapperBean != null) {
            downloadStatusBean = statusWrapperBean.getThemeInfo();
        }
        if (downloadStatusBean == null) {
            LogUtil.i(TAG, "downloadStatusBean 是空的");
            return;
        }

        int status = downloadStatusBean.getStatus();
        String photoId = downloadStatusBean.getPhotoId();
        //从数据库表盘表查询
        final DbPhotoDial dbPhotoDial = photoDialDao.queryByPhotoId(photoId);
        LogUtil.i(TAG, "dealPhotoDialdownListener statusCode：" + status);
        LogUtil.i(TAG, "dealPhotoDialdownListener dbBean：" + dbPhotoDial);
        if (dbPhotoDial == null) {
            LogUtil.i(TAG, "未查询到对应id的表盘");
            return;
        }
        // Codes 1 (synced) map to status 1, codes 2 (over the limit) and 3 (failed) both map to
        // status -1, and any other code leaves the record unchanged. For example, a status of 2
        // for an existing photoId saves that dial with status -1.
        switch (status) {
            //SUCCESS:1 代表同步成功。显示已同步
            case 1:
                LogUtil.i(TAG, "dealPhotoDialdownListener SUCCESS");
                LogUtil.i(TAG, "收到推送 设置photoId为：" + photoId + " 的状态为已经同步");

                dbPhotoDial.setStatus(1);
                //更新到数据库
                saveDialWithLog(dbPhotoDial);
                break;
            //EXCESS:2 代表自定义的表盘超过数量限制。告诉用户
            case 2:
                LogUtil.i(TAG, "dealPhotoDialdownListener EXCESS 超量");
                //更新状态到数据库
                dbPhotoDial.setStatus(-1);
                saveDialWithLog(dbPhotoDial);
                LogUtil.i(TAG, "超出下载个数限制");
                break;
            //FAIL:3 代表同步失败。提示不成功
            case 3:
                LogUtil.i(TAG, "dealPhotoDialdownListener FAIL");
                //更新状态到数据库
                dbPhotoDial.setStatus(-1);
                saveDialWithLog(dbPhotoDial);
                break;
            default:
                break;
        }
    }

    /**
     * Saves asynchronously. Both outcomes are only logged, so a failed save leaves the old status
     * in the database.
     */
    private void saveDialWithLog(final DbPhotoDial dbPhotoDial) {
        photoDialDao.saveDial(dbPhotoDial, new OnDbListener() {

            @Override
            public void onSuccess() {
                LogUtil.i(TAG, "当前dbBean是" + dbPhotoDial);
            }

            @Override
            public void onFail(Exception e) {
                LogUtil.i(TAG, "当前dbbean是: " + dbPhotoDial + " 错误是：" + e);
            }

        });
    }

    /**
     * 表盘下载
     */

    public void downloadDialList(List<DbPhotoDial> list) {
        // A null or empty list returns before the counters are reset, so any batch still running
        // keeps its counts.
        if (CollectionUtil.isEmpty(list)) {
            LogUtil.d("dbList is null,dbList:" + list);
            return;
        }
        // Every later completion is checked against this size, so the event fires only after all
        // dials of the latest batch have ended.
        downloadTotal = list.size();
        downloadFinishedCount = 0;

        final List<Observable<String>> observables = new ArrayList<>();
        // The sources are collected in the same order as the list, because subscribeDownloads maps
        // each returned token back to a dial by its position.
        List<String> source = new ArrayList<>();
        for (DbPhotoDial dbPhotoDial : list) {
            source.add(dbPhotoDial.getSource());
        }
        LogUtil.i(TAG, "即将下载的dblist的size是：" + list.size());
        for (DbPhotoDial dbPhotoDial : list) {
            LogUtil.i(TAG, "表盘名称是：" + dbPhotoDial.getName());
        }
        // The zip directory must exist before downloads write <photoId>.zip into it.
        FileUtils.createOrExistsDir(PhotoDialConstant.PHOTO_ZIP_SOURCE_DIR);

        // All sources are sent in a single token request. If that request fails, no dial is
        // counted and no event is posted.
        ICloudApi.getBitmapDownloadToken(
                BuildConfigApi.getApplicationContext(),
                source,
                0, 0, 100, ".zip",
                new OnDownLoadTokenListener() {

                    @Override
                    public void onSuccess(final List<String> tokenList) {
                        LogUtil.i(TAG, "获取到的token列表是：" + tokenList);
                        // Each token becomes its own one-item stream, and the streams are merged
                        // in subscribeDownloads.
                        for (String token : tokenList) {
                            Observable<String> observable = createTokenObservable(token);
                            observables.add(observable);
                        }

                        subscribeDownloads(observables, tokenList, list);

                    }

                    @Override
                    public void onFailure(String msg) {
                        LogUtil.i(TAG, "getBitmapDownloadToken 获取token列表失败 failure：" + msg);
                    }
                }
                          );

    }

    /**
     * Creates a single token observable.
     *
     * @param token the token string
     * @return the Observable emitting the token
     */
    private Observable<String> createTokenObservable(String token) {
        // Emits the token once and then completes.
        return Observable.just(token);
    }

    /**
     * Subscribes to the merged observable and downloads dials.
     *
     * @param observables observables of tokens
     * @param tokenList   list of tokens corresponding to observables
     * @param list        dials in the same order as the tokens
     */
    private void subscribeDownloads(List<Observable<String>> observables, final List<String> tokenList, final List<DbPhotoDial> list) {
        // Tokens are emitted on an IO thread but delivered on the main thread, so onNext and this
        // onError update the shared counter on the main thread.
        Observable.merge(observables)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A stream error counts as one finished dial and can be the one that
                        // triggers the refresh event.
                        downloadFinishedCount++;
                        if (downloadFinishedCount == downloadTotal) {
                            EventBus.getDefault().post(new PhotoEvent(3));
                        }
                    }

                    @Override
                    public void onNext(String token) {
                        // 根据 token 获取列表中对应的 DbPhotoDial
                        int index = 0;
                        for (String currentToken : tokenList) {
                            if (currentToken.equals(token)) {
                                break;
                            }
                            index++;
                        }
                        downloadZipFile(token, list.get(index));
                    }
                });
    }

    /**
     * Downloads a zip file and saves it to the specified path.
     *
     * @param token       the token to download the file
     * @param dbPhotoDial the dial information
     */
    private void downloadZipFile(String token, final DbPhotoDial dbPhotoDial) {
        // The target file is PHOTO_ZIP_SOURCE_DIR + photoId + ".zip". onFinish does nothing, so
        // completion is detected in onProgress instead.
        ICloudApi.downLoadForFile(
                BuildConfigApi.getApplicationContext(),
                token, PhotoDialConstant.PHOTO_ZIP_SOURCE_DIR,
                dbPhotoDial.getPhotoId() + ".zip",
                new OnDownLoadListener() {
                    @Override
                    public void onFinish(byte[] bytes) {
                    }

                    @Override
                    public void onError(int i, String s) {
                        // A failed download deletes the dial record and counts the dial as
                        // finished, so one bad dial cannot keep the batch from ending.
                        LogUtil.i(TAG, "表盘名为：" + dbPhotoDial.getName() + " 七牛下载失败：error 是：" + s + " errorCode 是:" + i);
                        //下载失败时，从数据库删除该表盘
                        handleFailedDownload(dbPhotoDial);
                        downloadFinishedCount++;
                        if (downloadFinishedCount == downloadTotal) {
                            LogUtil.i(TAG, "最后一个下载失败 通知刷新界面");
                            EventBus.getDefault().post(new PhotoEvent(3));
                        }
                    }

                    @Override
                    public void onProgress(long currentProgress, long totalProgress) {
                        // The download is treated as complete when the current progress equals the
                        // total. The zip path stored here is the same path the download writes to.
                        if (currentProgress == totalProgress) {
                            dbPhotoDial.setZipFilePath(PhotoDialConstant.PHOTO_ZIP_SOURCE_DIR + dbPhotoDial.getPhotoId() + ".zip");
                            LogUtil.i(TAG, "下载完成 id为 ：" + dbPhotoDial.getPhotoId());
                            //下载完成 ，开始解压 + 数据库更新
                            unzipDial(dbPhotoDial);
                        }
                    }
                });

    }

    /**
     * 下载失败 删除数据库表盘
     */
    private void handleFailedDownload(final DbPhotoDial dbBean) {
        // A null bean or one without a photoId is skipped, since deletion is keyed by photoId.
        if (dbBean == null || TextUtils.isEmpty(dbBean.getPhotoId())) {
            LogUtil.i(TAG, "bean为空 或 表盘Id 不存在");
            return;
        }
        photoDialDao.deleteByPhotoId(dbBean.getPhotoId(), new OnDbListener() {

            @Override
            public void onSuccess() {
                LogUtil.i(TAG, "下载失败时，删除表盘名为：" + dbBean.getName() + " 成功");
            }

            @Override
            public void onFail(Exception e) {
                LogUtil.e(TAG, "下载失败时，删除表盘名为：" + dbBean.getName() + " 失败：" + e);
            }

        });

    }

    /**
     * 表盘图片资源不存在，删除表盘
     *
     * @param dbBean 表盘信息
     */
    public void deleteDialWithoutResource(final DbPhotoDial dbBean) {
        // Performs the same photoId deletion as handleFailedDownload, but can be called from
        // outside; only the log text differs.
        if (dbBean == null || TextUtils.isEmpty(dbBean.getPhotoId())) {
            LogUtil.i(TAG, "bean为空或表盘Id不存在");
            return;
        }
        photoDialDao.deleteByPhotoId(dbBean.getPhotoId(), new OnDbListener() {

            @Override
            public void onSuccess() {
                LogUtil.i(TAG, "表盘图片资源不存在时，删除表盘名为：" + dbBean.getName() + " 成功");
            }

            @Override
            public void onFail(Exception e) {
                LogUtil.e(TAG, "表盘图片资源不存在时，删除表盘名为：" + dbBean.getName() + " 失败：" + e);
            }

        });
    }

    /**
     * Runs DialZipUtils.unzipPhotoDial on an IO thread and handles the result on the main thread.
     * onCompleted counts the dial whether the unzip returned true or false. If the unzip throws,
     * only the empty onError runs and the dial is not counted.
     */
    private void unzipDial(final DbPhotoDial dbPhotoDial) {
        LogUtil.i(TAG, "unZipToPath --> dbPhotoDial : " + dbPhotoDial);
        Observable.create(new Observable.OnSubscribe<Boolean>() {
                    @Override
                    public void call(Subscriber<? super Boolean> subscriber) {
                        // onNext runs before onCompleted, so the renaming and the saveOrUpdate
                        // call are issued before the counter is increased and before the event can
                        // fire.
                        subscriber.onNext(DialZipUtils.unzipPhotoDial(dbPhotoDial));
                        subscriber.onCompleted();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                        downloadFinishedCount++;
                        LogUtil.i(TAG, "onCompleted downloadfinishedCount:" + downloadFinishedCount);

                        if (downloadFinishedCount == downloadTotal) {
                            LogUtil.i(TAG, "当前list全部下载完成");
                            EventBus.getDefault().post(new PhotoEvent(3));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Boolean success) {
                        if (success) {
                            LogUtil.i(TAG, "photoId为：" + dbPhotoDial.getPhotoId() + " 的表盘解压成功 ");
                            File dialDir = new File(PhotoDialConstant.PHOTO_DIAL_FILES_DIR + dbPhotoDial.getPhotoId());
                            // the files in the photos' folders of a many-photo dial too
                            List<File> files = FileUtils.listFilesInDir(dialDir.getPath());
                            LogUtil.i(TAG, "onNext --> files : " + files);
                            if (files != null) {
                                for (File file : files) {
                                    // Files chosen by ManyPhotoUtil lose their last extension, so
                                    // "x/photo1.jpg" becomes "x/photo1". The result of renameTo is
                                    // ignored.
                                    if (ManyPhotoUtil.shouldRemoveSuffix(file)) {
                                        String newPath = file.getAbsolutePath().substring(0, file.getAbsolutePath().lastIndexOf("."));
                                        file.renameTo(new File(newPath));
                                    }
                                }
                            }
                            // The preview path has no extension, which matches the renamed files
                            // in <PHOTO_DIAL_FILES_DIR><photoId>/.
                            File dialThumPic = new File(PhotoDialConstant.PHOTO_DIAL_FILES_DIR
                                    + dbPhotoDial.getPhotoId()
                                    + File.separator + "preview_main");
                            // 拼接路径
                            dbPhotoDial.setThumbPicPath(dialThumPic.getPath());
                            LogUtil.i(TAG, "PhotoId为：" + dbPhotoDial.getPhotoId() + "的表盘 下载解压资源完成");
                            // Persists the zip path set in onProgress together with the thumbnail
                            // path set above.
                            photoDialDao.saveOrUpdate(dbPhotoDial);
                        } else {
                            // When the unzip fails, the record keeps its empty paths but is still
                            // counted in onCompleted.
                            LogUtil.i(TAG, "解压表盘失败");
                        }
                    }
                });
    }

    /**
     * 属性复制
     */
    public static DbPhotoDial convertServerToDb(DbPhotoDial dbServer) {
        // Copies the server fields into a new bean. The thumbnail and zip paths are cleared to ""
        // because no local files exist until the download and unzip fill them in.
        DbPhotoDial dbBean = new DbPhotoDial();

        LogUtil.i(TAG, "server data to db data，photoId：" + dbServer.getPhotoId() + ",name：" + dbServer.getName());
        dbBean.setStatus(dbServer.getStatus());
        dbBean.setPhotoId(dbServer.getPhotoId());
        dbBean.setName(dbServer.getName());

        dbBean.setSource(dbServer.getSource());
        dbBean.setMobileId(dbServer.getMobileId());
        dbBean.setWatchId(dbServer.getWatchId());
        dbBean.setSalution(dbServer.getSalution());
        dbBean.setCreateTime(dbServer.getCreateTime());
        //若提供创建时间，无需此逻辑
        if (dbServer.getCreateTime() == 0) {
            dbBean.setCreateTime(SystemDateUtil.getCurrentDate().getTime());
        }
        dbBean.setThumbPicPath("");
        dbBean.setZipFilePath("");

        LogUtil.i(TAG, "copyServerBeanToDbBean dbBean：" + dbBean);
        return dbBean;
    }

    /**
     * 多表盘列表排序
     * 由大到小，由新到老
     */
    public static void sortByCreateTime(List<DbPhotoDial> dbList) {
        if (dbList == null) {
            return;
        }
        // Uses a raw Comparator whose compareCreateTime returns -1 when the first time is larger.
        // Times 200 and 100 give -1, so 200 comes first. Collections.sort is stable, so dials with
        // equal times keep their input order.
        Collections.sort(dbList, new Comparator() {

            @Override
            public int compare(Object object1, Object object2) {
                //类型转换
                DbPhotoDial clz1 = (DbPhotoDial) object1;
                DbPhotoDial clz2 = (DbPhotoDial) object2;
                return compareCreateTime(clz1, clz2);
            }

            /**
             * 由时间大的作为排序的大，时间越大越排序越靠前，
             * 数值大的大
             */
            int compareCreateTime(DbPhotoDial clz1, DbPhotoDial clz2) {
                int index = 0;
                if (clz1.getCreateTime() > clz2.getCreateTime()) {
                    index = -1;
                } else if (clz1.getCreateTime() == clz2.getCreateTime()) {
                    index = 0;
                } else {
                    index = 1;
                }
                return index;
            }
        });
    }

    /**
     * 过滤重复表盘
     */
    public static List<DbPhotoDial> filterSameData(List<DbPhotoDial> serverPhotoDialList) {
        // Keeps the first dial for each photoId in input order. For example, ids [A, B, A, C] give
        // [A, B, C]. Null or empty input returns a new empty list, and each dial is checked
        // against every kept dial.
        List<DbPhotoDial> list = new ArrayList<>();
        if (serverPhotoDialList == null || serverPhotoDialList.size() < 1) {
            return list;
        }
        LogUtil.d(TAG, "filterSameData serverPhotoDialList.size()：" + serverPhotoDialList.size());
        for (DbPhotoDial serverBean : serverPhotoDialList) {
            boolean isSamePhotoId = false;
            String photoDialPhotoId = serverBean.getPhotoId();
            LogUtil.d(TAG, "filterSameData photoDialName：" + serverBean.getName());
            // The first dial has nothing to compare with and is always kept.
            if (list.size() < 1) {
                list.add(serverBean);
                continue;
            }
            for (int index = 0; index < list.size(); index++) {
                DbPhotoDial dbBeanTwo = list.get(index);
                if (dbBeanTwo.getPhotoId().equals(photoDialPhotoId)) {
                    isSamePhotoId = true;
                    break;
                }

            }
            if (!isSamePhotoId) {
                LogUtil.d(TAG, "not the SameData ,should add the serverBean：" + serverBean);
                list.add(serverBean);
            }
        }
        LogUtil.d(TAG, "after filterSameData,list.size()：" + list.size());
        return list;
    }

    public static boolean isDialUntouched() {
        // Returns true until markDialTouched has stored false under the same key.
        boolean isUnTouch = SharedTool.getInstance(BuildConfigApi.getApplicationContext()).getBoolean(hasTouchDial, true);
        LogUtil.d(TAG, "unTouch：" + isUnTouch);

        return isUnTouch;
    }

    public static void markDialTouched() {
        SharedTool.getInstance(BuildConfigApi.getApplicationContext()).saveBoolean(hasTouchDial, false);
    }
}
