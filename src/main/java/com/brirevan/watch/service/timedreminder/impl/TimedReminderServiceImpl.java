/*
 * Keeps a watch's timed reminders and the logged-in phone account's reminder themes in step across
 * the remote service, the local database and a shared-preferences cache. Create, update and delete
 * go to the server first. Their map step then writes the same change to the database and calls
 * refreshTrCache, which reloads the watch's reminders from the database into the cache, so the
 * cache follows the database rather than the server reply. A full fetch replaces the watch's local
 * reminders wholesale, and on an HTTP error it still rebuilds the cache from what the database
 * holds. Synchronous methods run DAO work on the caller's thread, while the Async variants run on
 * the io scheduler and either return an Observable or subscribe themselves and only log the
 * result.
 */
package com.brirevan.watch.service.timedreminder.impl;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.service.BusinessService;
import com.brirevan.common.service.ServiceFactory;
import com.brirevan.common.util.StringUtils;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.dao.timedreminder.DbTimedReminder;
import com.brirevan.watch.dao.timedreminder.DbTimedReminderThemes;
import com.brirevan.watch.dao.timedreminder.TimedReminderDao;
import com.brirevan.watch.dao.timedreminder.TimedReminderThemesDao;
import com.brirevan.watch.net.watch.bean.timedreminder.NetTimedReminderThemes;
import com.brirevan.watch.net.watch.http.timedreminder.TimeReminderHttpServiceProxy;
import com.brirevan.watch.service.NetModelConvert;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.timedreminder.TimedReminderService;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.view.timedreminder.bean.TimedReminder;
import com.brirevan.watch.view.timedreminder.util.TimedReminderUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * description ：定时提醒相关
 */
public class TimedReminderServiceImpl extends BusinessService implements TimedReminderService {

    private static final String TAG = "TimedReminder";

    /**
     * Source of every server call; the create, update and delete methods only chain database work
     * onto its Observables, so that work runs when the caller subscribes.
     */
    private TimeReminderHttpServiceProxy httpProxy;

    /**
     * Theme rows are stored and filtered by the phone account id from getMobileId, not by watch
     * id.
     */
    private TimedReminderThemesDao themesDao;

    private TimedReminderDao timedReminderDao;

    /**
     * Supplies the logged-in phone account; getMobileId checks it for null before use.
     */
    private StateManager stateManager;

    /**
     * The constructor is private, so callers get the instance through ServiceFactory, typed as the
     * TimedReminderService interface.
     */
    public static TimedReminderService obtain(Context context) {
        return (TimedReminderService) ServiceFactory.getBusinessService(context, TimedReminderServiceImpl.class);
    }

    /**
     * The collaborators are built from the context field set by the BusinessService constructor,
     * so super(context) must run before them.
     */
    private TimedReminderServiceImpl(Context context) {
        super(context);
        this.httpProxy = new TimeReminderHttpServiceProxy(this.context);
        this.themesDao = new TimedReminderThemesDao(this.context);
        this.timedReminderDao = new TimedReminderDao(this.context);
        this.stateManager = StateManager.getInstance();
    }


    /**
     * 1.创建单个TR
     * 2.将单个TR插入数据库
     * 3.更新内存中TrList
     */
    @Override
    public Observable<String> createOneTrAsync(final TimedReminder tr, final String watchId) {
        return httpProxy.createTimedReminder(tr).map(new Func1<String, String>() {
            @Override
            public String call(String timedReminderId) {
                // insertOrUpdateTr looks up the existing row by tr.getId() and stores that id, so
                // the server-assigned id has to be set first; the caller's tr object is changed as
                // a side effect.
                tr.setId(timedReminderId);//必须赋值
                insertOrUpdateTr(tr);
                LogUtil.d(TAG, "将创建成功的 tr 插入到本地 结束");
                // Runs after the database write so that the reload into the cache includes the new
                // reminder.
                refreshTrCache(watchId);
                return timedReminderId;
            }
        });
    }

