/*
 * Reads and writes a watch's data-flow limit as Rx streams that share UpdateDataFlowLimitEntity,
 * so a read result can be edited and passed to updateDataFlowLimit.
 */
package com.brirevan.watch.service.dataflowlimite;

import com.brirevan.watch.net.watch.bean.dataflowlimit.UpdateDataFlowLimitEntity;

import rx.Observable;

/**
 * 手表数据流量限制
 */
public interface DataFlowLimitService {

    Observable<UpdateDataFlowLimitEntity> getDataFlowLimit(String watchId);

    Observable<UpdateDataFlowLimitEntity> updateDataFlowLimit(UpdateDataFlowLimitEntity bean);
}
