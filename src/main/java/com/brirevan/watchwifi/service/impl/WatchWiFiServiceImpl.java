/*
 * Keeps a local copy of a watch's saved networks, and of the networks around it, in step with the
 * server. Calls from WatchWiFiHttpServiceProxy are chained with RxJava map or flatMap, so each
 * answer is written to WatchWiFiDao or WatchAroundWiFiDao before it reaches the subscriber. The
 * purely local methods wrap DAO work in Observable.just(...).map, so that work runs only on
 * subscription. Saved networks are matched by wifiId and grouped by watch id (the imei argument);
 * around networks are grouped by watch id only. Private toDb and toBean methods convert between
 * beans and rows.
 */
package com.brirevan.watchwifi.service.impl;

import android.content.Context;

import com.brirevan.component.api.watchwifi.WatchWiFiStatus;
import com.brirevan.component.api.watchwifi.bean.DbWatchAroundWiFi;
import com.brirevan.component.api.watchwifi.bean.DbWatchWiFi;
import com.brirevan.component.api.watchwifi.bean.WatchAroundWiFiBean;
import com.brirevan.component.api.watchwifi.bean.WatchWiFiBean;
import com.brirevan.log.LogUtil;
import com.brirevan.watchwifi.bean.DeleteWiFiParam;
import com.brirevan.watchwifi.bean.WiFiChangeParam;
import com.brirevan.watchwifi.dao.WatchAroundWiFiDao;
import com.brirevan.watchwifi.dao.WatchWiFiDao;
import com.brirevan.watchwifi.net.WatchWiFiHttpServiceProxy;
import com.brirevan.watchwifi.service.WatchWiFiService;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * The watch's saved Wi-Fi networks and the networks around it: server calls of
 * WatchWiFiHttpServiceProxy, with the answers kept in the local tables (WatchWiFiDao,
 * WatchAroundWiFiDao) per watch.
 */
public class WatchWiFiServiceImpl implements WatchWiFiService {

    private static final String TAG = "WatchWiFiServiceImpl";

    /**
     * volatile together with the second null check inside the lock lets getInstance skip locking
     * once the instance exists, and no thread sees a half-built instance.
     */
    private static volatile WatchWiFiServiceImpl instance;

    private final WatchWiFiHttpServiceProxy httpProxy;
    private final WatchWiFiDao wiFiDao;
    private final WatchAroundWiFiDao aroundWiFiDao;

    public WatchWiFiServiceImpl(Context context) {
        // The application context is preferred because the shared instance and its DAOs outlive
        // any single activity that asks for them.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        httpProxy = new WatchWiFiHttpServiceProxy(appContext);
        wiFiDao = new WatchWiFiDao(appContext);
        aroundWiFiDao = new WatchAroundWiFiDao(appContext);
    }

    /**
     * Only the first call's context is used; later calls return that instance whatever context
     * they pass.
     */
    public static WatchWiFiServiceImpl getInstance(Context context) {
        if (instance == null) {
            synchronized (WatchWiFiServiceImpl.class) {
                if (instance == null) {
                    instance = new WatchWiFiServiceImpl(context);
                }
            }
        }
        return instance;
    }

    @Override
    public Observable<List<WatchWiFiBean>> getWatchWiFiListAsync(final String imei) {
        // The map runs only when a server answer arrives, so local rows change only on a
        // successful fetch; an error skips it and leaves the table as it was.
        return httpProxy.getWatchWiFiList(imei).map(new Func1<List<WatchWiFiBean>, List<WatchWiFiBean>>() {
            @Override
            public List<WatchWiFiBean> call(List<WatchWiFiBean> list) {
                // the server's list replaces the local one of this watch
                wiFiDao.deleteByWatchId(imei);
                // A null list still clears the local rows above and is passed on as null.
                if (list != null) {
                    for (WatchWiFiBean bean : list) {
                        // Server rows without a watch id are tagged with the requested one, so
                        // queryByWatchId finds them later.
                        if (bean.getWatchId() == null) {
                            bean.setWatchId(imei);
                        }
                        wiFiDao.insertSync(toDb(bean));
                    }
                }
                return list;
            }
        });
    }

