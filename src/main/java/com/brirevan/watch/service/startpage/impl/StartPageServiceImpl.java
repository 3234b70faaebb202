/*
 * Refreshes the app's start-page resources from the server. getStartPageParamsFromWebAsync
 * subscribes to the HTTP proxy and parses each returned bean's JSON into a StartPageParam. It
 * writes each param to shared preferences under startPageParamsKey and compares its version with
 * the one stored before. On a change it clears the start-page folder and calls
 * downloadStartPageResource for the main URL and, when the list flag is 1, for each listed URL.
 * Each finished download is unzipped by unzipFile into a folder named after its bundle, checked by
 * isInsideDir, and then deleted; a failed download or unzip blanks the stored parameters.
 */
package com.brirevan.watch.service.startpage.impl;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.api.ICloudApi;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.service.BusinessService;
import com.brirevan.common.service.ServiceFactory;
import com.brirevan.component.api.icloud.callback.OnDownLoadListener;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.data.phone.file.filepreference.FileUtil;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.net.watch.bean.startpage.NetStartPageParamResponse;
import com.brirevan.watch.net.watch.bean.startpage.StartPageParamsBean;
import com.brirevan.watch.net.watch.http.startpage.StartPageHttpServiceProxy;
import com.brirevan.watch.service.startpage.StartPageService;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.startpage.bean.StartPageParam;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 描述：启动页业务提供类
 *
 */

public class StartPageServiceImpl extends BusinessService implements StartPageService {

    public static final String TAG = "StartPageServiceImpl";

    /**
     * HTTP proxy built once in the constructor with the service context; its getStartPageParams
     * observable drives the whole refresh.
     */
    private StartPageHttpServiceProxy startPageHttpProxy;

    /**
     * Root folder for all start-page resources, read once from PhoneFolderManager; downloads land
     * here and each bundle is unzipped into a subfolder of it.
     */
    private String startPageDir;

    private StartPageServiceImpl(Context context) {
        super(context);
        startPageDir = PhoneFolderManager.getStartPageDir();
        startPageHttpProxy = new StartPageHttpServiceProxy(context);
    }

    /**
     * Instances are obtained from ServiceFactory keyed by this class, since the constructor is
     * private.
     */
    public static StartPageServiceImpl getInstance(Context context) {
        return ServiceFactory.getBusinessService(context, StartPageServiceImpl.class);
    }