    /**
     * 1.删除云端tr
     * 2.删除本地对应的tr
     * 3.更新内存中TrList
     */
    @Override
    public Observable<String> deleteOneTrAsync(final String watchId, final String timedReminderId) {
        return httpProxy.deleteTimedReminder(timedReminderId).map(new Func1<String, String>() {
            @Override
            public String call(String jsonObject) {
                // The server reply is ignored; only the timedReminderId passed in decides which
                // local row is removed.
                deleteOneTrFromDb(watchId, timedReminderId);
                LogUtil.d(TAG, "同步删除 本地对应的 tr 结束");
                refreshTrCache(watchId);
                return timedReminderId;
            }
        });
    }

    /**
     * 1.修改单个TR
     * 2.将单个TR插入数据库
     * 3.更新内存中TrList
     */
    @Override
    public Observable<String> updateOneTrAsync(final TimedReminder tr, final String watchId) {
        return httpProxy.updateTimedReminder(tr).map(new Func1<String, String>() {
            @Override
            public String call(String jsonObject) {
                // The reply body is ignored; tr already carries its id, and that id is what the
                // Observable emits.
                insertOrUpdateTr(tr);
                LogUtil.d(TAG, "更新单个 tr 到数据库 结束");
                refreshTrCache(watchId);
                return tr.getId();
            }
        });
    }

    /**
     * 获取当前手表的所有定时提醒
     * 1.获取tr信息
     * 2.删除所有的老的tr
     * 3.将新的tr插入数据库
     */
    @Override
    public void getTrFromNetAsync(final String watchId) {
        // Nothing is returned to the caller; the outcome shows up only in the database and the
        // cache.
        LogUtil.w(TAG, "- getTrFromNetAsync -");
        httpProxy.getWatchIdTimedReminder(watchId)
                .map(new Func1<List<TimedReminder>, List<TimedReminder>>() {
                    @Override
                    public List<TimedReminder> call(List<TimedReminder> trList) {
                        LogUtil.d(TAG, "getTrFromNetAsync success , trList = " + trList);
                        // Deleting before inserting makes local rows match the server list
                        // exactly: local {a, b} and server {b, c} leave {b, c}. A null list leaves
                        // the watch with no reminders.
                        deleteAllTr(watchId);//删除所有老的 tr
                        if (trList != null) {
                            for (int i = 0; i < trList.size(); i++) {
                                insertOrUpdateTr(trList.get(i));//将新的tr插入数据库
                            }
                        }
                        LogUtil.d(TAG, "更新 newTrList 到本地 结束!");
                        // Emits the list read back from the database, so onNext sees what was
                        // actually stored.
                        return refreshTrCache(watchId);
                    }
                })
                .subscribe(new HttpSubscriber<List<TimedReminder>>() {
            @Override public void onNext(List<TimedReminder> timedReminders) {
                super.onNext(timedReminders);
            }

            @Override public void onHttpError(HttpBusinessException e, CodeWapper wapper) {
                super.onHttpError(e, wapper);
                LogUtil.e(TAG, "getTrFromNetAsync fail , " + e);
                // On failure the cache is still rebuilt from the database, so it reflects the last
                // stored reminders.
                refreshTrCache(watchId);
            }
        });
    }

    /**
     * 拉取主题列表
     */
    @Override
    public Observable<List<NetTimedReminderThemes>> getThemesFromNetAsync(final String watchId) {
        LogUtil.w(TAG, "-- getThemesFromNetAsync--");
        return httpProxy.getThemesFromNetAsync(watchId).map(
                new Func1<List<NetTimedReminderThemes>, List<NetTimedReminderThemes>>() {
            @Override
            public List<NetTimedReminderThemes> call(List<NetTimedReminderThemes> themesList) {
                // A null or empty server list makes handleThemes return null and leaves stored
                // themes untouched.
                return handleThemes(themesList);
            }
        });
    }

    /**
     * 处理Themes，主要是存入数据库
     */
    private List<NetTimedReminderThemes> handleThemes(List<NetTimedReminderThemes> newThemesList) {
        LogUtil.d(TAG, "getThemesFromNetAsync success, themesList = " + newThemesList);
        // Returning before the wipe means an empty reply never clears the stored themes.
        if (StringUtils.isEmptyOrNull(newThemesList)) {
            return null;
        }
        // Clear then insert; if an insert fails partway, the database keeps only the themes
        // inserted before the failure.
        deleteAllThemes();//先清空之前的
        insertThemesToDb(newThemesList);//存入数据库
        return newThemesList;
    }