    @Override
    public Observable<Object> updateWatchWiFiAsync(final WiFiChangeParam wiFiChangeParam) {
        // After the server accepts the edit, the local row found by wifiId takes the new name,
        // password and MAC and goes back to waiting for the watch's check. If no local row
        // matches, only the server answer passes through.
        return httpProxy.updateWatchWiFi(wiFiChangeParam).map(new Func1<Object, Object>() {
            @Override
            public Object call(Object o) {
                DbWatchWiFi dbWatchWiFi = wiFiDao.queryByWifiId(wiFiChangeParam.getWifiId());
                if (dbWatchWiFi != null) {
                    dbWatchWiFi.setWifiName(wiFiChangeParam.getWifiName());
                    dbWatchWiFi.setPassword(wiFiChangeParam.getPassword());
                    dbWatchWiFi.setMac(wiFiChangeParam.getMac());
                    dbWatchWiFi.setStatus(WatchWiFiStatus.WIFI_STATUS_SAVE_WAIT_CHECK);
                    wiFiDao.updateSync(dbWatchWiFi);
                }
                return o;
            }
        });
    }

    @Override
    public Observable<WatchWiFiBean> addWatchWiFiAsync(final WiFiChangeParam wiFiChangeParam) {
        // The bean the server returns is stored, not the request, and the request's watch id is
        // filled in if the answer lacks one. A null answer is passed on without touching the
        // table.
        return httpProxy.addWatchWiFi(wiFiChangeParam).map(new Func1<WatchWiFiBean, WatchWiFiBean>() {
            @Override
            public WatchWiFiBean call(WatchWiFiBean bean) {
                if (bean != null) {
                    if (bean.getWatchId() == null) {
                        bean.setWatchId(wiFiChangeParam.getWatchId());
                    }
                    createOrUpdateWatchWiFi(bean);
                }
                return bean;
            }
        });
    }

    @Override
    public Observable<List<WatchWiFiBean>> deleteWatchWiFiAsync(final DeleteWiFiParam param) {
        return httpProxy.deleteWatchWiFi(param).map(new Func1<Object, List<WatchWiFiBean>>() {
            @Override
            public List<WatchWiFiBean> call(Object o) {
                // Rows are removed one by one by wifiId after the server has deleted them, and the
                // result is the watch's remaining local list: deleting 1 of 3 saved networks
                // yields the other 2.
                if (param.getWifiIdList() != null) {
                    for (String wifiId : param.getWifiIdList()) {
                        wiFiDao.delete(wifiId);
                    }
                }
                return toBeans(wiFiDao.queryByWatchId(param.getWatchId()));
            }
        });
    }

    @Override
    public Observable<List<WatchAroundWiFiBean>> getWatchWiFiAroundAsync(final String imei) {
        // flatMap hands the server list to storeWiFiAroundToDb, so the subscriber receives it only
        // after that watch's around rows are replaced.
        return httpProxy.getWatchWiFiAround(imei).flatMap(new Func1<List<WatchAroundWiFiBean>, Observable<List<WatchAroundWiFiBean>>>() {
            @Override
            public Observable<List<WatchAroundWiFiBean>> call(List<WatchAroundWiFiBean> list) {
                return storeWiFiAroundToDb(list, imei);
            }
        });
    }

    @Override
    public Observable<List<WatchAroundWiFiBean>> storeWiFiAroundToDb(final List<WatchAroundWiFiBean> watchAroundWiFiBeanList, final String imei) {
        // just captures the id at once, but the delete and inserts run only on subscription, and
        // each subscription replaces that watch's around rows again.
        return Observable.just(imei).map(new Func1<String, List<WatchAroundWiFiBean>>() {
            @Override
            public List<WatchAroundWiFiBean> call(String watchId) {
                // Old rows go first, so the table holds only the latest list for this watch; a
                // null list leaves it empty.
                aroundWiFiDao.delete(watchId);
                if (watchAroundWiFiBeanList != null) {
                    for (WatchAroundWiFiBean bean : watchAroundWiFiBeanList) {
                        if (bean.getWatchId() == null) {
                            bean.setWatchId(watchId);
                        }
                        aroundWiFiDao.insertSync(toDb(bean));
                    }
                }
                return watchAroundWiFiBeanList;
            }
        });
    }

