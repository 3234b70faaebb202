package com.brirevan.component.api.settings;

import android.content.Context;

public interface ILogUploadService {

    /**
     * 打开log上传页面
     * @param context
     */
    void startLogUploadActivity(Context context);

    /**
     * 开始上传用户日志
     *
     * @param context the context
     * @param uploadDays           当前操作的唯一id，用于区分一系列的操作是否属于同一个，后台需要的字段
     * @param fileLimit           区分当前操作日志内容属于哪个模块，后台需要的字段
     * @param connectedType           区分当前模块的日志内容在那个环节，后台需要的字段
     */
    void startUploadLog(Context context, int uploadDays, int fileLimit, int connectedType);

    /**
     * 上传策略
     *
     * @param context  the context
     * @param policyContent the imei code
     */
    void dealUploadStrategy(Context context, String policyContent);

    /**
     * Sets up log collection before any call to startUploadLog or dealUploadStrategy.
     */
    void initLogCollect(Context context);

}
