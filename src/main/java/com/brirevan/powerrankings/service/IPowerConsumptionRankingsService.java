/*
 * Declares the power consumption rankings operations, each keyed by watch id: fetch a watch's
 * battery detail over the network, replace that watch's cached rankings rows, and read those rows
 * back.
 */
package com.brirevan.powerrankings.service;

import com.brirevan.component.api.powerrankings.bean.DbPowerConsumptionRankingsDetailsBean;
import com.brirevan.powerrankings.net.bean.PowerConsumptionRankingsBean;

import java.util.List;

import rx.Observable;

public interface IPowerConsumptionRankingsService {

    Observable<PowerConsumptionRankingsBean> getBatteryDetailFromNet(String watchId);

    void cachePowerConsumptionRankingsDetailsToDB(List<DbPowerConsumptionRankingsDetailsBean> data,
            String watchId);

    Observable<List<DbPowerConsumptionRankingsDetailsBean>> loadPowerConsumptionRankingsDetailsListFromDB(String watchId);
}
