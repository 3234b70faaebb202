/*
 * Keeps each watch's school guard data in step between the server and local storage: guard
 * settings keyed by watch and type, one home Wi-Fi per watch, warning records keyed by warn id,
 * the Wi-Fi networks the watch reported, and the guard on/off switch. Async methods that go
 * through httpProxy change or fetch server data, then convert the reply and upsert it through the
 * local DAOs in a map step, so subscribers receive what was stored. The other Async methods wrap a
 * DAO call in an Observable, most of them on the io scheduler, while the plain methods call the
 * DAO directly on the caller's thread. A search-address history is also kept as a JSON list in
 * SharedTool, and the instance holds a list of update listeners.
 */
package com.brirevan.watch.service.schoolguard.impl;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.service.BusinessService;
import com.brirevan.common.service.ServiceFactory;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.schoolguard.bean.SchoolGuardWarn;
import com.brirevan.component.api.schoolguard.bean.SchoolPeriod;
import com.brirevan.component.api.schoolguard.callback.SchoolGuardUpdateListener;
import com.brirevan.component.api.watch.bean.SchoolGuardSet;
import com.brirevan.component.api.watch.bean.SchoolGuardWifi;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.dao.schoolguard.SchoolGuardSetDao;
import com.brirevan.watch.dao.schoolguard.SchoolGuardWarnDao;
import com.brirevan.watch.dao.schoolguard.SchoolGuardWifiDao;
import com.brirevan.watch.dao.schoolguard.WatchWiFi;
import com.brirevan.watch.dao.schoolguard.WatchWiFiDao;
import com.brirevan.watch.net.watch.bean.schoolguard.NetSchoolGuardSet;
import com.brirevan.watch.net.watch.bean.schoolguard.NetSchoolGuardWarn;
import com.brirevan.watch.net.watch.bean.schoolguard.NetWatchWiFi;
import com.brirevan.watch.net.watch.bean.schoolguard.NetWifiBean;
import com.brirevan.watch.net.watch.http.schoolguard.SchoolGuardHttpServiceProxy;
import com.brirevan.watch.service.NetModelConvert;
import com.brirevan.watch.service.baby.impl.BabyServiceImpl;
import com.brirevan.watch.service.schoolguard.SchoolGuardService;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.schoolguard.helper.SchoolGuardHandler;
import com.brirevan.watch.view.schoolguard.helper.SchoolGuardHelper;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Each DAO, helper and the httpProxy here is built from the context inherited from
 * BusinessService; DAOs are created per call rather than kept in fields.
 */
public class SchoolGuardServiceImpl extends BusinessService implements SchoolGuardService {

    /**
     * Server client behind every method that goes to the network; built once in the constructor
     * from the same context.
     */
    private SchoolGuardHttpServiceProxy httpProxy;

    /**
     * 守护通知监听.
     */
    private ArrayList<SchoolGuardUpdateListener> updateListeners;

    /**
     * Both fields are filled here, so the listener list is never null for an instance built
     * through this constructor.
     */
    public SchoolGuardServiceImpl(Context context) {
        super(context);
        httpProxy = new SchoolGuardHttpServiceProxy(this.context);
        updateListeners = new ArrayList<>();
    }

    /**
     * Obtains the instance from ServiceFactory, keyed by this class, and casts it to the service
     * interface.
     */
    public static SchoolGuardService getSchoolGuardService(Context context) {
        return (SchoolGuardService) ServiceFactory.getBusinessService(context, SchoolGuardServiceImpl.class);
    }

