/*
 * Reads app constant entries, for one key or a list of keys, as RxJava 1 Observables from
 * IAppConstantService found through Router. When the component is absent the failure is logged and
 * an empty Observable is returned. That Observable completes without emitting, so subscribers get
 * onCompleted but never onNext.
 */
package com.brirevan.common.api;

import android.content.Context;

import com.brirevan.component.api.system.IAppConstantService;
import com.brirevan.component.api.system.bean.AppConstantData;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;

import java.util.List;

import rx.Observable;

public class AppConstantApi {
    private static final String TAG = "AppConstantApi";

    /**
     * If IAppConstantService is missing, Observable.empty() is returned in place of the service
     * stream.
     */
    public static Observable<AppConstantData> getAppConstantData(Context context, String key) {
        try {
            return Router.getService(IAppConstantService.class).getAppConstantData(context, key);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getAppConstantData() fail", e);
            return Observable.empty();
        }
    }

    public static Observable<List<AppConstantData>> getAppConstantDataList(Context context, List<String> keys) {
        try {
            // Same fallback as the single-key method: no list, not even an empty one, is emitted
            // when the service is missing, so subscribers waiting for one item get none.
            return Router.getService(IAppConstantService.class).getAppConstantDataList(context, keys);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getAppConstantDataList() fail", e);
            return Observable.empty();
        }
    }
}
