/*
 * Exposes app switch settings by handing each query or update to a new SwitchServiceImpl built
 * from the caller's Context, and listener bookkeeping to static AppSwitchManager methods. Network
 * and local reads and writes are returned as Observables for the caller to subscribe to.
 * handlerImData is the one method that subscribes itself. It parses a pushed message into an
 * UpdateSwitchParam, writes it locally through updateSwitchLocal, and on success passes the result
 * to registered listeners through updateSwitchListener. The class has no fields, so any state
 * shared between calls lives in AppSwitchManager.
 */
package com.brirevan.component.serviceimpl;

import android.content.Context;
import android.support.annotation.NonNull;

import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.component.api.system.AppSwitchListener;
import com.brirevan.component.api.system.IAppSwitchService;
import com.brirevan.component.api.system.bean.SwitchBean;
import com.brirevan.component.api.system.bean.SwitchParam;
import com.brirevan.component.api.system.bean.UpdateSwitchParam;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.log.LogUtil;
import com.brirevan.system.appswitch.AppSwitchManager;
import com.brirevan.system.service.SwitchServiceImpl;
import com.brirevan.watch.util.JSONUtil;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 开关功能
 *
 */
public class AppSwitchServiceImpl implements IAppSwitchService {

    @Override
    public Observable<List<SwitchBean>> getSwitchListNet(Context context, SwitchParam param) {
        // A fresh SwitchServiceImpl is created on every call, so nothing carries over between
        // calls through this class.
        return new SwitchServiceImpl(context).getSwitchListNet(param);
    }

    @Override
    public Observable<UpdateSwitchParam> updateSwitchNetByType(Context context, UpdateSwitchParam param, @NonNull Integer searchType) {
        return new SwitchServiceImpl(context).updateSwitchNetByType(param, searchType);
    }

    @Override
    public Observable<UpdateSwitchParam> updateSwitchNet(Context context, UpdateSwitchParam param) {
        return new SwitchServiceImpl(context).updateSwitchNet(param);
    }

    @Override
    public void handlerImData(Context context, ImMessage imMessage) {
        // Declared before the try so that the parsed value is still in scope after the parse
        // block.
        UpdateSwitchParam updateSwitchParam;
        try {
            updateSwitchParam = JSONUtil.fromJSON(imMessage.getContent(), UpdateSwitchParam.class);
            // The watch id is taken from the message envelope, not from the JSON content. If
            // fromJSON returns null, the resulting NullPointerException is caught below like a
            // parse error.
            updateSwitchParam.setWatchId(imMessage.getWatchId());
        } catch (Exception e) {
            LogUtil.e("json error:" + e);
            // Malformed content is only logged, so no local write and no listener notification
            // happen.
            return;
        }

        LogUtil.d("param:" + updateSwitchParam);
        // The local write runs on an io thread and its result is delivered on the main thread, so
        // listeners are notified on the main thread.
        updateSwitchLocal(context, updateSwitchParam).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<UpdateSwitchParam>() {
                    @Override
                    public void onNext(UpdateSwitchParam parameter) {
                        super.onNext(parameter);
                        // Listeners get the param emitted by the local write, so they are notified
                        // only after that write succeeds.
                        AppSwitchServiceImpl.this.updateSwitchListener(parameter);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // When the local write fails, the error is only logged and listeners are
                        // not notified.
                        LogUtil.e("handlerImData error:" + e);
                    }
                });
    }

    @Override
    public Observable<List<SwitchBean>> getSwitchListLocalSync(Context context, String watchId, @NonNull Integer searchType) {
        return new SwitchServiceImpl(context).getSwitchListLocalSync(watchId, searchType);
    }

    @Override
    public Observable<SwitchBean> getSwitchBeanLocalSync(Context context, String watchId, @NonNull Integer switchId, @NonNull Integer searchType) {
        return new SwitchServiceImpl(context).getSwitchBeanLocalSync(watchId, switchId, searchType);
    }

    @Override
    public SwitchBean getSwitchBeanLocal(Context context, String watchId, @NonNull Integer switchId, @NonNull Integer searchType) {
        return new SwitchServiceImpl(context).getSwitchBeanLocal(watchId, switchId, searchType);
    }

    @Override
    public Observable<UpdateSwitchParam> updateSwitchLocalByType(Context context, UpdateSwitchParam param, @NonNull Integer searchType) {
        return new SwitchServiceImpl(context).updateSwitchLocalByType(param, searchType);
    }

    @Override
    public Observable<UpdateSwitchParam> updateSwitchLocal(Context context, UpdateSwitchParam param) {
        return new SwitchServiceImpl(context).updateSwitchLocal(param);
    }

    @Override
    public Observable<List<SwitchBean>> getSwitchBeanLocalThenNet(Context context, SwitchParam param,
                                                                  IAppSwitchService.LocalSwitchListListener listener) {
        return new SwitchServiceImpl(context).getSwitchBeanLocalThenNet(param, listener);
    }

    @Override
    public void addSwitchListener(String key, AppSwitchListener listener) {
        // Registration goes through static AppSwitchManager methods, so it is not tied to this
        // instance or to any Context.
        AppSwitchManager.registerListener(key, listener);
    }

    @Override
    public void removeSwitchListener(String key) {
        AppSwitchManager.unregisterListener(key);
    }

    @Override
    public void clearSwitchListener() {
        AppSwitchManager.clearListeners();
    }

    @Override
    public void updateSwitchListener(UpdateSwitchParam param) {
        // handlerImData calls this after a successful local write, and callers can also call it
        // directly to notify listeners of a change.
        AppSwitchManager.updateSwitchListener(param);
    }
}
