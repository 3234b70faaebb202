/*
 * Fetches operation popup records for a mobile id, skips popups whose id is already flagged as
 * shown in shared preferences, and downloads each Android image of the rest into a local
 * operation_popup folder. getOperationPopupRecordFromNetAsync drives the flow: the proxy's list
 * passes through handleRecords, which calls dealWithOnePopupBean for each item, which calls
 * downloadPopupImage for each URL. Nothing is returned to the caller. Each finished or failed
 * download posts an OperationPopupEvent on the default EventBus, with the decoded image on success
 * and without it on failure.
 */
package com.brirevan.watch.service.operationpopup.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.brirevan.bigdata.common.utils.FileUtils;
import com.brirevan.common.api.ICloudApi;
import com.brirevan.common.service.BusinessService;
import com.brirevan.common.service.ServiceFactory;
import com.brirevan.component.api.icloud.callback.OnDownLoadListener;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.net.watch.bean.operationpopup.OperationPopupBean;
import com.brirevan.watch.net.watch.bean.operationpopup.OperationPopupEvent;
import com.brirevan.watch.net.watch.http.opreationpopup.OperationPopupHttpServiceProxy;
import com.brirevan.watch.service.operationpopup.OperationPopupService;
import com.brirevan.watch.shared.SharedTool;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.functions.Func1;

/**
 * Description :
 *               1、从网络获取服务器数据
 */
public class OperationPopupServiceImpl extends BusinessService implements OperationPopupService {

    private static String TAG = "OperationPopupServiceImpl";

    private OperationPopupHttpServiceProxy operationPopupHttpProxy;

    /**
     * Private, so instances come only through getOperationPopupService and ServiceFactory.
     */
    private OperationPopupServiceImpl(Context context) {
        super(context);
        operationPopupHttpProxy = new OperationPopupHttpServiceProxy(this.context);
    }

    public static OperationPopupService getOperationPopupService(Context context) {
        return (OperationPopupService) ServiceFactory.getBusinessService(context, OperationPopupServiceImpl.class);
    }

    @Override
    public void getOperationPopupRecordFromNetAsync(String mobileId) {
        // Subscribing here starts the request. The mapped Void stream carries no data, so onNext
        // and onCompleted are empty, and errors from either the request or handleRecords are only
        // logged.
        operationPopupHttpProxy.getOperationPopupRecord(mobileId)
                .map(new Func1<List<OperationPopupBean>, Void>() {
                    @Override
                    public Void call(List<OperationPopupBean> operationBeanList) {
                        return handleRecords(operationBeanList);
                    }
                })
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG,"OperationPopupServiceImpl " + e);
                    }

                    @Override
                    public void onNext(Void object) {

                    }
                });
    }

    /**
     * Returns null only to satisfy the Func1 map to Void. A null or empty list is just logged and
     * nothing else happens.
     */
    private Void handleRecords(List<OperationPopupBean> operationBeanList) {
        LogUtil.i(TAG , "jd operationBeanList === " + operationBeanList);
        if (operationBeanList != null && !operationBeanList.isEmpty()){
            for(OperationPopupBean operationPopupBean : operationBeanList){
                dealWithOnePopupBean(operationPopupBean);
            }
        }else {
            LogUtil.d(TAG, "OperationPopupRecord 为空 , 直接返回");
        }
        return null;
    }

    @Override
    public void dealWithOnePopupBean(OperationPopupBean operationPopupBean) {
        if (operationPopupBean == null){
            LogUtil.w(TAG, "operationPopupBean 为 null , return");
            return;
        }
        String id = operationPopupBean.getId();
        // The shown flag is keyed by the popup id and defaults to false, so an unseen id counts as
        // not yet shown. This class only reads the flag and never sets it.
        boolean isShow = SharedTool.getInstance(context).getBooleanByKey(id, false);
        if (!isShow){
            LogUtil.i(TAG, "当前id的运营弹窗 没有展示过 , id : " + id);
            OperationPopupBean.TitleBean titleBean = operationPopupBean.getTitle();
            if (titleBean == null){
                LogUtil.w(TAG, "jd OperationPopup titleBean 为空 , return");
                return;
            }
            List<String> androidUrl = titleBean.getAndroidUrl();
            if (androidUrl != null && !androidUrl.isEmpty()){
                for (String url:androidUrl){
                    downloadPopupImage(url , operationPopupBean);
                }
            }
        }else {
            LogUtil.i(TAG, "当前id的运营弹窗 , 已经展示过 id : " + id);
        }
    }

    private void downloadPopupImage(final String url, final OperationPopupBean operationPopupBean){
        LogUtil.i(TAG , "jd url === " + url);
        if (TextUtils.isEmpty(url)){
            LogUtil.e(TAG , "jd OperationPopup url 为空,无需下载");
            return;
        }

        // Drops everything up to the last slash and the last four characters. For example, a URL
        // ending in /img/banner.png starts after the slash and ends before .png, so fileName is
        // banner. With no slash, lastIndexOf gives -1 and the name starts at index 0.
        int startIndex = url.lastIndexOf("/") + 1;
        int endIndex = url.length() - 4;
        final String fileName = url.substring(startIndex , endIndex );
        final String filePath = PhoneFolderManager.getQiNiuDownloadDir() + "operation_popup";
        // Creates the folder and an empty target file before the download starts. The outcomes are
        // only logged, so the download is attempted either way.
        createDownloadFile(filePath , fileName);
        ICloudApi.downLoadForFile(context, url, filePath, fileName, new OnDownLoadListener() {
            @Override
            public void onError(int errorCode, String error) {
                LogUtil.e(TAG, "jd OperationPopup 下载失败 errorCode == " + errorCode + " error == " + error);
                OperationPopupEvent operationPopupEvent = new OperationPopupEvent(operationPopupBean);
                EventBus.getDefault().post(operationPopupEvent);
            }

            @Override
            public void onFinish(byte[] bytes) {

            }

            @Override
            public void onProgress(long done, long total) {
                LogUtil.i(TAG , "jd OperationPopup " + fileName + " done :" + done + " total : " + total);
                // Treats done equal to total as completion, then decodes the file from disk.
                // BitmapFactory.decodeFile returns null when it cannot decode the file, so the
                // event may carry a null bitmap.
                if (done == total){
                    LogUtil.i(TAG , "jd OperationPopup 下载完成了 ===== " + fileName);
                    String bannerPath = filePath + File.separator + fileName;
                    LogUtil.i(TAG, "bannerPath === " + bannerPath);
                    Bitmap bannerBitmap = BitmapFactory.decodeFile(bannerPath);
                    OperationPopupEvent operationPopupEvent = new OperationPopupEvent(operationPopupBean, bannerBitmap);
                    EventBus.getDefault().post(operationPopupEvent);
                }
            }
        });
    }

    /**
     * Both helpers report success as booleans that are only logged. The file.exists() value in the
     * log shows whether the empty file is actually present.
     */
    private void createDownloadFile(String filePath , String fileName){
        File file = new File(filePath , fileName);
        boolean createDir = FileUtils.createDirOrExists(filePath);
        boolean createFile = FileUtils.createFileOrExists(file);
        LogUtil.v(TAG, "jd OperationPopup filePath = " + filePath +  " ,fileName ==== " + fileName + " ," +
                "创建文件夹 "+  createDir + " ," +
                "创建文件 " + createFile + " ," +
                "最终file文件 存在否 " + file.exists());
    }
}
