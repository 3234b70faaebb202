/*
 * Declares the app-level cache clearing operation, reported through an RxJava Observable.
 */
package com.brirevan.watch.service.setting;

import rx.Observable;

public interface AppSettingService {

    /**
     * 清除缓存
     */
    Observable<Boolean> clearCacheAsync();

}
