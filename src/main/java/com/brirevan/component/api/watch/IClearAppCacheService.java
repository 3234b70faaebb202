/*
 * Cache clearing is offered as an rx Observable of Boolean; callers subscribe and read the emitted
 * value as the outcome.
 */
package com.brirevan.component.api.watch;

import android.content.Context;

import rx.Observable;

public interface IClearAppCacheService {
    /**
     * @param context
     * @return 当参数为null时,返回false; 遇到异常时返回false
     */
    Observable<Boolean> clearAppCache(Context context);
}
