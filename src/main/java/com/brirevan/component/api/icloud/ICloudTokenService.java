/*
 * Obtains download and upload tokens for the cloud service. Every method returns void, so tokens
 * arrive only through OnDownLoadTokenListener, as a list, or OnUpLoadTokenListener, as one string.
 * The two getDownloadToken overloads differ only by the extra limitType and size arguments.
 * getDownloadTokenWithoutLimit takes days where the others take lastFileSeconds. The two
 * getUploadToken overloads differ by an optional fileName.
 */
package com.brirevan.component.api.icloud;

import android.content.Context;

import com.brirevan.component.api.icloud.callback.OnDownLoadTokenListener;
import com.brirevan.component.api.icloud.callback.OnUpLoadTokenListener;

import java.util.List;

/**
 * lastFileSeconds, fileSize and days are Integer wrappers, so null can be passed for them, unlike
 * the primitive int parameters serverType, limitType and dataType.
 */
public interface ICloudTokenService {

    /**
     * 获得下载的token
     *
     * @param request 需要传进来的fileName和domain
     */
    void getDownloadToken(Context context, int serverType, List<String> request, Integer lastFileSeconds,
            Integer fileSize, int limitType, String size, OnDownLoadTokenListener onDownLoadTokenListener);

    /**
     * 获得下载的token
     *
     * @param request 需要传进来的fileName和domain,
     */
    void getDownloadToken(Context context, int serverType, List<String> request, Integer lastFileSeconds,
            Integer fileSize, OnDownLoadTokenListener onDownLoadTokenListener);

    /**
     * 获得下载的token
     *
     * @param request 需要传进来的fileName和domain
     */
    void getDownloadTokenWithoutLimit(Context context, int serverType, List<String> request, Integer fileSize, Integer days,
                                      OnDownLoadTokenListener onDownLoadTokenListener);

    /**
     * 获得上传的token
     *
     * @param dataType           数据类型
     * @param onUpLoadTokenListener 监听
     */
    void getUploadToken(Context context, int dataType, OnUpLoadTokenListener onUpLoadTokenListener);

    /**
     * 获得上传的token
     *
     * @param dataType           数据类型
     * @param onUpLoadTokenListener 监听
     */
    void getUploadToken(Context context, int dataType, String fileName, OnUpLoadTokenListener onUpLoadTokenListener);

}
