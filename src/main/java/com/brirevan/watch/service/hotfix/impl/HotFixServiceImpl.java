/*
 * Runs one patch check each time hotfix is called. The stored patch version for this app version
 * goes to the server, and a newer answer with a URL is downloaded on an io thread. The bytes are
 * checked against the MD5 when one is given, written to the patch folder, and only then is the new
 * version stored. Results and failures are only logged, so the caller learns nothing back.
 */
package com.brirevan.watch.service.hotfix.impl;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.service.BusinessService;
import com.brirevan.common.service.ServiceFactory;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.BuildConfig;
import com.brirevan.watch.net.watch.bean.hotfix.PatchInfo;
import com.brirevan.watch.net.watch.bean.hotfix.PatchParam;
import com.brirevan.watch.net.watch.http.hotfix.HotFixHttpServiceProxy;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.util.MD5Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 热修复补丁：向服务器查询当前版本的最新补丁，比已下载的补丁新时下载到应用的 patch 目录，
 * 校验 MD5 后记录补丁版本。补丁由下次启动的加载流程使用。
 */
public class HotFixServiceImpl extends BusinessService {

    private static final String TAG = "HotFixServiceImpl";

    /**
     * The app's version code is part of the key, so each app version keeps its own patch count and
     * a new version starts with none stored.
     */
    private static final String KEY_PATCH_VERSION = "hotfix_patch_version_" + BuildConfig.VERSION_CODE;
    private static final String PATCH_DIR = "patch";

    private final HotFixHttpServiceProxy httpProxy;

    private HotFixServiceImpl(Context context) {
        super(context);
        httpProxy = new HotFixHttpServiceProxy(this.context);
    }

    public static HotFixServiceImpl getInstance(Context context) {
        return ServiceFactory.getBusinessService(context, HotFixServiceImpl.class);
    }

    /**
     * 已下载的补丁版本，没有时为 0
     */
    private int getPatchVersion() {
        return SharedTool.getInstance(context).getInt(KEY_PATCH_VERSION);
    }

    /**
     * 查询并下载最新补丁
     */
    public void hotfix() {
        // Read once before the request and captured by map, so the comparison uses the version
        // known when hotfix was called.
        final int currentPatch = getPatchVersion();
        PatchParam param = new PatchParam(context.getPackageName(), BuildConfig.VERSION_NAME,
                BuildConfig.VERSION_CODE, currentPatch);
        httpProxy.getPatch(param)
                .map(new Func1<PatchInfo, Boolean>() {
                    @Override
                    public Boolean call(PatchInfo patchInfo) {
                        LogUtil.i(TAG, "latest patch: " + patchInfo);
                        // Skips the download when the answer is missing, not newer, or has no URL:
                        // with 3 stored, a server version of 3 gives false, while 4 with a URL
                        // downloads.
                        if (patchInfo == null || patchInfo.getPatchVersion() <= currentPatch
                                || TextUtils.isEmpty(patchInfo.getUrl())) {
                            return false;
                        }
                        return downloadPatch(patchInfo);
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(new HttpSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean downloaded) {
                        super.onNext(downloaded);
                        LogUtil.i(TAG, "patch downloaded: " + downloaded);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        LogUtil.w(TAG, "get patch fail: " + codeWapper);
                    }
                });
    }

    private boolean downloadPatch(PatchInfo patchInfo) {
        File dir = new File(context.getFilesDir(), PATCH_DIR);
        // Gives up before any network use when the folder neither exists nor can be made.
        if (!dir.exists() && !dir.mkdirs()) {
            LogUtil.w(TAG, "can not create " + dir);
            return false;
        }
        Request request = new Request.Builder().url(patchInfo.getUrl()).build();
        // A blocking execute, run inside map on the io thread; try-with-resources closes the
        // response on every path.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                LogUtil.w(TAG, "download patch fail: " + response.code());
                return false;
            }
            // The whole body is held in memory so the MD5 is checked before anything reaches the
            // disk.
            byte[] bytes = body.bytes();
            // An empty md5 from the server skips the check; a given one is compared ignoring case.
            if (!TextUtils.isEmpty(patchInfo.getMd5()) && !patchInfo.getMd5().equalsIgnoreCase(MD5Util.md5(bytes))) {
                LogUtil.w(TAG, "patch md5 mismatch");
                return false;
            }
            // Named by version code and patch version, so 120 and 4 give 120_4.apatch, and an
            // existing file of that name is overwritten.
            File patch = new File(dir, BuildConfig.VERSION_CODE + "_" + patchInfo.getPatchVersion() + ".apatch");
            try (FileOutputStream out = new FileOutputStream(patch)) {
                out.write(bytes);
            }
            // Saved only after the write succeeded, so a failed download or write keeps the old
            // version and the next call tries again; the return value is saveInt's.
            return SharedTool.getInstance(context).saveInt(KEY_PATCH_VERSION, patchInfo.getPatchVersion());
        } catch (IOException e) {
            LogUtil.e(TAG, e);
            return false;
        }
    }
}
