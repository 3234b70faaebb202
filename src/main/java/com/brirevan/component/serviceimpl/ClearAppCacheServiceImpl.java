/*
 * Clears the app cache by returning the Observable from AppSettingServiceImpl.clearCacheAsync. The
 * caller subscribes to it and receives a Boolean result.
 */
package com.brirevan.component.serviceimpl;

import android.content.Context;

import com.brirevan.component.api.watch.IClearAppCacheService;
import com.brirevan.watch.service.setting.impl.AppSettingServiceImpl;

import rx.Observable;

/**
 * 清除应用缓存
 *
 */
public class ClearAppCacheServiceImpl implements IClearAppCacheService {
    @Override
    public Observable<Boolean> clearAppCache(Context context) {
        return new AppSettingServiceImpl(context).clearCacheAsync();
    }
}
