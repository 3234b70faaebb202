/*
 * Thin model layer that forwards battery-detail requests for one watch to the service returned by
 * PowerConsumptionRankingsServiceImp.getService. It offers one network fetch, one cache write and
 * one cache read, and each takes the Context used to obtain that service.
 */
package com.brirevan.powerrankings.model;

import android.content.Context;

import com.brirevan.component.api.powerrankings.bean.DbPowerConsumptionRankingsDetailsBean;
import com.brirevan.powerrankings.net.bean.PowerConsumptionRankingsBean;
import com.brirevan.powerrankings.service.impl.PowerConsumptionRankingsServiceImp;

import java.util.List;

import rx.Observable;

public class PowerConsumptionRankingsModel {

    /**
     * Returns the service's Observable unchanged and applies no scheduler, so the caller chooses
     * the observing thread.
     */
    public Observable<PowerConsumptionRankingsBean> loadBatteryDetailFromNet(Context mContext, String watchId) {
        return PowerConsumptionRankingsServiceImp.getService(mContext)
                .getBatteryDetailFromNet(watchId);
    }

    public void cacheBatteryDetailsToDb(Context mContext, List<DbPowerConsumptionRankingsDetailsBean> mDbPowerConsumptionRankingsDetailsBeanList, String watchId) {
        PowerConsumptionRankingsServiceImp.getService(mContext)
                .cachePowerConsumptionRankingsDetailsToDB(mDbPowerConsumptionRankingsDetailsBeanList, watchId);
    }

    public Observable<List<DbPowerConsumptionRankingsDetailsBean>> loadDetailsFromDb(Context mContext, String watchId) {
        return PowerConsumptionRankingsServiceImp.getService(mContext)
                .loadPowerConsumptionRankingsDetailsListFromDB(watchId);
    }
}
