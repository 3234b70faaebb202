package com.brirevan.settings.service.log;

import java.io.File;

/**
 * Contract for the device log upload flow: fetching and storing the server's upload strategy,
 * packing recent log files into a zip, uploading it and reporting the outcome back to the server.
 */
public interface LogCollectService {

    /**
     * 通知服务器日志上传成功
     *
     * @param key
     * @param nameRemark
     */
    void notifyUploadLogSuccess(String key, String nameRemark);

    /**
     * 日志上传指令
     *
     * @param uploadStrategy
     */
    void dealUploadStrategy(String uploadStrategy);

    /**
     * 初始化日志采集上传授权策略
     */
    void initLogCollect();

    /**
     * 开始上传日志
     *
     * @param uploadDays
     * @param fileLimit
     * @param connectedType
     */
    void startUploadLog(int uploadDays, int fileLimit, int connectedType);

    /**
     * 获取需要上传的日志
     *
     * @param days
     * @return
     */
    File getUploadLogFile(int days);
}