    /**
     * 插入或者更新某条TR到数据库，如果该TR存在就更新，不存在就插入
     */
    @Override
    public boolean insertOrUpdateTr(TimedReminder tr) {
        // A null reminder is logged and reported as false without touching the database.
        if (tr == null) {
            LogUtil.e(TAG, "tr is null !");
            return false;
        }
        boolean result = true;
        // The update-or-insert choice depends on whether a row with the same id exists; either
        // branch overwrites the initial true with the DAO's own result.
        if (timedReminderDao.getSameTr(tr.getId()) != null) {//该 tr 存在
            result = timedReminderDao.update(toDbTimedReminder(tr));
        }
        else {
            result = timedReminderDao.insert(toDbTimedReminder(tr));
        }
        return result;
    }

    /**
     * An empty id gives null without a query; otherwise the stored row, if any, goes through
     * NetModelConvert.
     */
    public TimedReminder getDbTrById(String timedReminderId){
        if (TextUtils.isEmpty(timedReminderId)) {
            LogUtil.e(TAG, "timedReminderId is null !");
            return null;
        }
        return NetModelConvert.dbTimedReminderToTimedReminder(timedReminderDao.queryDbTimedReminder(timedReminderId));
    }

    /**
     * 根据 id 删除对应的 tr
     */
    @Override
    public boolean deleteOneTrFromDb(String watchId, String trId) {
        // An empty trId returns false before the DAO is called; watchId is passed through without
        // a check.
        if (TextUtils.isEmpty(trId)) {
            LogUtil.e(TAG, "trId is null !");
            return false;
        }
        return timedReminderDao.delete(watchId, trId);
    }