    /**
     * 去服务器拉取启动页资源内容
     */
    @Override
    public void getStartPageParamsFromWebAsync() {
        LogUtil.d(TAG,"getStartPageParamsFromWebAsync");
        startPageHttpProxy.getStartPageParams().subscribe(new HttpSubscriber<NetStartPageParamResponse>() {
            @Override
            public void onNext(NetStartPageParamResponse netStartPageParamResponse) {
                if (netStartPageParamResponse != null) {
                    List<StartPageParamsBean> startPageParamsBeanList = netStartPageParamResponse.getStartPageParams();
                    // Beans are handled in order, and each one saved to preferences becomes the
                    // last version for the next bean, so with two beans the second is compared
                    // against the first, not against what was stored before the request.
                    for (StartPageParamsBean startPageParamsBean : startPageParamsBeanList) {
                        if(startPageParamsBean != null){
                            LogUtil.i(TAG, "startPageParamsBean:" + startPageParamsBean.getV());
                            // The bean's value field holds a JSON string; if it parses to null the
                            // bean is only logged and skipped.
                            StartPageParam startPageParam = JSONUtil.fromJSON(startPageParamsBean.getV(), StartPageParam.class);
                            LogUtil.i(TAG, "startPageParam in db:" + startPageParam);
                            if (startPageParam != null) {
                                // 获取本地存储的最新启动页资源的版本号
                                String lastVersion = getLastVersion();
                                LogUtil.i(TAG, "lastVersion:" + lastVersion);
                                LogUtil.i(TAG, "startPageParam.getVersion():" + startPageParam.getVersion());
                                // 保存本次获取的启动页参数
                                String startPageParamJson = JSONUtil.toJSON(startPageParam);
                                // Saved whether or not the version changed, so preferences hold
                                // the newest params received; the boolean result is only logged.
                                boolean saveStartPageParamResult = SharedTool.getInstance(context).saveString(StartPageService.startPageParamsKey, startPageParamJson);
                                LogUtil.i(TAG, "SharedTool save startPageParam result:" + saveStartPageParamResult);
                                // 判断服务器是否有更新资源,没有的话,说明上次下载好了,跳过当前参数
                                if (lastVersion.equals(startPageParam.getVersion())) {
                                    LogUtil.i(TAG, "启动页内容没有发生改变,直接使用上次的资源");
                                    continue;
                                }else{
                                    LogUtil.i(TAG, "上次保存的startPageParam 的版本号和这次获取的最新版本号不一致,重新下载资源");
                                    // 删除之前的旧的资源文件
                                    File file = new File(startPageDir);
                                    // The whole start-page folder is cleared before any new
                                    // download, so files from every previous bundle go, not only
                                    // the one being replaced.
                                    deleteDir(file);
                                    // 当前资源的下载地址
                                    String startPageDownloadUrl = startPageParam.getUrl();
                                    if (!TextUtils.isEmpty(startPageDownloadUrl)) {
                                        String fileName = startPageDownloadUrl.substring(startPageDownloadUrl.lastIndexOf("/"), startPageDownloadUrl.length());
                                        String bundleName = startPageParam.getBundleName();
                                        // The main resource uses the top-level bundle name; an
                                        // empty URL skips only this download, and the list below
                                        // is still processed.
                                        downloadStartPageResource(startPageDownloadUrl,fileName,startPageParam,bundleName);
                                    } else {
                                        LogUtil.w(TAG, "当前资源的downloadUrl 为空");
                                    }
                                    // 判断启动页是否更多list
                                    if (startPageParam.getIsCovert() != null && startPageParam.getIsCovert() == 1) {
                                        List<StartPageParam> startPageParamInsideList = startPageParam.getList();
                                        // Keyed by URL, so a URL listed twice is downloaded once,
                                        // with the bundle name of its last occurrence.
                                        Map<String,String> urlBundleNameMap = new HashMap<>();
                                        // 处理更多 list，遍历获取list startPageParamInside 的downloadUrl
                                        for (StartPageParam startPageParamInside : startPageParamInsideList) {
                                            if(startPageParamInside != null){
                                                String urlInside =startPageParamInside.getUrl();
                                                String bundleNameInside = startPageParamInside.getBundleName();
                                                // Both URL and bundle name must be non-empty; an
                                                // item missing either is logged and not downloaded.
                                                if (!TextUtils.isEmpty(urlInside) && !TextUtils.isEmpty(bundleNameInside)){
                                                    LogUtil.i(TAG, "当前资源的url不为空,插入到url的set集合中 Url = "+urlInside);
                                                    urlBundleNameMap.put(urlInside,bundleNameInside);
                                                }else{
                                                    LogUtil.w(TAG, "当前资源的url为空,不插入到url的set集合中");
                                                }
                                            }else{
                                                LogUtil.w(TAG, "startPageParamInsideList 中的 startPageParamInside 为null");
                                            }
                                        }
                                        LogUtil.i(TAG, "所有url集合 : "+urlBundleNameMap);
                                        // 遍历 url 与资源包名称的集合
                                        for (Map.Entry<String, String> entry : urlBundleNameMap.entrySet()) {
                                            String url = entry.getKey();
                                            String bundleName = entry.getValue();
                                            if (url != null && bundleName != null){
                                                // 获取当前url对应的下载文件名称
                                                String fileName = url.substring(url.lastIndexOf("/"), url.length());
                                                // 开始下载资源
                                                downloadStartPageResource(url,fileName,startPageParam,bundleName);
                                            }else{
                                                LogUtil.w(TAG, "url 或者 bundleName 为null");
                                            }
                                        }

                                    } else {
                                        LogUtil.i(TAG, "启动页没有更多list,只有一个资源包");

                                    }
                                }
                            }else{
                                LogUtil.i(TAG, "startPageParam in db is null");
                            }
                        }
                    }
                }else{
                    LogUtil.i(TAG, "netStartPageParamResponse is null");
                }

            }

            // Only delegates to the base subscriber; on an HTTP error nothing is saved or deleted
            // here, so the previous params and files stay.
            @Override
            public void onHttpError(HttpBusinessException exception, CodeWapper wapper) {
                super.onHttpError(exception, wapper);
            }
        });
    }

    /***
     * 获取上次存储的启动页资源的版本号
     */
    private String getLastVersion() {
        // Returns the version from the stored JSON, or an empty string when the stored value does
        // not parse to a param.
        String lastJson = SharedTool.getInstance(context).getString(StartPageService.startPageParamsKey);
        StartPageParam startPageParam = JSONUtil.fromJSON(lastJson, StartPageParam.class);
        String lastVersion = "";
        if (startPageParam != null) {
            lastVersion = startPageParam.getVersion();
        }
        return lastVersion;
    }

