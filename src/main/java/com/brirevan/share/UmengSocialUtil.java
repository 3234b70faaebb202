/*
 * Runs sharing through the Umeng ShareAction API for one Activity. Share content (title, text,
 * link, image) comes from a local cache, or else from the network plus a zipped image that is
 * downloaded and unpacked. A share board then opens, and its click handler fires the prepared
 * ShareAction for the chosen platform. shareInfo, shareAction, mShareListener and platformChosen
 * are shared state: each board method creates a fresh CustomShareListener, builds shareAction
 * around it, then opens the board. CustomShareListener turns Umeng callbacks into
 * OnShareResultListener calls, a platform key from getShareWay and an analytics report.
 */
package com.brirevan.share;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.brirevan.common.api.ICloudApi;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.util.NetworkUtil;
import com.brirevan.component.api.icloud.callback.OnDownLoadListener;
import com.brirevan.component.api.share.bean.ShareInfo;
import com.brirevan.component.api.share.callback.OnShareResultListener;
import com.brirevan.data.common.util.FileUtils;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.share.bean.ShareBoardBean;
import com.brirevan.share.bean.UmengShareInfoWithModel;
import com.brirevan.share.behavior.UmengShareBeh;
import com.brirevan.share.service.UmengService;
import com.brirevan.share.service.impl.UmengServiceImpl;
import com.brirevan.share.shareboard.callback.OnShareClickListener;
import com.brirevan.share.shareboard.view.ShareBoardDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * @desc 使用友盟分享统一调用接口
 */

public class UmengSocialUtil {
    private static final String TAG = "UmengSocialUtil";
    /**
     * Computed once when the class loads; downloaded zips are saved here and unpacked into a
     * subfolder named after innerModel.
     */
    private static final String appShareDir = PhoneFolderManager.getQiNiuDownloadDir() + "app_share";
    /**
     * Current share content, read by prepareWebShareAction and shareImageToPlatform. It is set
     * from the local cache, after a download finishes, by setShareInfo or updateShareInfo, or
     * replaced by default data when a web board opens with it still null.
     */
    private ShareInfo shareInfo;

    private OnShareResultListener shareResultListener;

    /**
     * 大数据上报使用的功能名，可为空
     */
    private String bigDataFunctionName;

    /**
     * Recreated before every share so each ShareAction carries a listener holding the current
     * activity.
     */
    private UMShareListener mShareListener;
    private UmengService umengService;
    private Activity activity;
    /**
     * Built by prepareWebShareAction or prepareAllPlatformShares and fired by shareClickListener;
     * null until one of those has run.
     */
    private ShareAction shareAction;
    /**
     * A platform was chosen on the board last shown: its share then answers for itself.
     */
    private boolean platformChosen;

    public UmengSocialUtil(Activity activity) {
        LogUtil.i(TAG, "create UmengSocialUtil");
        this.activity = activity;
        // The service reads and writes the share-info cache keyed by shareTag and innerModel, and
        // fetches share info from the network.
        this.umengService = new UmengServiceImpl(this.activity);
    }

    public void setShareResultListener(OnShareResultListener shareResultListener) {
        this.shareResultListener = shareResultListener;
    }

    public void setBigDataFunctionName(String bigDataFunctionName) {
        this.bigDataFunctionName = bigDataFunctionName;
    }

