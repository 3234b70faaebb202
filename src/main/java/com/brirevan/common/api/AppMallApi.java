/*
 * Fetches and searches app entries through IAppMallService, resolved via Router on every call. The
 * three methods differ in what a missing component gives. getInstallAppData emits one empty list,
 * getInstallAppDataSync completes with no item, and searchLocalAppData returns an empty list
 * directly.
 */
package com.brirevan.common.api;

import android.content.Context;

import com.brirevan.component.api.watch.IAppMallService;
import com.brirevan.component.api.watch.bean.AppDataBean;
import com.brirevan.component.api.watch.bean.AppMallBean;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * AppMall Api
 */
public class AppMallApi {
    private static final String TAG = "AppMallApi";

    /**
     * A missing component is logged as an error, and the result is Observable.just with a new
     * empty ArrayList.
     */
    public static Observable<List<AppDataBean>> getInstallAppData(Context context, AppMallBean appMallBean) {
        try {
            return Router.getService(IAppMallService.class).getInstallAppData(context, appMallBean);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "getInstallAppData fail", e);
            // Subscribers still receive onNext once, so a missing component looks the same to them
            // as having no installed apps.
            return Observable.just(new ArrayList<AppDataBean>());
        }
    }

    /**
     * Unlike getInstallAppData, this one falls back to Observable.empty() rather than an empty
     * list.
     */
    public static Observable<List<AppDataBean>> getInstallAppDataSync(Context context, AppMallBean appMallBean) {
        try {
            return Router.getService(IAppMallService.class).getInstallAppDataSync(context, appMallBean);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getInstallAppDataSync fail", e);
            return Observable.empty();
        }
    }


    public static List<AppDataBean> searchLocalAppData(Context context, String keyword) {
        // Pre-filled with an empty list so that a missing component returns an empty, non-null
        // list; if the service itself returns null, that null replaces it.
        List<AppDataBean> list = new ArrayList<>();
        try {
            list = Router.getService(IAppMallService.class).searchLocalAppData(context, keyword);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "searchLocalAppData fail", e);
        }
        return list;
    }
}
