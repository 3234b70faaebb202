/*
 * Joins a watch's holiday-guard data held on the server and in two local tables. Every fetch from
 * the server rewrites the watch's cached records before the listener is called. Time slots enter
 * the info table only through createOrUpdateLocalHolidayGuard and leave it through a server delete
 * or deleteLocalAllHolidayGuardDataAsync. The three members are set once in the private
 * constructor, so instances come from ServiceFactory through getInstance.
 */
package com.brirevan.watch.service.holidayguard.impl;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.service.BusinessService;
import com.brirevan.common.service.ServiceFactory;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.data.phone.database.dao.OrmLiteDao;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.dao.MainModuleDatabaseHelper;
import com.brirevan.watch.dao.holidayguard.DbHolidayGuardInfo;
import com.brirevan.watch.dao.holidayguard.DbHolidayGuardWarn;
import com.brirevan.watch.dao.schoolguard.WatchWiFi;
import com.brirevan.watch.net.watch.bean.holidayguard.NetHolidayGuard;
import com.brirevan.watch.net.watch.http.holidayguard.HolidayGuardHttpServiceProxy;
import com.brirevan.watch.service.NetModelConvert;
import com.brirevan.watch.service.holidayguard.HolidayGuardService;
import com.brirevan.watch.service.schoolguard.impl.SchoolGuardServiceImpl;
import com.brirevan.watch.view.holidayguard.bean.HolidayGuardInfo;
import com.brirevan.watch.view.holidayguard.bean.HolidayGuardSet;
import com.brirevan.watch.view.holidayguard.bean.HolidayGuardWarn;
import com.brirevan.watch.view.holidayguard.bean.WiFiInfo;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 假期守护业务：守护时间段的增删改查走 HolidayGuardHttpServiceProxy，本地缓存存于主数据库的
 * holiday_guard_info / holiday_guard_warn 表；手表周围 WiFi 复用上学守护的手表 WiFi 记录。
 */
public class HolidayGuardServiceImpl extends BusinessService implements HolidayGuardService {

    private static final String TAG = "HolidayGuardServiceImpl";

    /**
     * Set once in the constructor and shared by every call; the shown code never reassigns any of
     * the three.
     */
    private HolidayGuardHttpServiceProxy httpProxy;
    private OrmLiteDao<DbHolidayGuardInfo> infoDao;
    private OrmLiteDao<DbHolidayGuardWarn> warnDao;

    private HolidayGuardServiceImpl(Context context) {
        super(context);
        httpProxy = new HolidayGuardHttpServiceProxy(this.context);
        // Both DAOs open the same database, so deleteLocalAllHolidayGuardDataAsync can clear slots
        // and records of one watch through them.
        infoDao = new OrmLiteDao<>(DbHolidayGuardInfo.class, MainModuleDatabaseHelper.TABLE_NAME);
        warnDao = new OrmLiteDao<>(DbHolidayGuardWarn.class, MainModuleDatabaseHelper.TABLE_NAME);
    }

    public static HolidayGuardService getInstance(Context context) {
        return (HolidayGuardService) ServiceFactory.getBusinessService(context, HolidayGuardServiceImpl.class);
    }

