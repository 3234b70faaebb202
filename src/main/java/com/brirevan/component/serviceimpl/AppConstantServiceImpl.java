/*
 * Fetches server-side constant data, by single id or by a list of ids, as Observables.
 */
package com.brirevan.component.serviceimpl;

import android.content.Context;

import com.brirevan.component.api.system.IAppConstantService;
import com.brirevan.component.api.system.bean.AppConstantData;
import com.brirevan.system.net.AppConstantHttpServiceProxy;

import java.util.List;

import rx.Observable;

/**
 * @desc 获取后台配置参数的服务
 */
public class AppConstantServiceImpl implements IAppConstantService {

    @Override
    public Observable<AppConstantData> getAppConstantData(Context context, String id) {
        // A new proxy is built on each call from the application Context, so it keeps no reference
        // to an Activity caller.
        return new AppConstantHttpServiceProxy(context.getApplicationContext()).getAppConstantData(id);
    }

    @Override
    public Observable<List<AppConstantData>> getAppConstantDataList(Context context, List<String> ids) {
        return new AppConstantHttpServiceProxy(context.getApplicationContext()).getAppConstantDataList(ids);
    }
}