    /**
     * 删除所有TR
     */
    @Override
    public boolean deleteAllTr(String watchId) {
        // An empty watch id returns false and deletes nothing.
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e(TAG, "watchId is null !");
            return false;
        }
        return timedReminderDao.deleteAllTr(watchId);
    }

    /**
     * 查找所有 tr
     */
    @Override
    public List<TimedReminder> getTrFromDb(String watchId) {
        // An empty watch id gives null, but an existing id with no rows gives an empty list, so
        // callers must handle both.
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e(TAG, "watchId is null !");
            return null;
        }
        return toTrList(timedReminderDao.getTrList(watchId));
    }

    /**
     * 插入主题列表
     */
    @Override
    public boolean insertThemesToDb(List<NetTimedReminderThemes> themesList) {
        // Inserts stop at the first failure, and rows already written stay. An empty list returns
        // false because result starts as false.
        if (themesList == null) {
            LogUtil.e(TAG, "themes is null !");
            return false;
        }
        boolean result = false;
        for (NetTimedReminderThemes themes : themesList) {
            result = themesDao.insert(toDbTimedReminderThemes(themes));
            if (!result) {
                LogUtil.e(TAG, "dbTheme insert error !");
                break;
            }
        }
        return result;
    }

    /**
     * 删除所有主题，按照 mobileId 来删。
     */
    @Override
    public boolean deleteAllThemes() {
        // The phone account id scopes the delete; with no logged-in account nothing is deleted and
        // false is returned.
        final String mobileId = getMobileId();
        if (TextUtils.isEmpty(mobileId)) {
            LogUtil.e(TAG, "watchId is null !");
            return false;
        }
        return themesDao.deleteAllThemes(mobileId);
    }

    /**
     * 查找所有主题
     */
    @Override public List<NetTimedReminderThemes> getThemesFromDb() {
        // Returns null when no account is logged in, otherwise the account's themes converted from
        // database rows.
        final String mobileId = getMobileId();
        if (TextUtils.isEmpty(mobileId)) {
            LogUtil.e(TAG, "watchId is null !");
            return null;
        }
        return toThemesList(themesDao.getThemesFromDb(mobileId));
    }

    @Override
    public Observable<TimedReminder> getTimedReminderAsync(String watchId, String timedReminderId) {
        // Passes the server Observable through with no database or cache step, unlike the create,
        // update and delete methods.
        return httpProxy.getTimedReminder(timedReminderId);
    }

    /**
     * 插入或者更新某条TR到数据库
     * 如果该TR存在就更新，不存在就插入
     */
    @Override
    public void insertOrUpdateTrAsync(final TimedReminder tr) {
        // A null reminder is logged and nothing is scheduled.
        if (tr == null) {
            LogUtil.e(TAG, "tr is null !");
            return;
        }
        // The lookup, the update-or-insert chosen by flatMap, and the write all run on the io
        // scheduler. The caller gets nothing back, and the result is only logged.
        Observable.just(tr.getId())
                .map(timedReminderDao.getSameTrFunc())
                .flatMap(new Func1<DbTimedReminder, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(DbTimedReminder dbTimedReminder) {
                        if (dbTimedReminder != null) {
                            return Observable.just(toDbTimedReminder(tr)).map(
                                    timedReminderDao.updateFunc());
                        } else {
                            return Observable.just(toDbTimedReminder(tr)).map(
                                    timedReminderDao.insertFunc());
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean result) {
                        super.onNext(result);
                        LogUtil.i(TAG, "insertOrUpdateTrAsync = " + result);
                    }
                });
    }

    /**
     * 查找所有 tr
     */
    @Override
    public Observable<List<TimedReminder>> getTrFromDbAsync(final String watchId) {
        // Returns null instead of an Observable for an empty watch id, so callers must check
        // before subscribing.
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e(TAG, "watchId is null !");
            return null;
        }
        // The DAO read and conversion run on io when subscribed; toTrList turns a null row list
        // into an empty list.
        return Observable.just(watchId).map(timedReminderDao.geTrListFunc()).map(
                new Func1<List<DbTimedReminder>, List<TimedReminder>>() {
                    @Override
                    public List<TimedReminder> call(List<DbTimedReminder> dbTrList) {
                        return toTrList(dbTrList);
                    }
                }).subscribeOn(Schedulers.io());
    }

    /**
     * 根据 id 删除对应的 tr
     */
    @Override
    public void deleteOneTrFromDbAsync(final String watchId, String trId) {
        // Only trId is checked; watchId goes to the DAO as given.
        if (TextUtils.isEmpty(trId)) {
            LogUtil.e(TAG, "trId is null !");
            return;
        }
        // Both ids are captured by the DAO function, so the emitted trId only triggers the delete.
        Observable.just(trId).map(timedReminderDao.deleteFunc(watchId, trId))
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean result) {
                        super.onNext(result);
                        LogUtil.i(TAG, "deleteOneTrFromDbAsync = " + result);
                    }
                });
    }

    /**
     * 删除所有TR
     */
    @Override
    public void deleteAllTrAsync(String watchId) {
        // An empty watch id is logged and nothing is scheduled.
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e(TAG, "watchId is null !");
            return;
        }
        Observable.just(watchId).map(timedReminderDao.deleteAllTrFunc()).subscribeOn(Schedulers.io())
                .subscribe(new BaseSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean result) {
                        super.onNext(result);
                        LogUtil.i(TAG, "deleteAllTrAsync = " + result);
                    }
                });
    }

    /**
     * 新增主题列表
     */
    @Override
    public void addThemesToDbAsync(List<NetTimedReminderThemes> themesList) {
        // Unlike insertThemesToDb, no themes are cleared first, and a failed insert does not stop
        // the others, because each theme is inserted and logged separately.
        if (themesList == null) {
            LogUtil.e(TAG, "themes is null !");
            return;
        }
        Observable.from(themesList)
                .map(new Func1<NetTimedReminderThemes, Boolean>() {
                    @Override
                    public Boolean call(NetTimedReminderThemes themes) {
                        return themesDao.insert(toDbTimedReminderThemes(themes));
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean result) {
                        super.onNext(result);
                        LogUtil.i(TAG, "addThemesToDbAsync = " + result);
                    }
                });
    }

    @Override
    public Observable<List<NetTimedReminderThemes>> getThemesFromDbAsync() {
        // With no logged-in account this returns null rather than an Observable.
        final String mobileId = getMobileId();
        if (TextUtils.isEmpty(mobileId)) {
            LogUtil.e(TAG, "watchId is null !");
            return null;
        }
        // The read is keyed by the captured mobileId and converted to network beans on io.
        return Observable.just(mobileId).map(themesDao.getThemesFunc(mobileId))
                .map(new Func1<List<DbTimedReminderThemes>, List<NetTimedReminderThemes>>() {
                    @Override
                    public List<NetTimedReminderThemes> call(List<DbTimedReminderThemes> dbThemesList) {
                        return toThemesList(dbThemesList);
                    }
                }).subscribeOn(Schedulers.io());
    }

    /**
     * 删除当前手机下所有主题
     */
    @Override
    public void deleteAllThemesAsync() {
        // Runs on io and only logs the DAO's result; the caller is not told whether anything was
        // deleted.
        final String mobileId = getMobileId();
        Observable.just(mobileId).map(themesDao.deleteAllThemesFunc(mobileId))
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean result) {
                        super.onNext(result);
                        LogUtil.i(TAG, "deleteAllThemesAsync = " + result);
                    }
                });
    }

    /**
     * 获取当前登录手机账号的 id
     */
    private String getMobileId() {
        // Returns null both when stateManager is missing and when no account is logged in; callers
        // treat an empty result as a reason to skip theme work.
        MobileAccount mobileAccount;
        if (stateManager == null) {
            LogUtil.e(TAG, "stateManager is null !");
            return null;
        }
        mobileAccount = stateManager.getLoginedMobileAccount(context);
        if (mobileAccount != null) {
            return mobileAccount.getMobileId();
        }
        LogUtil.w(TAG, "mobileAccount is null !");
        return null;
    }

    /************数据转换工具**********/

    private List<TimedReminder> toTrList(List<DbTimedReminder> dbTrList) {
        // Never returns null; a null row list gives an empty list.
        List<TimedReminder> trList = new ArrayList<>();
        if (dbTrList == null) {
            return trList;
        }
        for (DbTimedReminder dbTr : dbTrList) {
            trList.add(NetModelConvert.dbTimedReminderToTimedReminder(dbTr));
        }
        return trList;
    }

    /**
     * A null reminder gives a blank DbTimedReminder instead of null.
     */
    private DbTimedReminder toDbTimedReminder(TimedReminder trc) {
        DbTimedReminder dbTrc = new DbTimedReminder();
        if (trc == null) {
            return dbTrc;
        }
        return NetModelConvert.timedReminderToDbTimedReminder(trc);
    }

    private List<NetTimedReminderThemes> toThemesList(List<DbTimedReminderThemes> dbThemesList) {
        List<NetTimedReminderThemes> themesList = new ArrayList<>();
        if (dbThemesList == null) {
            return themesList;
        }
        for (DbTimedReminderThemes dbTr : dbThemesList) {
            themesList.add(NetModelConvert.dbTimedReminderThemesToNet(dbTr));
        }
        return themesList;
    }

    /**
     * Each converted theme row is tagged with the current account id, which is what the
     * account-scoped delete and read later filter on.
     */
    private DbTimedReminderThemes toDbTimedReminderThemes(NetTimedReminderThemes themes) {
        final String mobileId = getMobileId();
        DbTimedReminderThemes dbThemes = new DbTimedReminderThemes();
        if (themes == null) {
            return dbThemes;
        }
        return NetModelConvert.netTimedReminderThemesToDb(themes, mobileId);
    }

    /**
     * 刷新缓存 TimedReminderUtil 存有当前手表的定时提醒全局变量
     */
    private List<TimedReminder> refreshTrCache(String watchId) {
        // For an empty watchId getTrFromDb returns null, and that null is what gets saved and
        // returned.
        final List<TimedReminder> dbTrList = getTrFromDb(watchId);
        // Stores the list through TimedReminderUtil in the shared preferences from SharedTool for
        // this watch; the list read back from the database is also returned to getTrFromNetAsync.
        TimedReminderUtil.saveTrList(SharedTool.getInstance(context), watchId, dbTrList);
        return dbTrList;
    }


}