    @Override
    public SchoolGuardSet getSchoolGuardSet(String watchId, int type) {
        // Rejects both null and empty ids, returning null rather than querying with an empty key.
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.w("获取守护设置失败,watchId is null");
            return null;
        }
        SchoolGuardSetDao dao = new SchoolGuardSetDao(context);
        return dao.getByWatchIdAndType(watchId, type);
    }

    @Override
    public Observable<SchoolGuardSet> getSchoolGuardSetAsync(String watchId, int type) {
        // On an empty id this returns null instead of an Observable, so callers must check before
        // subscribing.
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.w("获取守护设置失败,watchId is null");
            return null;
        }
        SchoolGuardSetDao dao = new SchoolGuardSetDao(context);

        // A key-only set carrying just watchId and type is what the DAO lookup function expects as
        // input; the lookup itself runs on the io scheduler once subscribed.
        SchoolGuardSet schoolGuardSet = new SchoolGuardSet();
        schoolGuardSet.setWatchId(watchId);
        schoolGuardSet.setType(type);

        return Observable.just(schoolGuardSet)
            .map(dao.getByWatchIdAndTypeFunc())
            .subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<List<SchoolGuardSet>> getSchoolGuardSetByWatchIdAsync(String watchId) {
        return Observable.create(new Observable.OnSubscribe<List<SchoolGuardSet>>() {
            @Override
            public void call(Subscriber<? super List<SchoolGuardSet>> subscriber) {
                subscriber.onNext(null);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public List<SchoolGuardSet> getSchoolGuardSetByWatchId(String watchId) {
        return null;
    }

    @Override
    public boolean insertSet(SchoolGuardSet set) {
        // Upsert keyed by watchId and type: one lookup decides between insert and update, so at
        // most one row per watch and type is kept. The result is the DAO's insert or update
        // result.
        if (set == null) {
            LogUtil.e("SchoolGuardSet is null.");
            return false;
        }
        SchoolGuardSetDao dao = new SchoolGuardSetDao(context);
        boolean res;
        SchoolGuardSet schoolGuardSet = dao.getByWatchIdAndType(set.getWatchId(), set.getType());
        if (schoolGuardSet == null) {
            res = dao.insert(set);
            LogUtil.d("insert result:" + res);
        } else {
            res = dao.updateByWatchIdAndType(set);
            LogUtil.d("update result:" + res);
        }
        return res;
    }

    @Override
    public Observable<Boolean> insertSetAsync(SchoolGuardSet set) {
        if (set == null) {
            LogUtil.e("SchoolGuardSet is null.");
            return null;
        }

        // The existence check runs right now on the calling thread, not on io; only the chosen
        // insert or update runs on subscribe. If another writer adds the same watch and type in
        // between, this still inserts.
        final SchoolGuardSetDao dao = new SchoolGuardSetDao(context);
        SchoolGuardSet schoolGuardSet = dao.getByWatchIdAndType(set.getWatchId(), set.getType());
        if (schoolGuardSet == null) {
            return Observable.just(set)
                .map(new Func1<SchoolGuardSet, Boolean>() {
                    @Override
                    public Boolean call(SchoolGuardSet set) {
                        boolean result = dao.insert(set);
                        LogUtil.d("insert schoolGuardSet:" + result);
                        return result;
                    }
                })
                .subscribeOn(Schedulers.io());

        } else {
            return Observable.just(set)
                .map(dao.updateByWatchIdAndTypeFunc())
                .subscribeOn(Schedulers.io());

        }
    }

    @Override
    public boolean insertSet(List<SchoolGuardSet> sets) {
        return false;
    }

    @Override
    public Observable<Boolean> insertSetAsync(List<SchoolGuardSet> sets) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                subscriber.onNext(false);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public boolean insertWifiSet(SchoolGuardWifi wifi) {
        // Upsert keyed by watchId alone, so each watch holds a single home Wi-Fi row that later
        // calls overwrite.
        if (wifi == null) {
            LogUtil.e("SchoolGuardSet is null.");
            return false;
        }
        SchoolGuardWifiDao dao = new SchoolGuardWifiDao(context);
        SchoolGuardWifi schoolGuardWifi = dao.getByWatchId(wifi.getWatchId());
        if (schoolGuardWifi == null) {
            return dao.insert(wifi);
        } else {
            return dao.update(wifi);
        }
    }

    @Override
    public Observable<Boolean> insertWifiSetAsync(SchoolGuardWifi wifi) {
        if (wifi == null) {
            LogUtil.e("SchoolGuardSet is null.");
            return null;
        }

        // As with insertSetAsync, the insert-or-update choice is made now, on the calling thread,
        // and only the write is deferred to the io scheduler.
        final SchoolGuardWifiDao dao = new SchoolGuardWifiDao(context);
        SchoolGuardWifi schoolGuardWifi = dao.getByWatchId(wifi.getWatchId());
        if (schoolGuardWifi == null) {
            return Observable.just(wifi)
                .map(new Func1<SchoolGuardWifi, Boolean>() {
                    @Override
                    public Boolean call(SchoolGuardWifi wifi) {
                        return dao.insert(wifi);
                    }
                })
                .subscribeOn(Schedulers.io());
        } else {
            return Observable.just(wifi)
                .map(new Func1<SchoolGuardWifi, Boolean>() {
                    @Override
                    public Boolean call(SchoolGuardWifi wifi) {
                        return dao.update(wifi);
                    }
                })
                .subscribeOn(Schedulers.io());
        }
    }

    @Override
    public boolean deleteRecord(String watchId) {
        // Removes the stored warning records of the watch, not its settings. Only null is rejected
        // here, so an empty id is passed on to the DAO.
        LogUtil.d("-----deleteRecord---watchId-->" + watchId);
        if (watchId == null) {
            LogUtil.e("watchId is null.");
            return false;
        }
        SchoolGuardWarnDao dao = new SchoolGuardWarnDao(context);
        boolean deleteResult = dao.deleteByWatchId(watchId);
        LogUtil.d("-----deleteRecord---deleteResult-->" + deleteResult);
        return deleteResult;
    }

    @Override
    public Observable<Boolean> deleteRecordAsync(String watchId) {
        // A null id yields a null Observable rather than an error emission.
        if (watchId == null) {
            LogUtil.e("watchId is null.");
            return null;
        }
        SchoolGuardWarnDao dao = new SchoolGuardWarnDao(context);
        return Observable.just(watchId)
            .map(dao.deleteByWatchIdFunc())
            .subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<Boolean> deleteSchoolGuardGSet(String watchId) {
        // Passes the id straight to the DAO with no check and returns its Observable as is.
        SchoolGuardSetDao dao = new SchoolGuardSetDao(context);
        return dao.deleteSchoolGuardGSet(watchId);
    }

    @Override
    public boolean insertSgRecord(SchoolGuardWarn schoolGuardWarn) {
        // Upsert keyed by the warning's WgWarnId: a record already stored under that id is updated
        // in place instead of duplicated.
        if (schoolGuardWarn == null) {
            LogUtil.e("schoolGuardWarn is null.");
            return false;
        }
        SchoolGuardWarnDao dao = new SchoolGuardWarnDao(context);
        SchoolGuardWarn warn = dao.getSgRecordByWgWarnId(schoolGuardWarn.getWgWarnId());
        if (warn == null) {
            return dao.insert(schoolGuardWarn);
        } else {
            return dao.updateByWgWarnId(schoolGuardWarn);
        }
    }

    @Override
    public Observable<Boolean> insertSgRecordAsync(final SchoolGuardWarn schoolGuardWarn) {
        if (schoolGuardWarn == null) {
            LogUtil.e("schoolGuardWarn is null.");
            return null;
        }
        // The lookup by WgWarnId is done now; only the chosen write runs on the io scheduler when
        // subscribed.
        final SchoolGuardWarnDao dao = new SchoolGuardWarnDao(context);
        SchoolGuardWarn warn = dao.getSgRecordByWgWarnId(schoolGuardWarn.getWgWarnId());
        if (warn == null) {
            return Observable.just(schoolGuardWarn)
                .map(new Func1<SchoolGuardWarn, Boolean>() {
                    @Override
                    public Boolean call(SchoolGuardWarn warn) {
                        return dao.insert(schoolGuardWarn);
                    }
                }).subscribeOn(Schedulers.io());
        } else {
            return Observable.just(schoolGuardWarn)
                .map(dao.updateByWgWarnIdFunc())
                .subscribeOn(Schedulers.io());
        }
    }

    @Override
    public boolean insertSgRecord(List<SchoolGuardWarn> schoolGuardWarns) {
        return false;
    }

    @Override
    public Observable<Boolean> insertSgRecordAsync(List<SchoolGuardWarn> schoolGuardWarns) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                subscriber.onNext(false);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public void syncAllGuardSet(String watchId) {
        // Starts three independent server fetches for the watch: the switch, the home Wi-Fi and
        // all settings. Each map step stores its reply locally, and results reach no caller;
        // HttpSubscriber only receives them on the main thread, and no order between the three is
        // guaranteed.
        getSgSwitchAsync(watchId).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber<Boolean>());
        getSgWifiAsync(watchId).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber<SchoolGuardWifi>());
        getAllSgSetAsync(watchId).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber<List<SchoolGuardSet>>());
    }

    @Override
    public SchoolGuardWifi getWifiSetByWatchId(String watchId) {
        // Reads the stored home Wi-Fi row; null when the id is empty or nothing is stored.
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
            return null;
        }
        SchoolGuardWifiDao dao = new SchoolGuardWifiDao(context);
        return dao.getByWatchId(watchId);
    }

    @Override
    public Observable<SchoolGuardWifi> getWifiSetByWatchIdAsync(String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
            return null;
        }
        // Same lookup as getWifiSetByWatchId, deferred to the io scheduler.
        final SchoolGuardWifiDao dao = new SchoolGuardWifiDao(context);
        return Observable.just(watchId)
            .map(new Func1<String, SchoolGuardWifi>() {
                @Override
                public SchoolGuardWifi call(String watchId) {
                    return dao.getByWatchId(watchId);
                }
            })
            .subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<List<SchoolGuardSet>> getAllSgSetAsync(String watchId) {
        // The conversion in toSchoolGuardSets also writes to the local table, so this stores data
        // as a side effect of each emission.
        return httpProxy.getAllSetInfo(watchId)
            .map(new Func1<List<NetSchoolGuardSet>, List<SchoolGuardSet>>() {
                @Override
                public List<SchoolGuardSet> call(List<NetSchoolGuardSet> netSchoolGuardSets) {
                    return toSchoolGuardSets(netSchoolGuardSets);
                }
            });
    }

    /**
     * Builds and stores the three settings from the server reply. A type 1 entry is taken as home
     * and a type 0 entry as school; a type 2 entry is only logged and dropped, since the type 2
     * setting is rebuilt from the school one. With several entries of one type the last wins. If
     * either home or school is missing, nothing is stored and an empty list is returned. On
     * success the list holds the rebuilt type 2, then type 0, then type 1.
     */
    private List<SchoolGuardSet> toSchoolGuardSets(List<NetSchoolGuardSet> netSchoolGuardSets) {
        List<SchoolGuardSet> schoolGuardSets = new ArrayList<>();
        if (netSchoolGuardSets == null) {
            return schoolGuardSets;
        }
        SchoolGuardSet stayHome = null;
        SchoolGuardSet periodSet = null;
        for (NetSchoolGuardSet netSchoolGuardSet : netSchoolGuardSets) {
            SchoolGuardSet schoolGuardSet = NetModelConvert.netSchoolGuardSetToSchoolGuardSet(netSchoolGuardSet);
            if (schoolGuardSet.getType() == 1) {
                LogUtil.d("获取家信息成功");
                stayHome = schoolGuardSet;
            } else if (schoolGuardSet.getType() == 0) {
                LogUtil.d("获取学校信息成功");
                periodSet = schoolGuardSet;
            } else if (schoolGuardSet.getType() == 2) {
                LogUtil.d("获取守护时间成功");
            } else {
                LogUtil.w("错误的守护设置类型");
            }
        }
        // Example: a reply with only a type 0 entry returns an empty list and leaves the local
        // table untouched.
        if (periodSet == null || stayHome == null) {
            return schoolGuardSets;
        }

        // When both periods are non-empty, the home period is parsed as a JSON string and stored
        // as ltgh inside the school period, which is then written back to JSON, so the school
        // setting carries both.
        String homePeriod = stayHome.getPeriod();
        String schoolPeriod = periodSet.getPeriod();
        if (!TextUtils.isEmpty(schoolPeriod) && !TextUtils.isEmpty(homePeriod)) {
            String ltgh = JSONUtil.fromJSON(stayHome.getPeriod(), String.class);
            SchoolPeriod schoolPeriodBean = JSONUtil.fromJSON(schoolPeriod, SchoolPeriod.class);
            if (schoolPeriodBean != null) {
                schoolPeriodBean.setLtgh(ltgh);
                periodSet.setPeriod(JSONUtil.toJSON(schoolPeriodBean));
            }
        }
        // A JSON round trip yields a separate copy of the merged school setting, so setting its
        // type to 2 leaves periodSet as type 0.
        SchoolGuardSet schoolGuardSet = JSONUtil.fromJSON(JSONUtil.toJSON(periodSet), SchoolGuardSet.class);
        if (schoolGuardSet != null) {
            schoolGuardSet.setType(2);
        }

        // Each insertSet is an upsert by watch and type, so the three rows replace any earlier
        // ones for the watch.
        insertSet(schoolGuardSet);
        insertSet(periodSet);
        insertSet(stayHome);

        schoolGuardSets.add(schoolGuardSet);
        schoolGuardSets.add(periodSet);
        schoolGuardSets.add(stayHome);
        return schoolGuardSets;
    }

    @Override
    public Observable<SchoolGuardWifi> updateSgWifiAsync(final SchoolGuardWifi schoolGuardWifi) {
        // The argument must be non-null, as its watchId is read before any check.
        NetWifiBean netWifiBean = NetModelConvert.schoolGuardWifiToNetWifiBean(schoolGuardWifi);
        return httpProxy.updateFamilyWifi(schoolGuardWifi.getWatchId(), netWifiBean)
            .map(new Func1<NetWifiBean, SchoolGuardWifi>() {
                @Override
                public SchoolGuardWifi call(NetWifiBean netWifiBean) {
                    // The stored value is built from the server's reply, mac and name, with the
                    // watchId of the request, since the reply is not used for the id here.
                    SchoolGuardWifi wifi = new SchoolGuardWifi();
                    wifi.setWatchId(schoolGuardWifi.getWatchId());
                    wifi.setMac(netWifiBean.getMac());
                    wifi.setName(netWifiBean.getName());
                    // With no watchId the reply is still emitted but not stored locally.
                    if (schoolGuardWifi.getWatchId() != null) {
                        insertWifiSet(wifi);
                    }
                    return wifi;
                }
            });
    }

    @Override
    public Observable<SchoolGuardSet> getSgSetAsync(String watchId, int type) {
        // Fetches one setting by watch and type and upserts it locally before emitting it.
        return httpProxy.getSetInfo(watchId, type)
            .map(new Func1<NetSchoolGuardSet, SchoolGuardSet>() {
                @Override
                public SchoolGuardSet call(NetSchoolGuardSet netSchoolGuardSet) {
                    SchoolGuardSet schoolGuardSet = NetModelConvert.netSchoolGuardSetToSchoolGuardSet(netSchoolGuardSet);
                    insertSet(schoolGuardSet);
                    return schoolGuardSet;
                }
            });
    }

    @Override
    public Observable<SchoolGuardSet> updateSgSetAsync(SchoolGuardSet schoolGuardSet) {
        // The reply, not the argument, is what gets stored and emitted.
        NetSchoolGuardSet netSchoolGuardSet = NetModelConvert.schoolGuardSetToNetSchoolGuardSet(schoolGuardSet);
        return httpProxy.updateSetInfo(netSchoolGuardSet)
            .map(new Func1<NetSchoolGuardSet, SchoolGuardSet>() {
                @Override
                public SchoolGuardSet call(NetSchoolGuardSet netSchoolGuardSet) {
                    final SchoolGuardSet schoolGuardSet = NetModelConvert.netSchoolGuardSetToSchoolGuardSet(netSchoolGuardSet);
                    LogUtil.d("-----updateSgSetAsync---schoolGuardSet-->" + schoolGuardSet);
                    // Order in this step: the watch's stored warning records are removed, then the
                    // returned setting is upserted. Only after both does doOnNext start the
                    // account sync.
                    deleteRecord(schoolGuardSet.getWatchId());
                    insertSet(schoolGuardSet);
                    return schoolGuardSet;
                }
            })
            .doOnNext(new Action1<SchoolGuardSet>() {
                @Override
                public void call(SchoolGuardSet schoolGuardSet) {
                    syncWatchAccount(schoolGuardSet.getWatchId());
                }
            });
    }

    /**
     * 同步手表账户数据.
     * @param watchId
     */
    private void syncWatchAccount(String watchId) {
        // Fire-and-forget: the account sync runs as its own subscription, so its result or failure
        // does not reach the caller of updateSgSetAsync.
        LogUtil.i("同步手表账户数据");
        BabyServiceImpl.getBabyService(context).syncWatchAccountByIdAsync(watchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<WatchAccount>());
    }

    @Override
    public Observable<SchoolGuardWifi> getSgWifiAsync(final String watchId) {
        // Whatever the server returns, a row for the watch is stored, overwriting the previous
        // one.
        return httpProxy.getFamilyWifi(watchId)
            .map(new Func1<NetWifiBean, SchoolGuardWifi>() {
                @Override
                public SchoolGuardWifi call(NetWifiBean netWifiBean) {
                    SchoolGuardWifi schoolGuardWifi = new SchoolGuardWifi();
                    schoolGuardWifi.setWatchId(watchId);
                    // A null reply is stored as empty mac and name, which hasSetWiFi then reads as
                    // no Wi-Fi set.
                    if (netWifiBean == null) {
                        schoolGuardWifi.setMac("");
                        schoolGuardWifi.setName("");
                    } else {
                        schoolGuardWifi.setMac(netWifiBean.getMac());
                        schoolGuardWifi.setName(netWifiBean.getName());
                    }
                    insertWifiSet(schoolGuardWifi);
                    return schoolGuardWifi;
                }
            });
    }

    @Override
    public Observable<Boolean> getSgSwitchAsync(final String watchId) {
        // The switch state comes back as a string and is saved locally through SchoolGuardHelper
        // with the current time.
        return httpProxy.getSwitch(watchId)
            .map(new Func1<String, Boolean>() {
                @Override
                public Boolean call(String s) {
                    boolean open;
                    int status;
                    try {
                        // Example: "1" parses to 1 and yields open; "0" yields closed; a
                        // non-numeric reply such as "on" fails to parse, is logged and counts as
                        // 0, so closed.
                        status = Integer.parseInt(s);
                    } catch (NumberFormatException e) {
                        LogUtil.e("--getSgSwitchAsync-->" + e);
                        status = 0;
                    }
                    open = 1 == status;
                    SchoolGuardHelper handler = new SchoolGuardHelper(context);
                    // The time stamp is taken at the moment the reply is handled, not from the
                    // server.
                    handler.saveSchoolGuardSwitch(watchId, SystemDateUtil.getCurrentDate().getTime(), open);
                    return open;
                }
            });
    }

    @Override
    public Observable<Boolean> changeSgSwitchAsync(final String watchId, final int status) {
        // The status sent to the server, not the reply, decides the emitted value.
        return httpProxy.changeSwitch(watchId, status)
            .map(new Func1<Object, Boolean>() {
                @Override
                public Boolean call(Object o) {
                    // A non-null reply is also written to the watch's stored type 0 setting, if
                    // any, as its update time. The time is taken from characters 12 to 24 (13
                    // characters) of the reply's string form.
                    if (o != null) {
                        SchoolGuardSetDao dao = new SchoolGuardSetDao(context);
                        SchoolGuardSet set = dao.getByWatchIdAndType(watchId, 0);
                        if (set != null) {
                            String time = String.valueOf(o).substring(12, 25);
                            set.setUpdateTime(time);
                            dao.updateByWatchIdAndType(set);
                        }
                    }
                    // Only 1 means open; any other status, for example 0 or 2, is saved and
                    // emitted as closed.
                    boolean isOpen = 1 == status;
                    SchoolGuardHelper handler = new SchoolGuardHelper(context);
                    handler.saveSchoolGuardSwitch(watchId, SystemDateUtil.getCurrentDate().getTime(), isOpen);
                    return isOpen;
                }
            });
    }

    @Override
    public boolean hasSetWiFi(String watchId) {
        // A stored row counts as set when either mac or name is non-empty. Example: mac "" and
        // name "" gives false; mac set with an empty name gives true.
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
            return false;
        }
        SchoolGuardWifiDao dao = new SchoolGuardWifiDao(context);
        SchoolGuardWifi wifi = dao.getByWatchId(watchId);
        if (wifi == null) {
            LogUtil.d("schoolGuardWifi is null");
            return false;
        }
        return !(TextUtils.isEmpty(wifi.getMac()) && TextUtils.isEmpty(wifi.getName()));
    }

    @Override
    public Observable<Boolean> hasSetWiFiAsync(String watchId) {
        // Same test as hasSetWiFi run on the io scheduler; an empty id returns a null Observable,
        // while a missing row emits false.
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
            return null;
        }
        final SchoolGuardWifiDao dao = new SchoolGuardWifiDao(context);
        return Observable.just(watchId)
            .map(new Func1<String, Boolean>() {
                @Override
                public Boolean call(String watchId) {
                    SchoolGuardWifi wifi = dao.getByWatchId(watchId);
                    if (wifi == null) {
                        return false;
                    }
                    return !(TextUtils.isEmpty(wifi.getMac()) && TextUtils.isEmpty(wifi.getName()));
                }
            })
            .subscribeOn(Schedulers.io());
    }

    @Override
    public List<SchoolGuardWarn> getTodaySgRecord(String watchId) {
        // Which records count as today's is decided inside the DAO.
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
            return null;
        }
        SchoolGuardWarnDao dao = new SchoolGuardWarnDao(context);
        return dao.getTodaySgRecord(watchId);
    }

    @Override
    public Observable<List<SchoolGuardWarn>> getTodaySgRecordAsync(String watchId) {
        // Empty id returns a null Observable; otherwise the DAO's own function does the query on
        // the io scheduler.
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
            return null;
        }
        final SchoolGuardWarnDao dao = new SchoolGuardWarnDao(context);
        return Observable.just(watchId)
            .map(dao.getTodaySgRecordFunc())
            .subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<List<SchoolGuardWarn>> getSgRecordAsync(String watchId) {
        // Unlike the other server fetches, these warnings are not written to the local table here;
        // the converted list is passed to SchoolGuardHandler.handleWarnList before it is emitted.
        return httpProxy.getRecord(watchId)
            .map(new Func1<List<NetSchoolGuardWarn>, List<SchoolGuardWarn>>() {
                @Override
                public List<SchoolGuardWarn> call(List<NetSchoolGuardWarn> netSchoolGuardWarns) {
                    List<SchoolGuardWarn> warns = toSchoolGuardWarns(netSchoolGuardWarns);
                    SchoolGuardHandler.handleWarnList(warns);
                    return warns;
                }
            });
    }

    @Override
    public SchoolGuardWarn getLastSgRecord(String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
            return null;
        }
        // Returns the DAO's latest record for today, or null for an empty id.
        SchoolGuardWarnDao dao = new SchoolGuardWarnDao(context);
        return dao.getTodayLastSgRecord(watchId);
    }

    @Override
    public Observable<SchoolGuardWarn> getLastSgRecordAsync(String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
            return null;
        }
        final SchoolGuardWarnDao dao = new SchoolGuardWarnDao(context);
        // The DAO function runs on the io scheduler when subscribed.
        return Observable.just(watchId)
            .map(dao.getTodayLastSgRecordFunc())
            .subscribeOn(Schedulers.io());
    }

    /**
     * A null reply becomes an empty list; each entry is converted in order, one result per entry.
     */
    private List<SchoolGuardWarn> toSchoolGuardWarns(List<NetSchoolGuardWarn> netSchoolGuardWarns) {
        List<SchoolGuardWarn> schoolGuardWarns = new ArrayList<>();
        if (netSchoolGuardWarns == null) {
            return schoolGuardWarns;
        }
        for (NetSchoolGuardWarn netSchoolGuardWarn : netSchoolGuardWarns) {
            schoolGuardWarns.add(NetModelConvert.netSchoolGuardWarnToSchoolGuardWarn(netSchoolGuardWarn));
        }
        return schoolGuardWarns;
    }

    @Override
    public boolean addInputHistoryAddress(String address) {
        // Keeps the history most recent first without duplicates: an address already present is
        // moved to the front. Example: stored ["a","b","c"], adding "b" saves ["b","a","c"];
        // adding "d" saves ["d","a","b","c"].
        if (TextUtils.isEmpty(address)) {
            return false;
        }
        SharedTool sharedTool = SharedTool.getInstance(context);
        String oldAddressList = sharedTool.getString("history_search_address");
        // A null list here, such as when nothing has been saved yet, starts a fresh one holding
        // just the new address.
        List<String> addressList = (List<String>) JSONUtil.toCollection(oldAddressList, List.class, String.class);
        if (addressList != null) {
            int index = -1;
            for (int i = 0, size = addressList.size(); i < size; i++) {
                String s = addressList.get(i);
                if (!TextUtils.isEmpty(s) && s.equals(address)) {
                    index = i;
                    break;
                }
            }
            // Only the first match is removed; since every add goes through this check, the list
            // holds at most one copy of each address.
            if (index != -1) {
                addressList.remove(index);
            }
            addressList.add(0, address);
        } else {
            addressList = new ArrayList<>();
            addressList.add(address);
        }
        boolean result = sharedTool.saveString("history_search_address",
            JSONUtil.toJSON(addressList));
        if (result) {
            LogUtil.i("添加输入历史缓存成功。" + address);
        } else {
            LogUtil.w("缓存输入历史添加失败");
        }
        return result;
    }

    /**
     * Returns the stored list as parsed, or a new empty list when nothing could be read, so the
     * result is not null.
     */
    @Override
    public List<String> getInputHistoryAddress() {
        SharedTool sharedTool = SharedTool.getInstance(context);
        String oldAddressList = sharedTool.getString("history_search_address");
        List<String> addressList = (List<String>) JSONUtil.toCollection(oldAddressList, List.class, String.class);
        if (addressList != null) {
            return addressList;
        }
        return new ArrayList<>();
    }

    @Override
    public boolean deleteInputHistoryAddress(String address) {
        // Returns true only when the address was found and the shortened list was saved; a missing
        // address saves nothing and returns false.
        if (TextUtils.isEmpty(address)) {
            return false;
        }
        SharedTool sharedTool = SharedTool.getInstance(context);
        String oldAddressList = sharedTool.getString("history_search_address");
        List<String> addressList = (List<String>) JSONUtil.toCollection(oldAddressList, List.class, String.class);
        boolean result = false;
        if (addressList != null) {
            int index = -1;
            for (int i = 0, size = addressList.size(); i < size; i++) {
                String s = addressList.get(i);
                if (!TextUtils.isEmpty(s) && s.equals(address)) {
                    index = i;
                    break;
                }
            }
            if (index != -1) {
                addressList.remove(index);
                result = sharedTool.saveString("history_search_address",
                    JSONUtil.toJSON(addressList));
            }
        }
        if (result) {
            LogUtil.i("添加输入历史缓存成功。" + address);
        } else {
            LogUtil.w("缓存输入历史添加失败");
        }
        return result;
    }

    /**
     * Removes the whole history entry from SharedTool; later reads then start from an empty list.
     */
    @Override
    public boolean clearInputHistoryAddress() {
        SharedTool sharedTool = SharedTool.getInstance(context);
        return sharedTool.remove("history_search_address");
    }

    /************* 以下接口用于从云端获取WiFi记录 *************/

    @Override
    public Observable<List<WatchWiFi>> getWatchWiFiListRecordAsync(final String watchId) {
        // Replaces the watch's stored Wi-Fi list with the server's: all stored rows for the watch
        // are deleted first, then each entry is upserted. An empty or null reply therefore clears
        // the local list and emits an empty one.
        return httpProxy.getWiFiListRecord(watchId).map(new Func1<List<NetWatchWiFi>, List<WatchWiFi>>() {
            @Override
            public List<WatchWiFi> call(List<NetWatchWiFi> netWatchWiFiList) {
                List<WatchWiFi> watchWiFiList = toWatchWiFis(netWatchWiFiList, watchId);
                deleteWatchWiFi(watchId);
                if (watchWiFiList != null && watchWiFiList.size() > 0) {
                    for (int i = 0; i < watchWiFiList.size(); i++) {
                        // Rows are upserted by watchId and BSSID, so entries in one reply that share a BSSID
                        // end up as a single row holding the last one.
                        insertOrUpdateWatchWiFi(watchWiFiList.get(i));
                    }
                }
                return watchWiFiList;
            }
        });
    }

    /**
     * Upsert keyed by watchId and BSSID; returns the DAO's insert or update result, or false for
     * null.
     */
    @Override
    public boolean insertOrUpdateWatchWiFi(WatchWiFi watchWiFi) {
        if (watchWiFi == null) {
            LogUtil.e("watchWiFi is null.");
            return false;
        }
        WatchWiFiDao watchWiFiDao = new WatchWiFiDao(context);
        // Keyed by watchId and BSSID.
        if (watchWiFiDao.searchOneByBSSID(watchWiFi.getWatchId(), watchWiFi.getBSSID()) == null) {
            return watchWiFiDao.insert(watchWiFi);
        } else {
            return watchWiFiDao.updateByBSSID(watchWiFi);
        }
    }

    @Override
    public Observable<Boolean> insertOrUpdateWatchWiFiAsync(final WatchWiFi watchWiFi) {
        if (watchWiFi == null) {
            LogUtil.e("watchWiFi is null.");
            return null;
        }
        final WatchWiFiDao watchWiFiDao = new WatchWiFiDao(context);
        return Observable.just(watchWiFi).map(new Func1<WatchWiFi, Boolean>() {
            @Override
            public Boolean call(WatchWiFi watchWiFi) {
                // Here the lookup and the write both run inside the map, so on the io scheduler
                // together at subscribe time.
                if (watchWiFiDao.searchOneByBSSID(watchWiFi.getWatchId(), watchWiFi.getBSSID()) == null) {
                    return watchWiFiDao.insert(watchWiFi);
                } else {
                    return watchWiFiDao.updateByBSSID(watchWiFi);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /************* 以下两个接口用于获取本地从多个WiFi中获取手表WiFi的方法  *************/

    @Override
    public List<WatchWiFi> getWatchWiFiList(String watchId) {
        // Reads the stored Wi-Fi rows for the watch; null for an empty id.
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
            return null;
        }
        WatchWiFiDao watchWiFiDao = new WatchWiFiDao(context);
        return watchWiFiDao.getWatchWiFiByWatchId(watchId);
    }

    @Override
    public Observable<List<WatchWiFi>> getWatchWiFiListAsync(String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
            return null;
        }
        final WatchWiFiDao watchWiFiDao = new WatchWiFiDao(context);
        // No subscribeOn is applied, so the query runs on whichever thread subscribes unless the
        // caller adds one.
        return Observable.just(watchId).map(new Func1<String, List<WatchWiFi>>() {
            @Override
            public List<WatchWiFi> call(String watchId) {
                return watchWiFiDao.getWatchWiFiByWatchId(watchId);
            }
        });
    }

    @Override
    public boolean deleteWatchWiFi(String watchId) {
        // Deletes every stored Wi-Fi row of the watch; only null is rejected, so an empty id
        // reaches the DAO.
        if (watchId == null) {
            LogUtil.e("watchId is null.");
            return false;
        }
        WatchWiFiDao watchWiFiDao = new WatchWiFiDao(context);
        return watchWiFiDao.delete(watchId);
    }

    @Override
    public Observable<Boolean> deleteWatchWiFiAsync(String watchId) {
        if (watchId == null) {
            LogUtil.e("watchId is null.");
            return null;
        }
        final WatchWiFiDao watchWiFiDao = new WatchWiFiDao(context);
        // Like getWatchWiFiListAsync, this carries no scheduler, so the delete runs on the
        // subscribing thread.
        return Observable.just(watchId).map(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String watchId) {
                return watchWiFiDao.delete(watchId);
            }
        });
    }

    /**
     * The watchId is passed to each conversion so stored rows are tied to the requesting watch.
     */
    private List<WatchWiFi> toWatchWiFis(List<NetWatchWiFi> netWatchWiFis, String watchId) {
        List<WatchWiFi> watchWiFis = new ArrayList<>();
        if (netWatchWiFis == null) {
            return watchWiFis;
        }
        for (NetWatchWiFi netWatchWiFi : netWatchWiFis) {
            watchWiFis.add(NetModelConvert.netWatchWiFiToWatchWiFi(netWatchWiFi, watchId));
        }
        return watchWiFis;
    }

    /**
     * Null listeners are ignored; the same listener can be added more than once and would then
     * appear twice.
     */
    @Override
    public void addSchoolGuardUpdateListener(SchoolGuardUpdateListener listener) {
        if (listener == null) {
            return;
        }
        this.updateListeners.add(listener);
    }

    /**
     * Returns the live field itself, so changes made by the caller affect the listeners this
     * service holds.
     */
    @Override
    public ArrayList<SchoolGuardUpdateListener> getSchoolGuardListeners() {
        return updateListeners;
    }

    /**
     * Empties the list in place, so a reference obtained from getSchoolGuardListeners is emptied
     * too.
     */
    @Override
    public void clearSchoolGuardUpdateListener() {
        if (updateListeners != null) {
            updateListeners.clear();

        }
    }
}