    @Override
    public void getHolidayGuardsByWatchIdAsync(final String watchId, final OnGetHolidayGuardsByWatchIdListener listener) {
        // subscribeOn places the request and the map step below on an io thread, and work moves to
        // the main thread only at observeOn, so the cache rewrite finishes before the listener
        // runs.
        httpProxy.getHolidayGuards(watchId)
                .subscribeOn(Schedulers.io())
                .map(new Func1<NetHolidayGuard, NetHolidayGuard>() {
                    @Override
                    public NetHolidayGuard call(NetHolidayGuard netHolidayGuard) {
                        // A null response skips the rewrite and keeps earlier local records, yet
                        // onNext still reports success with two empty lists.
                        if (netHolidayGuard != null) {
                            // replaceLocalWarns fills a missing watchId on the same objects the
                            // listener later receives, so callers see the requested id on them
                            // too.
                            replaceLocalWarns(watchId, netHolidayGuard.getHolidayGuardWarns());
                        }
                        return netHolidayGuard;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<NetHolidayGuard>() {
                    @Override
                    public void onNext(NetHolidayGuard netHolidayGuard) {
                        super.onNext(netHolidayGuard);
                        if (listener == null) {
                            return;
                        }
                        // Fresh lists are built so the listener never gets null, even when the
                        // response or either of its lists is null.
                        List<HolidayGuardSet> sets = new ArrayList<>();
                        List<HolidayGuardWarn> warns = new ArrayList<>();
                        if (netHolidayGuard != null) {
                            if (netHolidayGuard.getHolidayGuards() != null) {
                                sets.addAll(netHolidayGuard.getHolidayGuards());
                            }
                            if (netHolidayGuard.getHolidayGuardWarns() != null) {
                                warns.addAll(netHolidayGuard.getHolidayGuardWarns());
                            }
                        }
                        listener.onSuccess(sets, warns);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        // When the request itself fails, the map step never ran, so the local
                        // records are unchanged when onFail is called.
                        super.onHttpError(e, codeWapper);
                        if (listener != null) {
                            listener.onFail(codeWapper);
                        }
                    }
                });
    }

    /**
     * 服务端返回的当天记录替换本地该手表的记录
     */
    private void replaceLocalWarns(String watchId, List<HolidayGuardWarn> warns) {
        // The delete comes first and runs even for an empty or null list, so a server answer
        // without records clears the watch's cached records.
        warnDao.deleteByColumnName("watchId", watchId);
        if (warns == null || warns.isEmpty()) {
            return;
        }
        List<DbHolidayGuardWarn> dbWarns = new ArrayList<>();
        for (HolidayGuardWarn warn : warns) {
            // Records without createTime are dropped, since searchTodayHgRecord selects createTime
            // >= midnight and a null column never satisfies that comparison in SQL.
            if (warn == null || warn.getCreateTime() == null) {
                continue;
            }
            // A missing watchId is filled with the requested one, because the delete above and the
            // later searches all match on that column.
            if (TextUtils.isEmpty(warn.getWatchId())) {
                warn.setWatchId(watchId);
            }
            dbWarns.add(NetModelConvert.holidayGuardWarnToDbHolidayGuardWarn(warn));
        }
        warnDao.insertForBatch(dbWarns);
    }

    @Override
    public Observable<String> createHolidayGuardAsync(HolidayGuardSet holidayGuardSet) {
        // Only schedules the server call on io and writes nothing locally, so the cache gains the
        // slot only through createOrUpdateLocalHolidayGuard.
        return httpProxy.createHolidayGuard(holidayGuardSet).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<String> updateHolidayGuardAsync(HolidayGuardSet holidayGuardSet) {
        return httpProxy.updateHolidayGuard(holidayGuardSet).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<String> deleteHolidayGuardAsync(final String holidayGuardId) {
        // The local delete sits in map, so it runs only after the server emits a result; on a
        // server error map is skipped and the cached slot stays. With subscribeOn applied last,
        // the request and the delete both run on io.
        return httpProxy.deleteHolidayGuard(holidayGuardId)
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String s) {
                        infoDao.deleteByColumnName("holidayGuardId", holidayGuardId);
                        return s;
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    @Override
    public List<HolidayGuardInfo> searchLocalHolidayGuards(String watchId) {
        List<HolidayGuardInfo> infos = new ArrayList<>();
        // A null or empty id returns an empty list without a query, so callers never get null.
        if (TextUtils.isEmpty(watchId)) {
            return infos;
        }
        List<DbHolidayGuardInfo> dbInfos = infoDao.queryByColumnName("watchId", watchId);
        if (dbInfos != null) {
            for (DbHolidayGuardInfo dbInfo : dbInfos) {
                infos.add(NetModelConvert.dbHolidayGuardInfoToHolidayGuardInfo(dbInfo));
            }
        }
        return infos;
    }

    @Override
    public List<HolidayGuardWarn> searchTodayHgRecord(String watchId) {
        List<HolidayGuardWarn> warns = new ArrayList<>();
        if (TextUtils.isEmpty(watchId)) {
            return warns;
        }
        // Builds today's midnight from SystemDateUtil's date in the default time zone: at
        // 15:42:10.500 the fields are zeroed to 00:00:00.000 of the same day, and only records
        // from then on match.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(SystemDateUtil.getCurrentDate());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        try {
            QueryBuilder<DbHolidayGuardWarn, ?> builder = warnDao.getDao().queryBuilder();
            // SelectArg binds both values as query parameters instead of placing them in the SQL
            // text; sorting ascending on createTime puts the oldest record first.
            builder.where().eq("watchId", new SelectArg(watchId))
                    .and().ge("createTime", new SelectArg(calendar.getTime()));
            builder.orderBy("createTime", true);
            for (DbHolidayGuardWarn dbWarn : builder.query()) {
                warns.add(NetModelConvert.dbHolidayGuardWarnToHolidayGuardWarn(dbWarn));
            }
        } catch (Exception e) {
            // Any query failure is logged and returns the records gathered so far, possibly none,
            // instead of throwing.
            LogUtil.e(TAG, e);
        }
        return warns;
    }

    @Override
    public boolean createOrUpdateLocalHolidayGuard(HolidayGuardInfo holidayGuardInfo) {
        // Rows are keyed by holidayGuardId, so a guard without an id has nothing to match on and
        // is refused with false.
        if (holidayGuardInfo == null || TextUtils.isEmpty(holidayGuardInfo.getId())) {
            LogUtil.w(TAG, "holidayGuardInfo without id is not stored");
            return false;
        }
        DbHolidayGuardInfo dbInfo = NetModelConvert.holidayGuardInfoToDbHolidayGuardInfo(holidayGuardInfo);
        // Lookup then write as two separate DAO calls: insert when no row has this id, otherwise
        // update the rows that match it.
        if (infoDao.queryForFirst("holidayGuardId", dbInfo.getHolidayGuardId()) == null) {
            return infoDao.insert(dbInfo);
        }
        return infoDao.updateBy(dbInfo, "holidayGuardId", dbInfo.getHolidayGuardId());
    }

    @Override
    public void deleteLocalAllHolidayGuardDataAsync(String watchId) {
        // Fire-and-forget: nothing is returned, so callers get no signal of completion, and the
        // outcome is only logged.
        Observable.just(watchId)
                .map(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String watchId) {
                        // Both deletes always run because each result is stored before && joins
                        // them; the logged value is true only when both report success.
                        boolean infoDeleted = infoDao.deleteByColumnName("watchId", watchId);
                        boolean warnDeleted = warnDao.deleteByColumnName("watchId", watchId);
                        return infoDeleted && warnDeleted;
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean result) {
                        LogUtil.d(TAG, "delete local holiday guard data:" + result);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtil.e(TAG, throwable);
                    }
                });
    }

    @Override
    public Observable<List<WiFiInfo>> getWatchAroundWifi(final String watchId) {
        // Reuses the school-guard service's server WiFi record for the watch and converts it; a
        // null list passes through as null.
        return SchoolGuardServiceImpl.getSchoolGuardService(context)
                .getWatchWiFiListRecordAsync(watchId)
                .map(toWiFiInfos())
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<List<WiFiInfo>> getWatchAroundWifiFromDB(String watchId) {
        Observable<List<WatchWiFi>> local = SchoolGuardServiceImpl.getSchoolGuardService(context)
                .getWatchWiFiListAsync(watchId);
        // When the school-guard service gives no Observable, a single null item is emitted
        // instead, so subscribers must accept a null list.
        if (local == null) {
            return Observable.<List<WiFiInfo>>just(null);
        }
        return local.map(toWiFiInfos()).subscribeOn(Schedulers.io());
    }

    /**
     * Shared by both WiFi methods: SSID, BSSID and watchId are copied as they are, signalth
     * becomes level, and list order is kept.
     */
    private Func1<List<WatchWiFi>, List<WiFiInfo>> toWiFiInfos() {
        return new Func1<List<WatchWiFi>, List<WiFiInfo>>() {
            @Override
            public List<WiFiInfo> call(List<WatchWiFi> watchWiFis) {
                if (watchWiFis == null) {
                    return null;
                }
                List<WiFiInfo> wiFiInfos = new ArrayList<>();
                for (WatchWiFi watchWiFi : watchWiFis) {
                    WiFiInfo info = new WiFiInfo();
                    info.setSSID(watchWiFi.getSSID());
                    info.setBSSID(watchWiFi.getBSSID());
                    info.setWatchId(watchWiFi.getWatchId());
                    info.setLevel(watchWiFi.getSignalth());
                    wiFiInfos.add(info);
                }
                return wiFiInfos;
            }
        };
    }
}