    /**
     * Creates the start-page folder if missing, then downloads into it under fileName; the leading
     * slash of fileName only doubles a separator, which File collapses when building the path.
     */
    private void downloadStartPageResource(String downloadUrl, final String fileName, final StartPageParam startPageParam, final String bundleName){
        File startPageDirFile = new File(startPageDir);
        if (!startPageDirFile.exists()) {
            FileUtil.createDir(startPageDir);
        }
        ICloudApi.downLoadForFile(context, downloadUrl, startPageDir, fileName, new OnDownLoadListener() {
            @Override
            public void onProgress(long sent, long total) {
                // Completion is detected from progress alone: the file is unzipped only when sent
                // equals total, which is why onFinish is left empty.
                if (sent == total) {
                    LogUtil.i(TAG, "下载完成了" + fileName);
                    File file = new File(startPageDir + File.separator + fileName);
                    LogUtil.i(TAG, "file:" + file.getAbsolutePath());
                    if (file.exists()) {
                        try {
                            // Unzips into startPageDir/bundleName.
                            unzipFile(file.getAbsolutePath(), startPageDir, bundleName);
                            LogUtil.i(TAG, "解压启动页资源成功 : " + fileName);
                        } catch (Exception e) {
                            LogUtil.e(e);
                            LogUtil.e(TAG, "解压启动页资源失败," + fileName + ",原因 : " + e);
                            // Blanking the saved params drops the version just stored, so it no
                            // longer marks this resource as downloaded.
                            SharedTool.getInstance(context).saveString(StartPageService.startPageParamsKey, "");
                        }
                        // Deleted after unzipping whether it succeeded or failed, so the archive
                        // does not remain in the folder.
                        file.delete();
                    } else {
                        LogUtil.w(TAG, "待解压的文件不存在");
                    }
                }
            }

            @Override
            public void onError(int i, String s) {
                LogUtil.e(TAG, "下载启动页资源失败," + fileName + ",原因 : " + s);
                // Same blanking as for a failed unzip, so the saved version does not claim a
                // download that never completed.
                SharedTool.getInstance(context).saveString(StartPageService.startPageParamsKey, "");
            }

            @Override
            public void onFinish(byte[] bytes) {
            }
        });

    }

    /**
     * Removes files recursively; a directory is deleted only if it is already empty when visited,
     * so a folder that had contents is emptied of files but kept, the root included.
     */
    private void deleteDir(File file) {
        if (file != null && file.exists()) {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files.length == 0) {
                    file.delete();
                } else {
                    for (File item : files) {
                        deleteDir(item);
                    }
                }

            } else {
                try {
                    file.delete();
                } catch (Exception e) {
                    LogUtil.w(TAG, "清空文件夹操作出错!");
                }
            }
        } else {
            LogUtil.w(TAG, "[deleteDir] File does not exist.");
        }
    }

    /**
     * 把zip压缩文件解压到目标文件夹下的资源包文件夹中
     *
     * @param strZipFile zip压缩文件路径
     * @param strPath    目标文件夹路径
     * @param bundleName 资源包名称
     * @throws Exception
     */
    public static void unzipFile(String strZipFile, String strPath, String bundleName) throws Exception {

        // 创建当前解压资源文件夹
        File temFile = new File(strPath + File.separator + bundleName);
        // Only the bundle folder is created here; subfolders named inside entries are created
        // per entry below.
        temFile.mkdirs();

        @SuppressWarnings("resource")
        ZipInputStream zin = new ZipInputStream(new FileInputStream(strZipFile));
        ZipEntry entry;
        FileOutputStream out;

        // 循环压缩包中的条目，文件夹条目跳过
        while ((entry = zin.getNextEntry()) != null) {

            // Directory entries are skipped because each file's parent folders are created below.
            if (!entry.isDirectory()) {
                // The entry's first path segment is replaced by bundleName, e.g. entry
                // "12/img/a.png" with bundle "main" becomes "main/img/a.png" before
                // changeImageExtension; an entry with no slash makes indexOf return -1 and
                // substring throw.
                String szName = entry.getName(); // 需要忽略szName前面的embryo编号

                // 把解压的文件名称替换为特定文件名称即可
                szName = FileUtil.changeImageExtension(bundleName + szName.substring(szName.indexOf("/"), szName.length()));
                LogUtil.d(TAG, "UnZipFolder: szName=" + szName);
                File file = new File(strPath + File.separator + szName);
                // Skips any entry whose resolved path leaves strPath, e.g. a name with ".."
                // segments climbing above it.
                if (!isInsideDir(file, new File(strPath))) {
                    LogUtil.w(TAG, "UnZipFolder: entry outside target dir, skipped: " + entry.getName());
                    continue;
                }
                file.getParentFile().mkdirs();
                // createNewFile just returns false if the file exists; the stream opened next
                // overwrites it either way.
                file.createNewFile();

                // 获取文件的输出流
                out = new FileOutputStream(file);
                int len;
                // zin.read returns -1 at the end of the current entry, not the whole archive, so
                // each file receives exactly its own entry's bytes.
                byte[] buffer = new byte[1024];
                // 读取（字节）字节到缓冲区
                while ((len = zin.read(buffer)) != -1) {
                    // 从缓冲区（0）位置写入（字节）字节
                    out.write(buffer, 0, len);
                    out.flush();
                }
                out.close();
            }
        }
        zin.close();
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links; the added trailing
     * separator keeps a sibling such as "/data/start2/x" from matching the dir "/data/start".
     */
    private static boolean isInsideDir(File file, File dir) throws IOException {
        String dirPath = dir.getCanonicalPath();
        if (!dirPath.endsWith(File.separator)) {
            dirPath = dirPath + File.separator;
        }
        return file.getCanonicalPath().startsWith(dirPath);
    }

}