    @Override
    public Observable<Boolean> createOrUpdateWatchWiFiAsync(final WatchWiFiBean watchWiFiBean) {
        // This method and its around-network twin only defer the synchronous methods below until
        // subscription.
        return Observable.just(watchWiFiBean).map(new Func1<WatchWiFiBean, Boolean>() {
            @Override
            public Boolean call(WatchWiFiBean bean) {
                return createOrUpdateWatchWiFi(bean);
            }
        });
    }

    @Override
    public Observable<Boolean> createOrUpdateWatchAroundWiFiAsync(final WatchAroundWiFiBean watchAroundWiFiBean) {
        return Observable.just(watchAroundWiFiBean).map(new Func1<WatchAroundWiFiBean, Boolean>() {
            @Override
            public Boolean call(WatchAroundWiFiBean bean) {
                return createOrUpdateWatchAroundWiFi(bean);
            }
        });
    }

    @Override
    public Observable<List<WatchWiFiBean>> getLocalWatchWiFiAllAsync(final String imei) {
        return Observable.just(imei).map(new Func1<String, List<WatchWiFiBean>>() {
            @Override
            public List<WatchWiFiBean> call(String watchId) {
                return toBeans(wiFiDao.queryByWatchId(watchId));
            }
        });
    }

    @Override
    public Observable<WatchWiFiBean> getLocalWatchWiFiAsync(final String iMEI) {
        return Observable.just(iMEI).map(new Func1<String, WatchWiFiBean>() {
            @Override
            public WatchWiFiBean call(String watchId) {
                return getLocalWatchWiFi(watchId);
            }
        });
    }

    @Override
    public Observable<List<WatchAroundWiFiBean>> getLocalWatchAroundWiFiAsync(final String iMEI) {
        return Observable.just(iMEI).map(new Func1<String, List<WatchAroundWiFiBean>>() {
            @Override
            public List<WatchAroundWiFiBean> call(String watchId) {
                return getLocalWatchAroundWiFi(watchId);
            }
        });
    }

    /**
     * Returns only the first stored row, in whatever order queryByWatchId gives, or null when the
     * watch has none.
     */
    @Override
    public WatchWiFiBean getLocalWatchWiFi(String iMEI) {
        List<DbWatchWiFi> list = wiFiDao.queryByWatchId(iMEI);
        return list == null || list.isEmpty() ? null : toBean(list.get(0));
    }

    @Override
    public List<WatchAroundWiFiBean> getLocalWatchAroundWiFi(String iMEI) {
        // Never null: a missing or empty query result gives an empty list.
        List<WatchAroundWiFiBean> result = new ArrayList<>();
        List<DbWatchAroundWiFi> list = aroundWiFiDao.queryByWatchId(iMEI);
        if (list != null) {
            for (DbWatchAroundWiFi db : list) {
                WatchAroundWiFiBean bean = new WatchAroundWiFiBean();
                bean.setWatchId(db.getWatchId());
                bean.setMac(db.getMac());
                bean.setWifiName(db.getWifiName());
                bean.setSignalth(db.getSignalth());
                bean.setType(db.getType());
                bean.setNeedPassword(db.getNeedPassword());
                result.add(bean);
            }
        }
        return result;
    }

    @Override
    public Observable<Integer> getMaxWiFiCountAsync() {
        // Passed straight through from the server; nothing is stored.
        return httpProxy.getMaxWiFiCount();
    }

    /**
     * Goes to the server and rewrites the local table as a side effect, then reports whether any
     * network is saved.
     */
    @Override
    public Observable<Boolean> hasUseWiFi(String iMEI) {
        return getWatchWiFiListAsync(iMEI).map(new Func1<List<WatchWiFiBean>, Boolean>() {
            @Override
            public Boolean call(List<WatchWiFiBean> list) {
                return list != null && !list.isEmpty();
            }
        });
    }

