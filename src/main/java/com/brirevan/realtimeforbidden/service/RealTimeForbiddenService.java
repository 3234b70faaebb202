/*
 * Splits the real-time disable work into access to the local record, either blocking or wrapped in
 * an Observable, and server calls. The server-call contracts say each answer is also stored
 * locally, so the local and remote states stay in step.
 */
package com.brirevan.realtimeforbidden.service;

import com.brirevan.component.api.realtimeforbidden.bean.RealTimeForbidden;

import rx.Observable;

/**
 * 实时禁用业务：服务器上的实时禁用及其本地记录
 */
public interface RealTimeForbiddenService {

    /** 本地保存的实时禁用记录，没有时为null */
    RealTimeForbidden searchLocalRealTimeForbidden(String watchId);

    Observable<RealTimeForbidden> searchLocalRealTimeForbiddenAsync(String watchId);

    /** 新建或更新本地记录 */
    boolean createOrUpdateLocalRealTimeForbidden(RealTimeForbidden realTimeForbidden);

    /** 获取服务器的实时禁用并保存到本地 */
    Observable<RealTimeForbidden> getRealTimeForbiddenAsync(String watchId);

    /** 开启实时禁用 */
    Observable<RealTimeForbidden> addRealTimeForbiddenAsync(RealTimeForbidden realTimeForbidden);

    /** 关闭实时禁用 */
    Observable<RealTimeForbidden> closeRealTimeForbiddenAsync(String watchId);
}
