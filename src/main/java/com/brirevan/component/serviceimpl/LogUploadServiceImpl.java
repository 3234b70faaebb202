/*
 * Connects the settings log-upload feature to ILogUploadService. One method opens the upload
 * screen. The other methods build a new LogCollectServiceImpl on the Context passed to that call
 * and forward their arguments to it.
 */
package com.brirevan.component.serviceimpl;

import android.content.Context;
import android.content.Intent;

import com.brirevan.component.api.settings.ILogUploadService;
import com.brirevan.settings.log.LogUploadActivity;
import com.brirevan.settings.service.log.LogCollectServiceImpl;

public class LogUploadServiceImpl implements ILogUploadService {

    private Context context;

    public LogUploadServiceImpl(Context context) {
        this.context = context;
    }

    @Override
    public void startLogUploadActivity(Context context) {
        Intent intent = new Intent(context, LogUploadActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initLogCollect(Context context) {
        LogCollectServiceImpl logCollectService = new LogCollectServiceImpl(context);
        logCollectService.initLogCollect();
    }

    @Override
    public void dealUploadStrategy(Context context, String policyContent) {
        LogCollectServiceImpl logCollectService = new LogCollectServiceImpl(context);
        logCollectService.dealUploadStrategy(policyContent);
    }

    @Override
    public void startUploadLog(Context context, int uploadDays,int fileLimit,int connectedType) {
        LogCollectServiceImpl logCollectService = new LogCollectServiceImpl(context);
        // Upload days, file limit and connection type are forwarded unchanged; no range or value
        // check is made at this level.
        logCollectService.startUploadLog(uploadDays,fileLimit,connectedType);
    }
}
