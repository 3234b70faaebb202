package com.brirevan.common.onlinestatus.service;

import com.brirevan.common.onlinestatus.bean.ServerTrouble;

import rx.Observable;

/**
 * @desc 监控
 */

public interface FaultService {
    /**
     * 获取服务故障
     */
    Observable<ServerTrouble> getServerTrouble();
}