    @Override
    public Observable<List<WatchWiFiBean>> getLocalAndNetWiFiList(final String iMEI, final OnLocalAndNetListener callBackInterface) {
        // Reads the local table first and reports it through the callback, with onLocalFail for an
        // empty result, then returns the server fetch, which rewrites the table. The subscriber
        // receives only the server list.
        return getLocalWatchWiFiAllAsync(iMEI).flatMap(new Func1<List<WatchWiFiBean>, Observable<List<WatchWiFiBean>>>() {
            @Override
            public Observable<List<WatchWiFiBean>> call(List<WatchWiFiBean> local) {
                if (callBackInterface != null) {
                    if (local != null && !local.isEmpty()) {
                        callBackInterface.onLocalSuccess(local);
                    } else {
                        callBackInterface.onLocalFail();
                    }
                }
                return getWatchWiFiListAsync(iMEI);
            }
        });
    }

    @Override
    public boolean deleteLocalWatchWiFi(String iMEI) {
        // Removes all saved rows of that watch; deleteLocalWatchWiFiAll below makes the same DAO
        // call.
        return wiFiDao.deleteByWatchId(iMEI);
    }

    @Override
    public Observable<Boolean> deleteLocalWatchWiFiAsync(String iMEI) {
        return Observable.just(iMEI).map(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String watchId) {
                return deleteLocalWatchWiFi(watchId);
            }
        });
    }

    @Override
    public boolean deleteLocalWatchWiFiAll(String iMEI) {
        return wiFiDao.deleteByWatchId(iMEI);
    }

    @Override
    public Observable<Boolean> deleteLocalWatchWiFiAllAsync(String iMEI) {
        return Observable.just(iMEI).map(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String watchId) {
                return deleteLocalWatchWiFiAll(watchId);
            }
        });
    }

    @Override
    public boolean deleteLocalWatchAroundWiFi(String iMEI) {
        // Clears only the watch's around rows; saved networks stay.
        return aroundWiFiDao.delete(iMEI);
    }

    @Override
    public Observable<Boolean> deleteLocalWatchAroundWiFiAsync(String iMEI) {
        return Observable.just(iMEI).map(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String watchId) {
                return deleteLocalWatchAroundWiFi(watchId);
            }
        });
    }

    @Override
    public boolean createOrUpdateWatchWiFi(WatchWiFiBean watchWiFiBean) {
        if (watchWiFiBean == null) {
            return false;
        }
        // Matched by wifiId: a known id overwrites the whole row and keeps its primary key, so the
        // update hits the same record; an unknown id is inserted.
        DbWatchWiFi dbWatchWiFi = wiFiDao.queryByWifiId(watchWiFiBean.getWifiId());
        if (dbWatchWiFi == null) {
            return wiFiDao.insertSync(toDb(watchWiFiBean));
        }
        DbWatchWiFi update = toDb(watchWiFiBean);
        update.setId(dbWatchWiFi.getId());
        return wiFiDao.updateSync(update);
    }

    @Override
    public boolean createOrUpdateWatchAroundWiFi(WatchAroundWiFiBean watchAroundWiFiBean) {
        if (watchAroundWiFiBean == null) {
            return false;
        }
        // Always inserts without matching, so repeated calls for one network add more rows until
        // storeWiFiAroundToDb clears the watch.
        return aroundWiFiDao.insertSync(toDb(watchAroundWiFiBean));
    }

    /**
     * Like hasUseWiFi, this fetches from the server and rewrites the local table; it gives true
     * once any network has passed the watch's check.
     */
    @Override
    public Observable<Boolean> hasSuccessWiFi(String iMEI) {
        return getWatchWiFiListAsync(iMEI).map(new Func1<List<WatchWiFiBean>, Boolean>() {
            @Override
            public Boolean call(List<WatchWiFiBean> list) {
                if (list != null) {
                    for (WatchWiFiBean bean : list) {
                        if (bean.getStatus() == WatchWiFiStatus.WIFI_STATUS_CHECK_SUCCESS) {
                            return true;
                        }
                    }
                }
                return false;
            }
        });
    }

    @Override
    public boolean hasSuccessWiFiLocal(String iMEI) {
        // Local counterpart of hasSuccessWiFi: no request, only the stored rows.
        List<DbWatchWiFi> list = wiFiDao.queryByWatchId(iMEI);
        if (list != null) {
            for (DbWatchWiFi db : list) {
                if (db.getStatus() == WatchWiFiStatus.WIFI_STATUS_CHECK_SUCCESS) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public DbWatchWiFi searchLocalWiFiName(String iMEI, String wiFiName) {
        // The DAO takes the name first and the watch id second.
        return wiFiDao.queryByWifiNameAndWatchId(wiFiName, iMEI);
    }

    @Override
    public Observable<WatchWiFiBean> searchWatchWiFiAsync(final String iMEI, final String wiFiName) {
        return Observable.just(iMEI).map(new Func1<String, WatchWiFiBean>() {
            @Override
            public WatchWiFiBean call(String watchId) {
                DbWatchWiFi db = searchLocalWiFiName(watchId, wiFiName);
                return db == null ? null : toBean(db);
            }
        });
    }

    @Override
    public Observable<Object> deleteLocalWatchWiFiAsync(final List<WatchWiFiBean> watchWiFiBeanList) {
        // Deletes by each bean's wifiId and logs whether each delete succeeded; the list itself is
        // passed on unchanged.
        return Observable.just((Object) watchWiFiBeanList).map(new Func1<Object, Object>() {
            @Override
            public Object call(Object o) {
                if (watchWiFiBeanList != null) {
                    for (WatchWiFiBean bean : watchWiFiBeanList) {
                        LogUtil.d(TAG, "delete local wifi " + bean.getWifiId() + ":" + wiFiDao.delete(bean.getWifiId()));
                    }
                }
                return o;
            }
        });
    }

    /**
     * Copies the same seven fields in both directions. The row's own primary key is never set
     * here, so createOrUpdateWatchWiFi copies it over before updating.
     */
    private static DbWatchWiFi toDb(WatchWiFiBean bean) {
        DbWatchWiFi db = new DbWatchWiFi();
        db.setWifiId(bean.getWifiId());
        db.setWatchId(bean.getWatchId());
        db.setMac(bean.getMac());
        db.setMobileId(bean.getMobileId());
        db.setWifiName(bean.getWifiName());
        db.setPassword(bean.getPassword());
        db.setStatus(bean.getStatus());
        return db;
    }

    private static WatchWiFiBean toBean(DbWatchWiFi db) {
        WatchWiFiBean bean = new WatchWiFiBean();
        bean.setWifiId(db.getWifiId());
        bean.setWatchId(db.getWatchId());
        bean.setMac(db.getMac());
        bean.setMobileId(db.getMobileId());
        bean.setWifiName(db.getWifiName());
        bean.setPassword(db.getPassword());
        bean.setStatus(db.getStatus());
        return bean;
    }

    private static List<WatchWiFiBean> toBeans(List<DbWatchWiFi> list) {
        List<WatchWiFiBean> result = new ArrayList<>();
        if (list != null) {
            for (DbWatchWiFi db : list) {
                result.add(toBean(db));
            }
        }
        return result;
    }

    /**
     * Around rows get no key of their own here; they are only ever found and removed by watch id.
     */
    private static DbWatchAroundWiFi toDb(WatchAroundWiFiBean bean) {
        DbWatchAroundWiFi db = new DbWatchAroundWiFi();
        db.setWatchId(bean.getWatchId());
        db.setMac(bean.getMac());
        db.setWifiName(bean.getWifiName());
        db.setSignalth(bean.getSignalth());
        db.setType(bean.getType());
        db.setNeedPassword(bean.getNeedPassword());
        return db;
    }
}
