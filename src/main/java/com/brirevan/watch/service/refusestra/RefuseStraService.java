/*
 * Declares stranger-call operations for a watch: a remote count and a paged remote list delivered
 * as RxJava Observables, plus storing, querying, background cleanup and type changes of local
 * StrangerCall records.
 */
package com.brirevan.watch.service.refusestra;

import com.brirevan.watch.dao.refusestra.StrangerCall;
import com.brirevan.watch.net.watch.bean.refusestra.NetStranger;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public interface RefuseStraService {

    Observable<Integer> getStrangerCountAsync(String watchId);

    Observable<List<NetStranger>> getStrangerList(String watchId, int offset, int pageSize);

    /**
     * 本地创建一个陌生来电的数据
     */
    void addStrangerCall(StrangerCall strangerCall);

    /**
     * 本地查询所有陌生来电的数据,用于在本地显示
     */
    ArrayList<StrangerCall> queryStrangerCall(String watchId);

    void dealData(String watchId);

    boolean updateType(StrangerCall strangerCall, int type);

}
