/*
 * Exposes the installed-app queries of the watch app mall service. That service is reached by its
 * fully qualified name because it shares the simple name AppMallServiceImpl with this class.
 */
package com.brirevan.component.serviceimpl;

import android.content.Context;

import com.brirevan.component.api.watch.IAppMallService;
import com.brirevan.component.api.watch.bean.AppDataBean;
import com.brirevan.component.api.watch.bean.AppMallBean;

import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * 类描述：手表应用商安装应用中用户数据库中的service
 */
public class AppMallServiceImpl implements IAppMallService {

    @Override
    public Observable<List<AppDataBean>> getInstallAppData(Context context, AppMallBean paramBean) {
        // Same query as getInstallAppDataSync, with subscribeOn applied using Schedulers.io().
        return com.brirevan.watch.service.appmall.AppMallServiceImpl.
                getAppMallService(context).
                getInstallAppData(paramBean).
                subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<List<AppDataBean>> getInstallAppDataSync(Context context, AppMallBean paramBean) {
        // Returns the inner observable unchanged, with no scheduler applied here, so work runs on
        // whatever thread the inner observable or the subscriber chooses.
        return com.brirevan.watch.service.appmall.AppMallServiceImpl.getAppMallService(context).getInstallAppData(paramBean);
    }

    @Override
    public List<AppDataBean> searchLocalAppData(Context context, String packName) {
        // Blocking call that returns the list directly on the calling thread.
        return com.brirevan.watch.service.appmall.AppMallServiceImpl.getAppMallService(context).searchLocalAppData(packName);
    }

}
