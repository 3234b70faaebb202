/*
 * Opens the app-manager screens, requests a watch's app switch list from the network, and passes
 * app-manager IM messages to listeners by watch id. The service is stateless, and each method
 * works alone.
 */
package com.brirevan.component.serviceimpl;

import android.content.Context;
import android.content.Intent;

import com.brirevan.common.api.AppSwitchApi;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.component.api.watchappmanager.IWatchAppManagerService;
import com.brirevan.watchappmanager.AppManagerMainActivity;
import com.brirevan.watchappmanager.FunctionForbidActivity;
import com.brirevan.watchappmanager.presenter.ImManager;
import com.brirevan.watchappmanager.util.AppManagerUtils;

import rx.android.schedulers.AndroidSchedulers;

public class WatchAppManagerServiceImpl implements IWatchAppManagerService {


    @Override
    public void getAndStoreNetAppManagerList(Context context, String watchId) {
        // The request parameters are built from the watch id, and the response is observed on the
        // main thread by a default HttpSubscriber, so this method uses nothing from the response
        // itself.
        AppSwitchApi.getSwitchListNet(context, AppManagerUtils.createSwitchParam(watchId))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber());
    }

    @Override
    public void startWatchAppManagerMainActivity(Context context) {
        // No FLAG_ACTIVITY_NEW_TASK is added here, so the context must be one that can start an
        // activity without it, such as an Activity.
        Intent intent = new Intent(context, AppManagerMainActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void startFunctionForbidActivity(Context context, Intent intent) {
        // A null intent is replaced so callers can pass extras or nothing at all, and setClass
        // overrides any target the caller had already set.
        if (null == intent) {
            intent = new Intent();
        }
        intent.setClass(context, FunctionForbidActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void handlerAppManagerData(ImMessage imMessage, Context context) {
        // Only the watch id is used and the context is ignored; imMessage must not be null.
        ImManager.notifyListeners(imMessage.getWatchId());
    }
}
