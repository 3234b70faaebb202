/*
 * Forwards uploads and downloads to the ICloudManager that QiNiuManager.getManager returns for the
 * given Context. Upload calls pass straight through with their listener on the caller's thread.
 * Each download call starts a new plain Thread that runs the manager's download method, so the
 * caller returns at once and progress or results come back only through the listener.
 */
package com.brirevan.component.serviceimpl;

import android.content.Context;

import com.brirevan.component.api.icloud.ICloudService;
import com.brirevan.component.api.icloud.callback.OnDownLoadListener;
import com.brirevan.component.api.icloud.callback.OnUpLoadListener;
import com.brirevan.icloud.ICloudManager;
import com.brirevan.icloud.QiNiuManager;

/**
 * 七牛云存储管理器
 *
 */
public class CloudServiceImpl implements ICloudService {

    /**
     * The manager is looked up on every call, and QiNiuManager alone decides whether that lookup
     * returns a shared instance.
     */
    private static ICloudManager getInstance(Context context){
        return QiNiuManager.getManager(context);
    }

    @Override
    public void upLoadFileByCover(Context context, int fileType, String key, String localPath,
                                  OnUpLoadListener onUpLoadListener) {
        getInstance(context).uploadFileByCover(fileType, key, localPath, onUpLoadListener);
    }

    @Override
    public void upLoadFile(Context context, int fileType, String key, String localPath,
                           OnUpLoadListener listener) {
        getInstance(context).uploadFile(fileType, key, localPath, listener);
    }

    @Override
    public void upLoadData(Context context, int fileType, String key, byte[] data,
                           OnUpLoadListener onUpLoadListener) {
        getInstance(context).uploadData(fileType, key, data, onUpLoadListener);
    }

    @Override
    public void downLoadForFile(Context context, final String url, final String dirPath, final String fileName, final OnDownLoadListener onDownLoadListener) {
        // The manager is resolved on the caller's thread before the worker starts, so the Runnable
        // captures only the manager and the arguments, not the Context.
        final ICloudManager iCloudManager = getInstance(context);
        // Each download gets its own unpooled thread, so several concurrent downloads mean as many
        // threads, and this class neither keeps nor joins them.
        Thread thread = new Thread(new Runnable(){
            @Override
            public void run(){
                iCloudManager.downloadFile(url, dirPath, fileName, onDownLoadListener);
            }
        });
        thread.start();
    }

    @Override
    public void downLoadForByte(Context context, final String url, final OnDownLoadListener onProgressListener) {
        final ICloudManager iCloudManager = getInstance(context);
        // Same pattern as downLoadForFile, but the manager's byte download runs on the new thread.
        Thread thread = new Thread(new Runnable(){
            @Override
            public void run(){
                iCloudManager.downloadBytes(url, onProgressListener);
            }
        });
        thread.start();
    }
}
