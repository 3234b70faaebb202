/*
 * Sends a location command at app start unless AppFunSupportUtil.isImoo() or isOkiiApkType()
 * returns true, in which case the task only logs and returns. The command's result is observed on
 * the main thread. Success and failure are each logged before the BaseSubscriber handling runs.
 */
package com.brirevan.watch.view.home.task.delaytask;

import android.app.Activity;

import com.brirevan.common.api.LocationApi;
import com.brirevan.common.funsupport.functionapp.AppFunSupportUtil;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.log.LogUtil;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 启动时后台自动发送定位请求（海外版本除外）
 *
 *
 */

public class LocationAutoRequestTask extends LauncherTask {

    private static final String TAG = "LocationAutoRequestTask";

    public LocationAutoRequestTask(Activity activity) {
        super(activity, TAG);
    }

    @Override
    public void doWork() {
        // Either check returning true is enough to skip the request entirely, and then no location
        // command is sent.
        if (AppFunSupportUtil.isImoo() || AppFunSupportUtil.isOkiiApkType()) {
            LogUtil.d(TAG, "海外版本，启动App不自动定位");
            return;
        }
        LogUtil.d(TAG, "auto send location request: LocationAutoRequestTask doing");
        LocationApi.sendLocateCMD(context).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object commandStatusBean) {
                        LogUtil.d(TAG, "auto send location request: successful: ");
                        super.onNext(commandStatusBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d(TAG, "onError: request failed", e);
                        super.onError(e);
                    }
                });
    }
}