    /**
     * 初始化分享数据
     */
    public void initDefaultShareData(final String shareTag, final String innerModel) {
        LogUtil.i(TAG, "innerModel: " + innerModel);
        // A cache hit keyed by shareTag and innerModel returns at once with no request. A miss
        // leaves shareInfo unchanged until the download chain below finishes, so a board shown
        // earlier falls back to default data.
        final ShareInfo usi = umengService.getLocalShareInfo(shareTag, innerModel);
        LogUtil.i(TAG, "shareTag: " + shareTag + ", usi == " + usi);
        if (usi != null) {
            /** 已有innerModel数据再次赋值 */
            shareInfo = usi;
            LogUtil.i(TAG, "umengShareInfo:" + shareInfo);
            LogUtil.i(TAG, "本地已有对应innerModel的分享数据，不再重复请求");
            return;
        }
        /** 请求服务器 1.获取分享内容(分享图片url 分享地址 分享文本)*/
        umengService.getUmengShareInfoFromNet(innerModel).subscribe(new HttpSubscriber<UmengShareInfoWithModel>() {
            @Override
            public void onNext(UmengShareInfoWithModel data) {
                onShareInfoLoaded(data);
            }

            // Called only from onNext; a null payload stops the chain before any download.
            public void onShareInfoLoaded(UmengShareInfoWithModel usiwm) {
                if (usiwm == null) {
                    LogUtil.w(TAG, "umengShareInfo 为空");
                    return;
                }
                LogUtil.i(TAG, "usiwm == " + usiwm);
                /** 2. 下载图片 */
                downloadShareImage(usiwm, innerModel, shareTag);
            }

            // Only logs: shareInfo keeps whatever it held, so the board later uses it or the
            // default data.
            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper wapper) {
                LogUtil.w(TAG, activity.getString(R.string.about_get_share_info_fail) + ",error code:" + wapper);
                LogUtil.i(TAG, "umengShareInfo:" + shareInfo);
            }
        });
    }

    /**
     * 用于友盟分享的监听
     */
    private class CustomShareListener implements UMShareListener {

        /**
         * Weak so a pending share callback does not keep a finished activity alive; it is only
         * read to get the class name for the analytics report.
         */
        private WeakReference<Activity> activityRef;

        private CustomShareListener(Activity activity) {
            LogUtil.i(TAG, "分享activity:" + activity.getLocalClassName());
            activityRef = new WeakReference<Activity>(activity);
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {
            LogUtil.i(TAG, "onStart:" + share_media);
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            LogUtil.i(TAG, "onResult platform:" + platform);
            // A null platform is still reported as success, with null platform and key, and no
            // analytics event is sent.
            if (platform == null) {
                LogUtil.w(TAG, "platform is null");
                /** 无data，表分享成功 */
                if (shareResultListener != null) {
                    shareResultListener.onShareSuccess(null, null);
                }
                return;
            }
            String shareWay = getShareWay(platform.ordinal());
            LogUtil.i(TAG, "onResult platform: " + platform + ", shareWay: " + shareWay);
            if (shareResultListener != null) {
                shareResultListener.onShareSuccess(platform, shareWay);
            }
            //发送大数据
            String localClassName = activityRef.get().getLocalClassName();
            if (TextUtils.isEmpty(localClassName)) {
                LogUtil.i(TAG, "localClassName:" + localClassName);
                return;
            }
            String functionName = activityRef.get().getLocalClassName();
            LogUtil.i(TAG, "functionName:" + functionName);
            if (TextUtils.isEmpty(functionName)) {
                return;
            }
            // Keeps the simple class name after the last dot, so "ui.AboutActivity" yields
            // "AboutActivity", which is passed as the function name.
            String[] names = functionName.split("\\.");
            if (names.length <= 0) {
                return;
            }
            LogUtil.i(TAG, "names.length:" + names.length);
            functionName = names[names.length - 1];
            LogUtil.i(TAG, "functionName:" + functionName);
            // This local shadows the field, hence the qualified read below; a non-empty value set
            // through setBigDataFunctionName replaces the class name as the reported name.
            String bigDataFunctionName = functionName;
            if (!TextUtils.isEmpty(UmengSocialUtil.this.bigDataFunctionName)) {
                bigDataFunctionName = UmengSocialUtil.this.bigDataFunctionName;
            }
            UmengShareBeh.reportShareEvent(activity, functionName, shareWay, bigDataFunctionName);

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable throwable) {
            LogUtil.w(TAG, "onError,platform: " + platform);
            // A null throwable ends handling silently: the result listener is not told and no
            // toast is shown.
            if (throwable == null) {
                LogUtil.w(TAG, "throwable is null");
                return;
            }
            // The listener is told once; its return value decides whether the default handling
            // is skipped.
            String shareWay = getShareWay(platform.ordinal());
            if (shareResultListener != null) {
                if (shareResultListener.onShareFailure(platform, shareWay)) {
                    return;
                }
            }
            LogUtil.d(TAG, "shareWay:" + shareWay);
            LogUtil.d(TAG, "isNetworkConnected:" + NetworkUtil.isNetworkConnected(activity));
            // A SINA failure while offline gets a network-failure toast. Every other failure goes
            // to UmengShareFailedController with a message parsed from the throwable.
            if ("share_sina".equals(shareWay) && !NetworkUtil.isNetworkConnected(activity)) {
                ToastUtil.toastFail(R.string.share_net_fail, Toast.LENGTH_LONG);
            } else {
                UmengShareFailedController.handleShareFailure(activity, platform, UmengTextController.parseShareFailure(activity, throwable));
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            LogUtil.i(TAG, "onCancel:" + platform);
            /** 取消分享 */
            if (shareResultListener != null) {
                String shareWay = getShareWay(platform.ordinal());
                shareResultListener.onShareCancel(platform, shareWay);
            }
        }
    }

    /**
     * 展示本地默认分享图标
     */
    public void showDefaultShareBoard() {
        if (shareInfo == null) {
            LogUtil.d(TAG, "分享数据未加载成功，使用默认分享图");
        }
        // The listener must exist before prepareWebShareAction, because the action captures it
        // through setCallback; reversed, the action would carry the previous listener or null.
        mShareListener = new CustomShareListener(activity);
        // Cleared on each show so that dismissing this board without a click is reported as a
        // cancel, even if an earlier board had a click.
        platformChosen = false;
        prepareWebShareAction();
        // Five entries, in this order on the board; only platforms whose getShareWay key is
        // non-empty produce a key in the callbacks.
        ArrayList<ShareBoardBean> data = new ArrayList<>(5);
        data.add(new ShareBoardBean(SHARE_MEDIA.WEIXIN, R.drawable.ic_share_weixin, R.string.umeng_socialize_text_weixin_key));
        data.add(new ShareBoardBean(SHARE_MEDIA.WEIXIN_CIRCLE, R.drawable.ic_share_pengyouquan, R.string.share_pengyouquan));
        data.add(new ShareBoardBean(SHARE_MEDIA.QQ, R.drawable.ic_share_qq, R.string.umeng_socialize_text_qq_key));
        data.add(new ShareBoardBean(SHARE_MEDIA.QZONE, R.drawable.ic_share_qzone, R.string.umeng_socialize_text_qq_zone_key));
        data.add(new ShareBoardBean(SHARE_MEDIA.SINA, R.drawable.ic_share_weibo, R.string.umeng_socialize_text_sina_key));

        new ShareBoardDialog.Builder(activity)
                .setTitle(R.string.about_share_to)
                .setData(data)
                .setOnDismissListener(dismissListener)
                .setOnShareClickListener(shareClickListener)
                .build()
                .show();
    }

    /**
     * 监听分享点击事件
     */
    private OnShareClickListener shareClickListener = new OnShareClickListener() {
        @Override
        public void onShareClick(SHARE_MEDIA media) {
            // Set before sharing, so a dismiss that follows the click does not also report a
            // cancel.
            platformChosen = true;
            if (shareAction != null) {
                // The platform is chosen here, not when the action is built, so one prepared
                // action serves every entry on the board.
                shareAction.setPlatform(media).setCallback(mShareListener).share();
            } else {
                ToastUtil.toastNormal(R.string.about_get_share_info_fail, Toast.LENGTH_SHORT);
            }
        }
    };

    /**
     * 分享面板未选平台就关闭时回调取消分享
     */
    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            // Fires only when the board closes with no platform picked, sending a null platform
            // and an empty key.
            if (shareResultListener != null && !platformChosen) {
                shareResultListener.onShareCancel(null, "");
            }
        }
    };

    /** 图片分享，包括 微信、朋友圈、qq、新浪微博 */
    public void showImageSocialSharePane(final byte[] imgBytes) {
        if (imgBytes == null) {
            ToastUtil.toastNormal(R.string.about_get_share_info_fail, Toast.LENGTH_SHORT);
            return;
        }
        mShareListener = new CustomShareListener(activity);
        //分享的图片
        prepareAllPlatformShares(imgBytes);
        // QZONE is prepared above but not offered on this board; these four entries are what the
        // user can pick.
        ArrayList<ShareBoardBean> data = new ArrayList<>(4);
        data.add(new ShareBoardBean(SHARE_MEDIA.WEIXIN, R.drawable.ic_share_weixin, R.string.umeng_socialize_text_weixin_key));
        data.add(new ShareBoardBean(SHARE_MEDIA.WEIXIN_CIRCLE, R.drawable.ic_share_pengyouquan, R.string.share_pengyouquan));
        data.add(new ShareBoardBean(SHARE_MEDIA.QQ, R.drawable.ic_share_qq, R.string.umeng_socialize_text_qq_key));
        data.add(new ShareBoardBean(SHARE_MEDIA.SINA, R.drawable.ic_share_weibo, R.string.umeng_socialize_text_sina_key));
        ShareBoardDialog shareBoardDialog = new ShareBoardDialog.Builder(activity)
                .setTitle(R.string.about_share_to)
                .setData(data)
                .setOnShareClickListener(shareClickListener)
                .build();
        shareBoardDialog.show();
    }

    public void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    /**
     * Merges into the existing data: for example, if the old info has imgUrl "u" and the new one
     * has an empty imgUrl, the new one keeps "u". Image bytes are carried over the same way when
     * the new ones are null. The argument must be non-null, since its getters are called.
     */
    public void updateShareInfo(ShareInfo shareInfo) {
        if (this.shareInfo != null && !TextUtils.isEmpty(this.shareInfo.getImgUrl()) && TextUtils.isEmpty(shareInfo.getImgUrl())) {
            //防止null覆盖
            shareInfo.setImgUrl(this.shareInfo.getImgUrl());
        }
        if (this.shareInfo != null && this.shareInfo.getImgBytes() != null && shareInfo.getImgBytes() == null) {
            //防止null覆盖,如果有本地bytes数据则，网络判断如果为null则用本地
            shareInfo.setImgBytes(this.shareInfo.getImgBytes());
        }
        this.shareInfo = shareInfo;
    }

    /**
     * shareMedia is a SHARE_MEDIA ordinal. QQ and WEIXIN share the stored image bytes with a
     * thumbnail made from the same bytes, SMS shares only the content text, and any other value is
     * just logged with nothing shared.
     */
    public void shareImageToPlatform(int shareMedia) {
        //准备好图片了么
        if (shareInfo == null) {
            ToastUtil.toastNormal(R.string.about_get_share_info_fail, Toast.LENGTH_SHORT);
            return;
        }
        //分享事件的监听
        mShareListener = new CustomShareListener(activity);

        //分享的图片
        UMImage image = new UMImage(activity, shareInfo.getImgBytes());//分享图片的配置
        image.setThumb(new UMImage(activity, shareInfo.getImgBytes()));//缩略图
        if (shareMedia == SHARE_MEDIA.QQ.ordinal()) {
            new ShareAction(activity).withMedia(image)//添加图片
                    .setPlatform(SHARE_MEDIA.QQ)
                    .setCallback(mShareListener).share();
        } else if (shareMedia == SHARE_MEDIA.WEIXIN.ordinal()) {
            new ShareAction(activity).withMedia(image)
                    .setPlatform(SHARE_MEDIA.WEIXIN)
                    .setCallback(mShareListener).share();
        } else if (shareMedia == SHARE_MEDIA.SMS.ordinal()) {

            new ShareAction(activity).withText(shareInfo.getContent())
                    .setPlatform(SHARE_MEDIA.SMS)
                    .setCallback(mShareListener).share();

        } else {
            LogUtil.i(TAG, "other share_media-->>" + shareMedia);
        }

    }

    /**
     * 准备网页分享数据
     */
    private void prepareWebShareAction() {
        /** 首次加载时，网络异常，或加载本地没有加载到数据，都使用默认 */
        if (shareInfo == null) {
            // Fills shareInfo with default data, so later direct shares also see non-null content.
            shareInfo = createDefaultShareInfo(activity);
            LogUtil.w("setShareContent umengShareInfo==null use local default data");
        }
        UMImage image = null;
        // Image priority is URL, then bytes, then the bundled drawable; downloaded info has its
        // URL cleared, so it takes the bytes branch.
        if (shareInfo.getImgUrl() != null) {
            LogUtil.i(TAG, "获取url");
            image = new UMImage(activity, shareInfo.getImgUrl());
        } else {
            if (shareInfo.getImgBytes() != null) {
                LogUtil.i(TAG, "获取图片byte");
                image = new UMImage(activity, shareInfo.getImgBytes());
            } else {
                LogUtil.i(TAG, "使用本地图片");
                image = new UMImage(activity, R.drawable.ic_y03);
            }
        }
        UMWeb web = new UMWeb(shareInfo.getShareUrl());
        web.setTitle(shareInfo.getTitle());
        web.setDescription(shareInfo.getContent());
        web.setThumb(image);

        // No platform is set here; shareClickListener sets it when the user picks one.
        shareAction = new ShareAction(activity)
                .withMedia(web)
                .setCallback(mShareListener);
    }

    /**
     * 下载并解压分享图片
     */
    private void downloadShareImage(final UmengShareInfoWithModel usiwm, final String innerModel, final String shareTag) {
        if (usiwm == null) {
            LogUtil.w(TAG, "infoWithModel 为null");
            return;
        }
        File file = new File(appShareDir);
        if (!file.exists()) {
            FileUtils.createOrExistsDir(appShareDir);
        }
        String pictureUrl = usiwm.getPictureUrl();
        // The substring keeps the leading slash, so ".../img/pic.zip" gives "/pic.zip", and the
        // saved path becomes appShareDir plus a separator plus "/pic.zip".
        final String fileName = pictureUrl.substring(pictureUrl.lastIndexOf("/"), pictureUrl.length());
        ICloudApi.downLoadForFile(
                activity.getApplicationContext(),
                usiwm.getPictureUrl(),
                appShareDir,
                fileName,
                new OnDownLoadListener() {
                    @Override
                    public void onFinish(byte[] data) {

                    }

                    @Override
                    public void onProgress(long current, long total) {
                        // All post-download work runs here, once the reported progress reaches the
                        // total; onFinish and onError are left empty, so a failed download leaves
                        // shareInfo unchanged.
                        if (current == total) {
                            LogUtil.i(TAG, "下载完成了" + fileName);
                            File file = new File(
                                    appShareDir +
                                            File.separator +
                                            fileName
                            );
                            LogUtil.i(TAG, "file:" + file.getAbsolutePath());
                            if (file.exists()) {
                                /** 下载的文件存在则解压 */
                                try {
                                    unzipFile(file.getAbsolutePath(), appShareDir, innerModel);
                                    LogUtil.i(TAG, "解压app分享图片成功 : " + fileName);
                                    // unzipFile strips extensions, so the entry appears as
                                    // "app_share_<innerModel>@2x" with no suffix. If decoding
                                    // fails it returns null, and the exception that bitmap2Bytes
                                    // then throws lands in the catch below.
                                    Bitmap bitmap = BitmapFactory.decodeFile(
                                            appShareDir + File.separator +
                                                    innerModel + File.separator +
                                                    "app_share_" + innerModel + "@2x"
                                    );
                                    // Clearing the URL makes toShareInfo store no imgUrl, so
                                    // prepareWebShareAction uses the decoded bytes.
                                    usiwm.setPictureUrl(null);
                                    byte[] basicPicturebytes = bitmap2Bytes(bitmap);
                                    usiwm.setImgBytes(basicPicturebytes);
                                    shareInfo = toShareInfo(usiwm);
                                    // The cached entry is what initDefaultShareData returns on its
                                    // next call with the same shareTag and innerModel, skipping
                                    // the network.
                                    umengService.saveShareInfo(shareInfo, shareTag, innerModel);
                                } catch (Exception e) {
                                    LogUtil.w(TAG, "解压app分享图片失败:" + fileName + " 原因 : " + e);
                                }
                            } else {
                                LogUtil.w(TAG, "待解压的文件不存在");
                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode, String detailMsg) {

                    }

                });
    }

    /**
     * A null input yields an empty ShareInfo rather than null; otherwise the fields are copied one
     * for one, the website URL becoming the share URL.
     */
    private ShareInfo toShareInfo(UmengShareInfoWithModel usiwm) {
        ShareInfo shareInfo = new ShareInfo();
        if (usiwm == null) {
            LogUtil.w(TAG, "shareInfoWithModel 为 null");
            return shareInfo;
        } else {
            shareInfo.setImgUrl(usiwm.getPictureUrl());
            shareInfo.setImgBytes(usiwm.getImgBytes());
            shareInfo.setShareUrl(usiwm.getWebSiteUrl());
            shareInfo.setTitle(usiwm.getTitle());
            shareInfo.setAppShareVersion(usiwm.getAppShareVersion());
            shareInfo.setContent(usiwm.getContent());
            return shareInfo;
        }
    }

    // Bitmap--＞ byte
    private byte[] bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value has no effect; the bytes serve as both web
        // thumbnail and image media.
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * 将压缩包解压到 unzipDir/desPath 下，文件名去掉后缀
     */
    private static void unzipFile(String zipFileFullPath, String unzipDir, String desPath) throws Exception {
        //创建ZipInputStream输入流
        ZipInputStream in = new ZipInputStream(new FileInputStream(zipFileFullPath));
        // 当前解压的条目
        ZipEntry z = null;
        FileOutputStream out = null;
        while ((z = in.getNextEntry()) != null) {
            // 得到名字，有集合或者是文件夹
            String szName = z.getName();
            LogUtil.i(TAG, "1 szName:" + szName);
            //判断此压缩文件是否为目录
            if (z.isDirectory()) {
                szName.substring(0, szName.length() - 1);
                new File(unzipDir + File.separator + desPath).mkdirs();
            } else {
                File f = new File(unzipDir + File.separator + desPath);
                //如果文件父目录不存在，则创建文件父目录
                if (!f.exists()) {
                    f.mkdirs();
                }

                //解决图片和文件夹同名问题
                LogUtil.i(TAG, "2 szName:" + szName);
                int index = szName.lastIndexOf(".");
                //去掉后缀名
                szName = szName.substring(0, index);
                szName = desPath + File.separator + szName;
                LogUtil.i(TAG, "3 szName:" + szName);
                // 生成文件的名字
                File file = new File(unzipDir + File.separator + szName);
                LogUtil.i(TAG, "file path : " + file.getAbsolutePath());
                // 跳过解压路径越出目标目录的条目
                if (!file.getCanonicalPath().startsWith(new File(unzipDir).getCanonicalPath() + File.separator)) {
                    LogUtil.w(TAG, "skip entry outside unzip dir: " + szName);
                    continue;
                }
                file.createNewFile();
                out = new FileOutputStream(file);
                int len = 0;
                byte[] buf = new byte[1024];
                //读完所有内容后停止
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                    out.flush();
                }
                out.close();
            }
        }
        // Closes the input only after every entry is read; a thrown exception propagates to
        // downloadShareImage.
        in.close();
    }

    /**
     * 创建默认分享数据
     *
     * @return 默认分享数据
     */
    private ShareInfo createDefaultShareInfo(Context context) {
        // Default content: titles and text from resources, a fixed page link, and bytes from the
        // bundled ic_y03 drawable. With no imgUrl set, prepareWebShareAction uses those bytes.
        ShareInfo shareInfo = new ShareInfo();
        Resources resource = context.getApplicationContext().getResources();
        shareInfo.setTitle(resource.getString(R.string.talent_phone_watch));
        shareInfo.setContent(resource.getString(R.string.talent_phone_watch_info));
        shareInfo.setShareUrl("http://static.share.example/watch/public/activity/share/share.html");
        Bitmap bit = BitmapFactory.decodeResource(resource, R.drawable.ic_y03);
        shareInfo.setImgBytes(bitmap2Bytes(bit));
        return shareInfo;
    }

    /**
     * Maps a SHARE_MEDIA ordinal to the key sent to the result listener and the analytics report;
     * any other platform gives an empty string. onError compares against "share_sina" from here.
     */
    private String getShareWay(int ordinal) {
        String shareWay = "";
        if (SHARE_MEDIA.QQ.ordinal() == ordinal) {
            shareWay = "share_qq";
        } else if (SHARE_MEDIA.WEIXIN.ordinal() == ordinal) {
            shareWay = "share_weixin";
        } else if (SHARE_MEDIA.WEIXIN_CIRCLE.ordinal() == ordinal) {
            shareWay = "share_weixincircle";
        } else if (SHARE_MEDIA.QZONE.ordinal() == ordinal) {
            shareWay = "share_qzone";
        } else if (SHARE_MEDIA.SINA.ordinal() == ordinal) {
            shareWay = "share_sina";
        } else if (SHARE_MEDIA.SMS.ordinal() == ordinal) {
            shareWay = "share_sms";
        }
        return shareWay;
    }

    /**
     * 准备各平台的图片分享数据
     */
    private void prepareAllPlatformShares(final byte[] imgBytes) {
        //加入微信图片分享
        prepareWeixinShare(imgBytes);
        prepareWeixinCircleShare(imgBytes);
        prepareQzoneShare(imgBytes);
        prepareQqShare(imgBytes);
        prepareSinaShare(imgBytes);

    }

    /**
     * 微信图片分享
     */
    private void prepareWeixinShare(final byte[] imgBytes) {
        //分享的图片
        UMImage image = new UMImage(activity, imgBytes);

        String emptyStr = "";
        UMWeb web = new UMWeb(emptyStr);
        web.setTitle(emptyStr);
        web.setDescription(emptyStr);
        web.setThumb(image);
        // The action shares the image itself with WEIXIN preset and captures the listener current
        // at the time of the call.
        shareAction = new ShareAction(activity)
                .withMedia(image)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .setCallback(mShareListener);
    }

    private void prepareWeixinCircleShare(final byte[] imgBytes) {
        //分享的图片
        UMImage image = new UMImage(activity, imgBytes);

        String emptyStr = "";
        UMWeb web = new UMWeb(emptyStr);
        web.setTitle(emptyStr);
        web.setDescription(emptyStr);
        web.setThumb(image);
        // Same as the WEIXIN version but presets WEIXIN_CIRCLE.
        shareAction = new ShareAction(activity)
                .withMedia(image)
                .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(mShareListener);
    }

    private void prepareQzoneShare(final byte[] imgBytes) {
        //分享的图片
        UMImage image = new UMImage(activity, imgBytes);

        String emptyStr = "";
        UMWeb web = new UMWeb(emptyStr);
        web.setTitle(emptyStr);
        web.setDescription(emptyStr);
        web.setThumb(image);
        // Presets QZONE; the action is replaced by the next prepare call.
        shareAction = new ShareAction(activity)
                .withMedia(image)
                .setPlatform(SHARE_MEDIA.QZONE)
                .setCallback(mShareListener);
    }

    private void prepareQqShare(final byte[] imgBytes) {
        //分享的图片
        UMImage image = new UMImage(activity, imgBytes);

        String emptyStr = "";
        UMWeb web = new UMWeb(emptyStr);
        web.setTitle(emptyStr);
        web.setDescription(emptyStr);
        web.setThumb(image);
        // Presets QQ; the action is replaced by prepareSinaShare.
        shareAction = new ShareAction(activity)
                .withMedia(image)
                .setPlatform(SHARE_MEDIA.QQ)
                .setCallback(mShareListener);
    }

    private void prepareSinaShare(final byte[] imgBytes) {
        //分享的图片
        UMImage image = new UMImage(activity, imgBytes);

        // Runs last in prepareAllPlatformShares, so this image action is the one the image board
        // fires.
        shareAction = new ShareAction(activity)
                .withMedia(image)
                .setPlatform(SHARE_MEDIA.SINA)
                .setCallback(mShareListener);
    }

}
