/*
 * Cloud file transfer contract. There are three uploads: from a local path, from a path while
 * skipping files that already exist, or from raw bytes. There are two downloads: to bytes or to a
 * local file. Every method returns void, so results arrive only through the OnUpLoadListener or
 * OnDownLoadListener passed in.
 */
package com.brirevan.component.api.icloud;

import android.content.Context;

import com.brirevan.component.api.icloud.callback.OnDownLoadListener;
import com.brirevan.component.api.icloud.callback.OnUpLoadListener;

public interface ICloudService {

    /**
     * 上传文件（根据本地文件路径）
     */
    void upLoadFile(Context context, int dataType, String fileName, String localPath, OnUpLoadListener onUpLoadListener);

    /**
     * 上传文件（根据本地文件路径, 不上传已存在的）
     */
    void upLoadFileByCover(Context context, int dataType, String fileName, String localPath, OnUpLoadListener onUpLoadListener);

    /**
     * 上传文件（根据文件二进制数据）
     */
    void upLoadData(Context context, int dataType, String fileName, byte[] binaryData, OnUpLoadListener onUpLoadListener);

    /**
     * 下载文件（返回二进制数据）
     */
    void downLoadForByte(Context context, String fileName, OnDownLoadListener onDownLoadListener);

    /**
     * 下载文件（保存本地文件）
     */
    void downLoadForFile(Context context, String fileUrl, String localPath, String fileName, OnDownLoadListener onDownLoadListener);

}
