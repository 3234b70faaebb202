/*
 * Implements the rankings service by handing network fetches to an HTTP proxy and local storage to
 * a DAO, both built from the same Context. Caching is a two-step chain. The watch's old rows are
 * deleted asynchronously, and the new list is inserted only if that delete reports success.
 * Fetches and reads return the proxy's or DAO's Observable unchanged, so the subscriber chooses
 * the threads.
 */
package com.brirevan.powerrankings.service.impl;

import android.content.Context;
import android.util.Log;

import com.brirevan.common.service.BusinessService;
import com.brirevan.common.service.ServiceFactory;
import com.brirevan.component.api.powerrankings.bean.DbPowerConsumptionRankingsDetailsBean;
import com.brirevan.log.LogUtil;
import com.brirevan.powerrankings.dao.DBPowerConsumptionRankingsDao;
import com.brirevan.powerrankings.net.PowerConsumptionRankingsHttpServiceProxy;
import com.brirevan.powerrankings.net.bean.PowerConsumptionRankingsBean;
import com.brirevan.powerrankings.service.IPowerConsumptionRankingsService;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class PowerConsumptionRankingsServiceImp extends BusinessService implements
        IPowerConsumptionRankingsService {
    private final PowerConsumptionRankingsHttpServiceProxy       httpProxy;
    private       DBPowerConsumptionRankingsDao                  dao;

    /**
     * The constructor is private, so instances come from getService; both collaborators are
     * created once per instance and reused.
     */
    private PowerConsumptionRankingsServiceImp(Context context) {
        super(context);
        httpProxy = new PowerConsumptionRankingsHttpServiceProxy(context);
        dao = new DBPowerConsumptionRankingsDao(context);
    }

    public static IPowerConsumptionRankingsService getService(Context context) {
        // ServiceFactory is asked for this class by type, and the cast holds because this class
        // implements the interface.
        return (IPowerConsumptionRankingsService) ServiceFactory.getBusinessService(context,PowerConsumptionRankingsServiceImp.class);
    }

    @Override
    public Observable<PowerConsumptionRankingsBean> getBatteryDetailFromNet(String watchId) {
        // This only fetches and writes nothing to the DB; callers that want the data cached must
        // call the caching method with the DB bean list.
        return httpProxy.getBatteryDetailFromNet(watchId);
    }

    /**
     * 缓存PowerConsumptionRankingsDetails数据
     * @param dbPowerConsumptionRankingsDetailsBeanList ConsumptionRanking的数据
     * @param watchId 手表的Id
     */
    @Override
    public void cachePowerConsumptionRankingsDetailsToDB(
            final List<DbPowerConsumptionRankingsDetailsBean> dbPowerConsumptionRankingsDetailsBeanList,
            final String watchId) {
        // This is fire-and-forget: the method returns before the delete finishes and reports no
        // result to the caller. Deleting first means the watch's rows are replaced rather than
        // appended to.
        dao.deleteByWatchIdAsync(watchId)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<Boolean, Boolean>() {
                    @Override
                    public Boolean call(Boolean aBoolean) {
                        if(aBoolean){
                            /** 确定数据删除成功之后再下一步，插入新的数据*/
                            LogUtil.d("cachePowerConsumptionRankingsDetailsToDB() "
                                    + "删除指定watchId " + watchId + " 的数据 成功, 现在 插入新的数据 ");
                            // Because of observeOn above, this batch insert runs on the main
                            // thread; its Boolean is the value handed to the success action.
                            return dao.insertForBatch(dbPowerConsumptionRankingsDetailsBeanList);
                        }else{
                            LogUtil.w("cachePowerConsumptionRankingsDetailsToDB() "
                                    + "删除指定watchId " + watchId + " 的数据 失败，不在 插入新的数据 ");
                            // A failed delete skips the insert, so old and new rows for the watch
                            // are never mixed; the chain still completes normally with false.
                            return false;
                        }
                    }
                }).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                LogUtil.d("cachePowerConsumptionRankingsDetailsToDB() "
                        + "删除指定watchId " + watchId + " 成功，插入新的数据 成功！");
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Exceptions from either the delete or the insert end here and are only logged;
                // nothing reaches the caller.
                LogUtil.e("cachePowerConsumptionRankingsDetailsToDB() "
                        + "删除指定watchId " + watchId + " 的数据或者插入新数据 出现异常！" + Log.getStackTraceString(throwable));
            }
        });

    }

    @Override
    public Observable<List<DbPowerConsumptionRankingsDetailsBean>> loadPowerConsumptionRankingsDetailsListFromDB(String watchId) {
        // No scheduler is applied here; the DAO's Observable is returned as is.
        return dao.queryByWatchIdAsync(watchId);
    }
}
