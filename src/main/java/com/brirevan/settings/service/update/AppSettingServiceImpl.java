/*
 * Implements the version service by passing both calls to an UpdateHttpServiceProxy built once
 * from the application context. Version checks on old Android releases are skipped locally.
 */
package com.brirevan.settings.service.update;

import android.content.Context;

import com.brirevan.common.util.DeviceUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.settings.bean.update.AppVersion;
import com.brirevan.settings.net.update.UpdateHttpServiceProxy;

import rx.Observable;
import rx.functions.Func1;

public class AppSettingServiceImpl implements AppSettingService {

    private static final String TAG = "AppSettingServiceImpl";
    private UpdateHttpServiceProxy httpProxy;

    public AppSettingServiceImpl(Context context){
        httpProxy = new UpdateHttpServiceProxy(context.getApplicationContext());
    }

    @Override
    public Observable<AppVersion> updateAppVersionAsync(String param) {
        // Below API level 19 no request is made; the Observable logs and emits one null item, so
        // subscribers must treat null as meaning no version.
        if(DeviceUtil.getSDKVersionInt() < 19) {
            return Observable.just("").map(new Func1() {
                @Override
                public Object call(Object o) {
                    LogUtil.d(TAG, "系统版本过低，不检测升级："+DeviceUtil.getSDKVersionInt());
                    return null;
                }
            });

        }else {
            return httpProxy.updateAppVersion(param);
        }
    }

    @Override
    public Observable<Object> getAppReleaseNote() {
        return httpProxy.getAppReleaseNote();
    }

}
