/*
 * Keeps a watch's daily exercise data in local DAO tables and fills them from the HTTP proxy: the
 * step goal, the current step count, the last-week step list, the hourly detail JSON and per-day
 * like counts. The two network fetches turn the server snapshot into rows inside a map step, using
 * the same create, update and delete methods that callers can also use directly. Most local
 * operations come in a synchronous form and an Observable form doing the same DAO work, and most
 * of the Observable forms subscribe on Schedulers.io(). Conversions between view beans and Db rows
 * go through NetModelConvert, and each private converter returns a fresh empty object for null
 * input. Notifications carrying today's steps update the current-step row and rewrite the week
 * list with the seventh entry replaced.
 */
package com.brirevan.watch.service.dailyexercise.impl;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.service.BusinessService;
import com.brirevan.common.service.ServiceFactory;
import com.brirevan.common.util.DateFormatUtil;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.dao.dailyexercise.CurStepDao;
import com.brirevan.watch.dao.dailyexercise.DbCurStep;
import com.brirevan.watch.dao.dailyexercise.DbExerciseData;
import com.brirevan.watch.dao.dailyexercise.DbGoal;
import com.brirevan.watch.dao.dailyexercise.DbPerHourData;
import com.brirevan.watch.dao.dailyexercise.DbThumbUp;
import com.brirevan.watch.dao.dailyexercise.ExerciseDataDao;
import com.brirevan.watch.dao.dailyexercise.GoalDao;
import com.brirevan.watch.dao.dailyexercise.PerHourDataDao;
import com.brirevan.watch.dao.dailyexercise.ThumbUpDao;
import com.brirevan.watch.net.watch.http.dailyexercise.DailyExerciseHttpServiceProxy;
import com.brirevan.watch.service.NetModelConvert;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.dailyexercise.DailyExerciseService;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.dailyexercise.bean.CurStep;
import com.brirevan.watch.view.dailyexercise.bean.DailyExerciseData;
import com.brirevan.watch.view.dailyexercise.bean.DailyExerciseTarget;
import com.brirevan.watch.view.dailyexercise.bean.LastWeekData;
import com.brirevan.watch.view.dailyexercise.bean.NetExerciseDatas;
import com.brirevan.watch.view.dailyexercise.bean.PerHourSportData;
import com.brirevan.watch.view.dailyexercise.bean.SportAwardIntegralEntity;
import com.brirevan.watch.view.dailyexercise.bean.SportThumbUp;
import com.brirevan.watch.view.dailyexercise.bean.SportThumbUpInfo;
import com.brirevan.watch.view.dailyexercise.helper.DailyExerciseHelper;
import com.brirevan.watch.view.weichat.business.DateUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 计步业务实现类，包括SQLite和接口调用
 *
 */
public class DailyExerciseServiceImpl extends BusinessService implements DailyExerciseService {

    /**
     * Holds per-day like counts, looked up by operated account id and day; used by the thumb-up
     * upsert, read and delete methods and by sportThumbUpAsync.
     */
    private ThumbUpDao thumbUpDao;

    /**
     * Holds the hourly step JSON per watch; each network sync deletes this watch's row and writes
     * a new one.
     */
    private PerHourDataDao perHourDataDao;

    /**
     * Holds goal rows keyed by watch id; written by both network fetches and by
     * updateDailyExerciseTargetAsync after the upload replies.
     */
    private GoalDao goalDao;

    /**
     * Holds one current-step row per watch, upserted by the network sync and by
     * dealThumbDataNotificationWithServer.
     */
    private CurStepDao curStepDao;

    /**
     * Holds week rows that are only ever inserted; rebuilding a watch's week means deleting all of
     * its rows and inserting the list again.
     */
    private ExerciseDataDao exerciseDataDao;

    /**
     * Every remote call goes through this proxy; its Observables feed the map steps that persist
     * results locally.
     */
    private DailyExerciseHttpServiceProxy httpServiceProxy;

    /**
     * The constructor is private, so instances come from getInstance through ServiceFactory. Every
     * DAO is built on the context held by BusinessService, and later methods still recreate a DAO
     * field if they find it null.
     */
    private DailyExerciseServiceImpl(Context context) {
        super(context);
        thumbUpDao = new ThumbUpDao(this.context);
        perHourDataDao = new PerHourDataDao(this.context);
        goalDao = new GoalDao(this.context);
        curStepDao = new CurStepDao(this.context);
        exerciseDataDao = new ExerciseDataDao(this.context);
        httpServiceProxy = new DailyExerciseHttpServiceProxy(this.context);
    }

    /**
     * Delegates creation to ServiceFactory with this class; whether repeated calls share one
     * instance is decided there.
     */
    public static DailyExerciseService getInstance(Context context) {
        return ServiceFactory.getBusinessService(context, DailyExerciseServiceImpl.class);
    }

    /**
     * {@inheritDoc}
     *
     * @param watchId 手表id
     */
    @Override
    public Observable<List<LastWeekData>> getDailyExerciseDatasByWatchIdAsync(final String watchId) {
        // Fetches the server snapshot and, inside map, writes the goal, the current steps, the
        // week list and the hourly data before emitting the week list. These writes run on
        // whatever thread the proxy emits on; observeOn moves only the delivery of the result to
        // the main thread.
        return httpServiceProxy.getDailyExercise(watchId)
                .map(new Func1<NetExerciseDatas, List<LastWeekData>>() {
                    @Override
                    public List<LastWeekData> call(NetExerciseDatas netExerciseDatas) {
                        // Delegates to buildWeekList, which does all the persistence and builds
                        // the emitted list.
                        return buildWeekList(netExerciseDatas);
                    }

                    public List<LastWeekData> buildWeekList(NetExerciseDatas netExerciseDatas) {
                        // The device clock is used only when the response is null; otherwise the
                        // server's latest log time stamps the step, week and hourly rows, so all
                        // three share one createTime.
                        long osLongTime = SystemDateUtil.getCurrentDate().getTime();
                        if (netExerciseDatas != null) {
                            osLongTime = netExerciseDatas.getLastestSportLogTime();
                        }
                        // The logged-in account supplies the mobile id for the goal row; with no
                        // account, or an account without a mobile id, the goal is saved without
                        // one.
                        MobileAccount account = StateManager.getInstance().getLoginedMobileAccount(context);

                        // A null response gives a goal of 0, which is still written and so
                        // replaces any stored goal for this watch.
                        int dayGoal = netExerciseDatas != null ? netExerciseDatas.getDayGoal() : 0;
                        // 判断本地有没有记录过目标步数，不存在加入，存在更新
                        DailyExerciseTarget dailyExerciseTarget = new DailyExerciseTarget();
                        dailyExerciseTarget.setWatchId(watchId);
                        dailyExerciseTarget.setDayGoal(dayGoal);
                        if (null != account && null != account.getMobileId()) {
                            dailyExerciseTarget.setMobileId(account.getMobileId());
                        }
                        // Inserts when no goal row exists for the watch, otherwise updates it; the
                        // boolean result is ignored here.
                        createOrUpdateLocalGoal(dailyExerciseTarget);

                        // 判断本地有没有记录过当前步数，不存在加入，存在更新
                        CurStep curStep = new CurStep();
                        // A null response stores 0 current steps with the device-clock time.
                        curStep.setCurStep(netExerciseDatas != null ? netExerciseDatas.getCurTotalSteps() : 0);
                        curStep.setWatchId(watchId);
                        curStep.setCreateTime(osLongTime);
                        updateLocalStep(curStep);

                        // 存储本周数据到数据库
                        List list = new ArrayList();
                        // Without a response the list stays empty, so the week table for this
                        // watch is cleared below and left empty.
                        if (netExerciseDatas != null) {
                            list = netExerciseDatas.getLastestWeekSportLog();
                        }
                        // Entries keep the server's order, and every entry gets the same
                        // createTime (osLongTime) rather than a time for its own day.
                        List<LastWeekData> weekDatas = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            LastWeekData lastWeekData = new LastWeekData();
                            lastWeekData.setWatchId(watchId);
                            // Each raw element is turned to text and parsed, so a non-numeric
                            // entry throws NumberFormatException inside map and the Observable
                            // errors before the week table is touched.
                            lastWeekData.setCurStep(Integer.parseInt(list.get(i).toString()));
                            lastWeekData.setCreateTime(osLongTime);
                            weekDatas.add(lastWeekData);
                        }
                        // All stored rows for this watch are removed first so the table matches
                        // this response; insert results are ignored, so the loop continues past an
                        // insert that returns false.
                        deleteLocalAllExerciseData(watchId);
                        for (int i = 0; i < weekDatas.size(); i++) {
                            LastWeekData weekData = weekDatas.get(i);
                            // recordTime is the local wall clock at insertion, kept apart from
                            // createTime, which comes from the server.
                            weekData.setRecordTime(System.currentTimeMillis());
                            createLocalExerciseData(weekData);
                        }
                        // The delete runs inside the log argument, so removing the hourly row
                        // happens as part of this logging statement; removing the log call would
                        // also remove the delete.
                        LogUtil.d("DailyExerciseServiceImpl",
                                "--deleteLocalPerHouresDatas-->" + deleteLocalPerHouresDatas(watchId));

                        // 存储逐小时数据到数据库
                        String createDate = DateFormatUtil.transferLongToDate("yyyyMMdd", osLongTime);
                        // An empty string is stored as the hourly data when the response is null.
                        String perHouresDatas = "";
                        if (netExerciseDatas != null) {
                            // The hourly details are stored as one JSON string;
                            // getLocalPerHouresDatas returns that text without parsing it.
                            perHouresDatas = JSONUtil.toJSON(netExerciseDatas.getPerHourSportDetails());
                        }
                        PerHourSportData perHourSportData = new PerHourSportData();
                        perHourSportData.setPerHoursData(perHouresDatas);
                        perHourSportData.setWatchId(watchId);
                        perHourSportData.setCreateTime(osLongTime);
                        perHourSportData.setCreateDate(Integer.parseInt(createDate));
                        LogUtil.d("DailyExerciseServiceImpl", "--perHourSportData-->" + perHourSportData);
                        // The upsert also runs inside the log argument; since the row was deleted
                        // just above, it normally takes the insert branch.
                        LogUtil.d("DailyExerciseServiceImpl", "--updateLocalPerHouresDatas--result-->" +
                                updateLocalPerHouresDatas(perHourSportData));
                        // The returned objects are the same ones written to the table, now
                        // carrying recordTime.
                        return weekDatas;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * {@inheritDoc}
     *
     * @param watchId 手表id
     */
    @Override
    public Observable<List<LastWeekData>> getDailyExerciseDatasByWatchIdAsyncAuto(final String watchId, final int show) {
        // Runs the same persistence pipeline as getDailyExerciseDatasByWatchIdAsync against
        // getDailyExerciseAuto with the show value passed through. There is no observeOn, so
        // subscribers receive the list on the proxy's emitting thread.
        return httpServiceProxy.getDailyExerciseAuto(watchId, show)
                .map(new Func1<NetExerciseDatas, List<LastWeekData>>() {
                    @Override
                    public List<LastWeekData> call(NetExerciseDatas netExerciseDatas) {
                        // Delegates to buildWeekList, which persists the snapshot and builds the
                        // emitted list.
                        return buildWeekList(netExerciseDatas);
                    }

                    // Step for step the same as the builder in
                    // getDailyExerciseDatasByWatchIdAsync, with the same order of writes: goal,
                    // current step, week rows, then hourly data.
                    public List<LastWeekData> buildWeekList(NetExerciseDatas netExerciseDatas) {
                        // The server's latest log time replaces the device clock whenever a
                        // response is present.
                        long osLongTime = SystemDateUtil.getCurrentDate().getTime();
                        if (netExerciseDatas != null) {
                            osLongTime = netExerciseDatas.getLastestSportLogTime();
                        }
                        MobileAccount account = StateManager.getInstance().getLoginedMobileAccount(context);

                        int dayGoal = netExerciseDatas != null ? netExerciseDatas.getDayGoal() : 0;
                        // 判断本地有没有记录过目标步数，不存在加入，存在更新
                        DailyExerciseTarget dailyExerciseTarget = new DailyExerciseTarget();
                        dailyExerciseTarget.setWatchId(watchId);
                        dailyExerciseTarget.setDayGoal(dayGoal);
                        if (null != account && null != account.getMobileId()) {
                            dailyExerciseTarget.setMobileId(account.getMobileId());
                        }
                        // Inserts or updates the goal row for the watch, writing 0 when the
                        // response was null.
                        createOrUpdateLocalGoal(dailyExerciseTarget);

                        // 判断本地有没有记录过当前步数，不存在加入，存在更新
                        CurStep curStep = new CurStep();
                        curStep.setCurStep(netExerciseDatas != null ? netExerciseDatas.getCurTotalSteps() : 0);
                        curStep.setWatchId(watchId);
                        curStep.setCreateTime(osLongTime);
                        updateLocalStep(curStep);

                        // 存储本周数据到数据库
                        List list = new ArrayList();
                        if (netExerciseDatas != null) {
                            list = netExerciseDatas.getLastestWeekSportLog();
                        }
                        List<LastWeekData> weekDatas = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            LastWeekData lastWeekData = new LastWeekData();
                            lastWeekData.setWatchId(watchId);
                            // A non-numeric element throws NumberFormatException and ends the
                            // chain with an error before any table write that follows.
                            lastWeekData.setCurStep(Integer.parseInt(list.get(i).toString()));
                            lastWeekData.setCreateTime(osLongTime);
                            weekDatas.add(lastWeekData);
                        }
                        // Clears this watch's week rows before the fresh list is inserted.
                        deleteLocalAllExerciseData(watchId);
                        for (int i = 0; i < weekDatas.size(); i++) {
                            LastWeekData weekData = weekDatas.get(i);
                            weekData.setRecordTime(System.currentTimeMillis());
                            createLocalExerciseData(weekData);
                        }
                        // The hourly-row delete is a side effect of evaluating this log argument.
                        LogUtil.d("DailyExerciseServiceImpl",
                                "--deleteLocalPerHouresDatas--result-->" + deleteLocalPerHouresDatas(watchId));

                        // 存储逐小时数据到数据库
                        String createDate = DateFormatUtil.transferLongToDate("yyyyMMdd", osLongTime);
                        String perHouresDatas = "";
                        if (netExerciseDatas != null) {
                            perHouresDatas = JSONUtil.toJSON(netExerciseDatas.getPerHourSportDetails());
                        }
                        PerHourSportData perHourSportData = new PerHourSportData();
                        perHourSportData.setPerHoursData(perHouresDatas);
                        perHourSportData.setWatchId(watchId);
                        perHourSportData.setCreateTime(osLongTime);
                        // The yyyyMMdd text becomes an eight-digit int day key for the hourly row.
                        perHourSportData.setCreateDate(Integer.parseInt(createDate));
                        LogUtil.d("DailyExerciseServiceImpl", "--perHourSportData-->" + perHourSportData);
                        // The hourly upsert is performed while building the log message, so it
                        // runs only as part of this statement.
                        LogUtil.d("DailyExerciseServiceImpl", "--updateLocalPerHouresDatas--result-->" +
                                updateLocalPerHouresDatas(perHourSportData));
                        return weekDatas;
                    }
                });
    }

    /**
     * {@inheritDoc}
     *
     * @param dailyExerciseTarget watchid、目标步数
     */
    @Override
    public Observable<String> updateDailyExerciseTargetAsync(final DailyExerciseTarget dailyExerciseTarget) {
        // Uploads the target; the local goal is written only after the proxy emits a reply, and it
        // is written even when that reply is null.
        return httpServiceProxy.updateExerciseTarget(dailyExerciseTarget)
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String s) {
                        return onGoalUpdated(s);
                    }

                    // The null check returns null in both branches, so the emitted value is always
                    // the server string as received; RxJava 1 passes a null item downstream.
                    public String onGoalUpdated(String s) {
                        // 判断本地有没有记录过目标步数，不存在加入，存在更新
                        createOrUpdateLocalGoal(dailyExerciseTarget);
                        if (null == s) {
                            return null;
                        }
                        return s;
                    }
                });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Observable<List<SportAwardIntegralEntity>> getExerciseStepAwardIntegral() {
        // Passes the proxy's Observable through unchanged, with no local caching.
        return httpServiceProxy.getExerciseStepAwardIntegral();
    }

    /**
     * {@inheritDoc}
     *
     * @param sportThumbUp 赞对象
     */
    @Override
    public Observable<String> sportThumbUpAsync(final SportThumbUp sportThumbUp, final int thumbCount) {
        // Posts the like; on a non-null reply it records locally that the liked side now has
        // thumbCount + 1 likes for the current day.
        return httpServiceProxy.sportThumbUp(sportThumbUp)
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String s) {
                        return onThumbUpResult(s);
                    }

                    public String onThumbUpResult(String s) {
                        // A null reply writes nothing locally and emits null.
                        if (null == s) {
                            return null;
                        }
                        DbThumbUp dbThumbUp = new DbThumbUp();
                        // The ids are crossed: the operated account id is stored as watchId and
                        // the acting account id as operatedAccountId, and
                        // createOrUpdateLocalThumbUp then looks the row up by that
                        // operatedAccountId and the day.
                        dbThumbUp.setWatchId(sportThumbUp.getOperatedAccountId());
                        dbThumbUp.setOperatedAccountId(sportThumbUp.getAccountId());
                        dbThumbUp.setCreateTime(DailyExerciseHelper.getCurrentDay());
                        // The new count is computed from the caller's value rather than read back,
                        // e.g. thumbCount 2 stores 3.
                        int thumbupCount = thumbCount+1;
                        dbThumbUp.setThumbupCount(thumbupCount);
                        // 判断本地有没有记录过当天被赞数，不存在加入，存在更新
                        createOrUpdateLocalThumbUp(dbThumbUp);
                        return s;
                    }
                });
    }

    /**
     * {@inheritDoc}
     *
     * @param watchId 手表id
     */
    @Override
    public Observable<SportThumbUpInfo> getSportThumbupAsync(String watchId) {
        // Passes the proxy's Observable through with no local storage.
        return httpServiceProxy.getSportThumbupInfo(watchId);
    }

    /**
     * 创建或更新每日目标步数
     *
     * @param dailyExerciseTarget 每日目标步数
     */
    @Override
    public boolean createOrUpdateLocalGoal(DailyExerciseTarget dailyExerciseTarget) {
        // Returns false for a null target or a null watch id; an empty watch id passes this check.
        if (null == dailyExerciseTarget || null == dailyExerciseTarget.getWatchId()) {
            LogUtil.e("dailyExerciseTarget is null.");
            return false;
        }
        if (null == goalDao) {
            goalDao = new GoalDao(context);
        }

        // A null lookup result means no goal row exists, so the insert branch is taken; otherwise
        // the row is updated.
        if (null == goalDao.searchGoalIsSeted(dailyExerciseTarget.getWatchId())) {
            return goalDao.insert(toDbGoal(dailyExerciseTarget));
        } else {
            return goalDao.update(toDbGoal(dailyExerciseTarget));
        }
    }

    /**
     * 创建或更新每日目标步数
     * 返回的Observable运行在IO线程
     *
     * @param dailyExerciseTarget 每日目标步数
     * @return 是否创建或更新成功
     */
    @Override
    public Observable<Boolean> createOrUpdateLocalGoalAsync(final DailyExerciseTarget dailyExerciseTarget) {
        // Returns null instead of an Observable on bad input, so callers must check before
        // subscribing.
        if (null == dailyExerciseTarget || null == dailyExerciseTarget.getWatchId()) {
            LogUtil.e("dailyExerciseTarget is null.");
            return null;
        }
        if (null == goalDao) {
            goalDao = new GoalDao(context);
        }

        // The lookup and the write both run on the io scheduler, because subscribeOn applies to
        // the whole chain; a null lookup result reaches the next map and selects insert.
        return Observable.just(dailyExerciseTarget.getWatchId())
                .map(goalDao.searchGoalIsSetedFunc())
                .map(new Func1<DbGoal, Boolean>() {
                    @Override
                    public Boolean call(DbGoal dbGoal) {
                        if (null == dbGoal) {
                            return goalDao.insert(toDbGoal(dailyExerciseTarget));
                        } else {
                            return goalDao.update(toDbGoal(dailyExerciseTarget));
                        }
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * 获取每日目标步数
     *
     * @param watchId 手表id
     */
    @Override
    public DailyExerciseTarget getLocalGoal(String watchId) {
        // TextUtils.isEmpty rejects both null and empty ids.
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
            return null;
        }
        if (null == goalDao) {
            goalDao = new GoalDao(context);
        }
        // A missing row becomes an empty DailyExerciseTarget through toDailyExerciseTarget, not
        // null.
        DbGoal dbGoal = goalDao.searchGoal(watchId);
        return toDailyExerciseTarget(dbGoal);
    }

    /**
     * 获取每日目标步数
     *
     * @param watchId 手表id
     * @return 每日目标步数
     */
    @Override
    public Observable<DailyExerciseTarget> getLocalGoalAsync(String watchId) {
        // There is no subscribeOn, so the query runs on the subscribing thread.
        return Observable.just(watchId)
                .map(goalDao.searchGoalFunc())
                .map(new Func1<DbGoal, DailyExerciseTarget>() {
                    @Override
                    public DailyExerciseTarget call(DbGoal dbGoal) {
                        return toDailyExerciseTarget(dbGoal);
                    }
                });
    }

    /**
     * 删除本地每日目标步数
     *
     * @param watchId 手表id
     */
    @Override
    public boolean deleteLocalGoal(String watchId) {
        // Null or empty ids return false without touching the DAO.
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
            return false;
        }
        if (null == goalDao) {
            goalDao = new GoalDao(context);
        }
        return goalDao.delete(watchId);
    }

    /**
     * 删除本地每日目标步数
     * 返回的Observable运行在IO线程
     *
     * @param watchId 手表id
     * @return 是否删除成功
     */
    @Override
    public Observable<Boolean> deleteLocalGoalAsync(String watchId) {
        // The id is passed to the DAO's delete function as given; the delete runs on io when
        // subscribed.
        if (null == goalDao) {
            goalDao = new GoalDao(context);
        }
        return Observable.just(watchId)
                .map(goalDao.deleteFunc())
                .subscribeOn(Schedulers.io());
    }

    /**
     * 更新本地当前步数
     *
     * @param curStep 当前步数
     */
    @Override
    public boolean updateLocalStep(CurStep curStep) {
        // Returns false for a null step or a null watch id.
        if (null == curStep || null == curStep.getWatchId()) {
            LogUtil.e("curStep is null.");
            return false;
        }
        if (null == curStepDao) {
            curStepDao = new CurStepDao(context);
        }

        // A null lookup means no row for the watch yet, so the step is inserted; otherwise the row
        // is updated.
        if (null == curStepDao.searchCurStepIsCrted(curStep.getWatchId())) {
            return curStepDao.insert(toDbCurStep(curStep));
        } else {
            return curStepDao.update(toDbCurStep(curStep));
        }
    }

    /**
     * 更新本地当前步数
     * 返回的Observable运行在IO线程
     *
     * @param curStep 当前步数
     * @return 是否更新成功
     */
    @Override
    public Observable<Boolean> updateLocalStepAsync(final CurStep curStep) {
        // Returns null rather than an Observable on bad input.
        if (null == curStep || null == curStep.getWatchId()) {
            LogUtil.e("curStep is null.");
            return null;
        }
        if (null == curStepDao) {
            curStepDao = new CurStepDao(context);
        }

        // The lookup and the insert-or-update both run on the io scheduler when subscribed.
        return Observable.just(curStep.getWatchId())
                .map(curStepDao.searchCurStepFunc())
                .map(new Func1<DbCurStep, Boolean>() {
                    @Override
                    public Boolean call(DbCurStep dbCurStep) {
                        if (null == dbCurStep) {
                            return curStepDao.insert(toDbCurStep(curStep));
                        } else {
                            return curStepDao.update(toDbCurStep(curStep));
                        }
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * 获取本地当前步数
     *
     * @param watchId 手表id
     */
    @Override
    public CurStep getLocalCurStep(String watchId) {
        // Null or empty ids return null.
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
            return null;
        }
        if (null == curStepDao) {
            curStepDao = new CurStepDao(context);
        }
        // A missing row becomes an empty CurStep through toCurStep, not null.
        DbCurStep dbCurStep = curStepDao.searchCurStep(watchId);
        return toCurStep(dbCurStep);
    }

    /**
     * 获取本地当前步数
     *
     * @param watchId 手表id
     * @return 当前步数
     */
    @Override
    public Observable<CurStep> getLocalCurStepAsync(String watchId) {
        // Bad input returns null; valid input gives an Observable with no subscribeOn, so it runs
        // on the subscribing thread.
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
            return null;
        }
        if (null == curStepDao) {
            curStepDao = new CurStepDao(context);
        }
        return Observable.just(watchId)
                .map(curStepDao.searchCurStepFunc())
                .map(new Func1<DbCurStep, CurStep>() {
                    @Override
                    public CurStep call(DbCurStep dbCurStep) {
                        return toCurStep(dbCurStep);
                    }
                });
    }

    /**
     * 删除本地当前步数
     *
     * @param watchId 手表id
     */
    @Override
    public boolean deleteLocalCurStep(String watchId) {
        // Null or empty ids return false.
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
            return false;
        }
        if (null == curStepDao) {
            curStepDao = new CurStepDao(context);
        }
        return curStepDao.delete(watchId);
    }

    /**
     * 删除本地当前步数
     * 返回的Observable运行在IO线程
     *
     * @param watchId 手表id
     * @return 是否删除成功
     */
    @Override
    public Observable<Boolean> deleteLocalCurStepAsync(String watchId) {
        // Returns null instead of an Observable for a null or empty id.
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
            return null;
        }
        if (null == curStepDao) {
            curStepDao = new CurStepDao(context);
        }
        return Observable.just(watchId)
                .map(curStepDao.deleteFunc())
                .subscribeOn(Schedulers.io());
    }

    @Override
    public boolean createLocalExerciseData(LastWeekData lastWeekData) {
        // Returns false for null data or a null watch id.
        if (null == lastWeekData || null == lastWeekData.getWatchId()) {
            LogUtil.e("lastWeekData is null.");
            return false;
        }
        if (null == exerciseDataDao) {
            exerciseDataDao = new ExerciseDataDao(context);
        }

        // Appends one row without checking for an existing one; callers that rebuild a week call
        // deleteLocalAllExerciseData first.
        return exerciseDataDao.insert(toDbExerciseData(lastWeekData));
    }

    @Override
    public Observable<Boolean> createLocalExerciseDataAsync(final LastWeekData lastWeekData) {
        // Returns null rather than an Observable on bad input.
        if (null == lastWeekData || null == lastWeekData.getWatchId()) {
            LogUtil.e("lastWeekData is null.");
            return null;
        }
        if (null == exerciseDataDao) {
            exerciseDataDao = new ExerciseDataDao(context);
        }

        // The insert runs on io when subscribed; the lambda parameter is the same object as the
        // captured lastWeekData.
        return Observable.just(lastWeekData)
                .map(new Func1<LastWeekData, Boolean>() {
                    @Override
                    public Boolean call(LastWeekData lastWeekData) {
                        return exerciseDataDao.insert(toDbExerciseData(lastWeekData));
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    @Override
    public List<LastWeekData> searchWeekData(String watchId) {
        // Null or empty ids return null; otherwise the result is never null.
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
            return null;
        }
        if (null == exerciseDataDao) {
            exerciseDataDao = new ExerciseDataDao(context);
        }

        // Rows come back in whatever order the DAO returns; dealThumbDataNotificationWithServer
        // treats index 6 as the entry to replace.
        List<DbExerciseData> dbExerciseDatas = exerciseDataDao.searchWeekData(watchId);
        // A null DAO result becomes an empty list.
        return toLastWeekDataList(dbExerciseDatas);
    }

    @Override
    public Observable<List<LastWeekData>> searchWeekDataAsync(final String watchId) {
        // Returns null instead of an Observable for a null or empty id.
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
            return null;
        }
        if (null == exerciseDataDao) {
            exerciseDataDao = new ExerciseDataDao(context);
        }

        // The query and the conversion both run on io.
        return Observable.just(watchId)
                .map(new Func1<String, List<DbExerciseData>>() {
                    @Override
                    public List<DbExerciseData> call(String s) {
                        return exerciseDataDao.searchWeekData(s);
                    }
                })
                .map(new Func1<List<DbExerciseData>, List<LastWeekData>>() {
                    @Override
                    public List<LastWeekData> call(List<DbExerciseData> dbExerciseDatas) {
                        return toLastWeekDataList(dbExerciseDatas);
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    @Override
    public boolean deleteLocalAllExerciseData(String watchId) {
        // The id is not validated here and goes to the DAO exactly as given.
        if (null == exerciseDataDao) {
            exerciseDataDao = new ExerciseDataDao(context);
        }

        return exerciseDataDao.deleteByWatchId(watchId);
    }

    /**
     * {@inheritDoc}
     * 返回的Observable运行在IO线程
     */
    @Override
    public Observable<Boolean> deleteLocalAllExerciseDataAsync(final String watchId) {
        // The delete happens only when the returned Observable is subscribed, on io.
        if (null == exerciseDataDao) {
            exerciseDataDao = new ExerciseDataDao(context);
        }

        return Observable.just(watchId)
                .map(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String s) {
                        // Uses the captured watchId, which is the same value as s.
                        return exerciseDataDao.deleteByWatchId(watchId);
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * 更新本地逐小时步数
     *
     * @param perHourSportData 逐小时步数
     */
    @Override
    public boolean updateLocalPerHouresDatas(PerHourSportData perHourSportData) {
        // Returns false for null data or a null watch id.
        if (null == perHourSportData || null == perHourSportData.getWatchId()) {
            LogUtil.e("perHouresDatas is null.");
            return false;
        }
        if (null == perHourDataDao) {
            perHourDataDao = new PerHourDataDao(context);
        }

        // The existence check is by watch id only, while reads in getLocalPerHouresDatas also
        // filter by createDate.
        if (null == perHourDataDao.searchPerHourDataIsCrted(perHourSportData.getWatchId())) {
            return perHourDataDao.insert(toDbPerHourData(perHourSportData));
        } else {
            return perHourDataDao.update(toDbPerHourData(perHourSportData));
        }
    }

    /**
     * 更新本地逐小时步数
     * 返回的Observable运行在IO线程
     *
     * @param perHourSportData 逐小时步数
     * @return 是否更新成功
     */
    @Override
    public Observable<Boolean> updateLocalPerHouresDatasAsync(final PerHourSportData perHourSportData) {
        // Returns null rather than an Observable on bad input.
        if (null == perHourSportData || null == perHourSportData.getWatchId()) {
            LogUtil.e("perHouresDatas is null.");
            return null;
        }
        if (null == perHourDataDao) {
            perHourDataDao = new PerHourDataDao(context);
        }

        // The lookup and the insert or update both run on io.
        return Observable.just(perHourSportData.getWatchId())
                .map(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String s) {
                        // Inserts when no hourly row exists for the watch, otherwise updates,
                        // like updateLocalPerHouresDatas.
                        if (null == perHourDataDao.searchPerHourDataIsCrted(s)) {
                            return perHourDataDao.insert(toDbPerHourData(perHourSportData));
                        } else {
                            return perHourDataDao.update(toDbPerHourData(perHourSportData));
                        }
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * 获取本地逐小时步数
     *
     * @param watchId 手表id
     */
    @Override
    public String getLocalPerHouresDatas(String watchId, int createDate) {
        // Null or empty ids return null.
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
            return null;
        }
        if (null == perHourDataDao) {
            perHourDataDao = new PerHourDataDao(context);
        }
        // A missing row becomes an empty PerHourSportData, and its getPerHoursData value is
        // returned; the lookup uses both watch id and the yyyyMMdd day key.
        return toPerHourSportData(perHourDataDao.searchDbPerHourData(watchId, createDate)).getPerHoursData();
    }

    /**
     * 获取本地逐小时步数
     * 返回的Observable运行在IO线程
     *
     * @param watchId 手表id
     * @return 逐小时步数
     */
    @Override
    public Observable<String> getLocalPerHouresDatasAsync(final String watchId, final int createDate) {
        // Returns null instead of an Observable for a null or empty id.
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
            return null;
        }
        if (null == perHourDataDao) {
            perHourDataDao = new PerHourDataDao(context);
        }
        // create defers the query until subscription, and subscribeOn runs it on io; the
        // Observable emits one value and then completes.
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                DbPerHourData dbPerHourData = perHourDataDao.searchDbPerHourData(watchId, createDate);
                subscriber.onNext(toPerHourSportData(dbPerHourData).getPerHoursData());
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 删除本地逐小时步数
     *
     * @param watchId 手表id
     */
    @Override
    public boolean deleteLocalPerHouresDatas(String watchId) {
        // Null or empty ids return false.
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
            return false;
        }
        if (null == perHourDataDao) {
            perHourDataDao = new PerHourDataDao(context);
        }
        return perHourDataDao.delete(watchId);
    }

    /**
     * 删除本地逐小时步数
     * 返回的Observable运行在IO线程
     *
     * @param watchId 手表id
     * @return 是否删除成功
     */
    @Override
    public Observable<Boolean> deleteLocalPerHoursesDatas(final String watchId) {
        // Returns null instead of an Observable for a null or empty id; the delete runs on io.
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
            return null;
        }
        if (null == perHourDataDao) {
            perHourDataDao = new PerHourDataDao(context);
        }
        return Observable.just(watchId)
                .map(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String watchId) {
                        return perHourDataDao.delete(watchId);
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * Like every converter below, this returns a fresh empty object for null input and hands
     * non-null input to NetModelConvert.
     */
    private DbGoal toDbGoal(DailyExerciseTarget dailyExerciseTarget) {
        DbGoal dbGoal = new DbGoal();
        if (null == dailyExerciseTarget) {
            return dbGoal;
        }
        return NetModelConvert.dailyExerciseTargetToDbGoal(dailyExerciseTarget);
    }

    private DailyExerciseTarget toDailyExerciseTarget(DbGoal dbGoal) {
        DailyExerciseTarget dailyExerciseTarget = new DailyExerciseTarget();
        if (null == dbGoal) {
            return dailyExerciseTarget;
        }
        return NetModelConvert.dbGoalToDailyExerciseTarget(dbGoal);
    }

    private DbCurStep toDbCurStep(CurStep curStep) {
        DbCurStep dbCurStep = new DbCurStep();
        if (null == curStep) {
            return dbCurStep;
        }
        return NetModelConvert.curStepToDbCurStep(curStep);
    }

    private CurStep toCurStep(DbCurStep dbcurStep) {
        CurStep curStep = new CurStep();
        if (null == dbcurStep) {
            return curStep;
        }
        return NetModelConvert.dbCurStepToCurStep(dbcurStep);
    }

    private DbExerciseData toDbExerciseData(LastWeekData lastWeekData) {
        DbExerciseData dbExerciseData = new DbExerciseData();
        if (null == lastWeekData) {
            return dbExerciseData;
        }
        return NetModelConvert.lastWeekDataToDbExerciseData(lastWeekData);
    }

    /**
     * A null list becomes an empty list; otherwise each row is converted in order, so the size and
     * order match the DAO result.
     */
    private List<LastWeekData> toLastWeekDataList(List<DbExerciseData> dbExerciseDatas) {
        List<LastWeekData> lastWeekDatas = new ArrayList<>();
        if (null == dbExerciseDatas) {
            return lastWeekDatas;
        }
        for (DbExerciseData dbExerciseData : dbExerciseDatas) {
            lastWeekDatas.add(NetModelConvert.dbExerciseDataToLastWeekData(dbExerciseData));
        }
        return lastWeekDatas;
    }

    private DbPerHourData toDbPerHourData(PerHourSportData perHourSportData) {
        DbPerHourData dbPerHourData = new DbPerHourData();
        if (null == perHourSportData) {
            return dbPerHourData;
        }
        return NetModelConvert.perHourSportDataToDbPerHourData(perHourSportData);
    }

    private PerHourSportData toPerHourSportData(DbPerHourData dbPerHourData) {
        PerHourSportData perHourSportData = new PerHourSportData();
        if (null == dbPerHourData) {
            return perHourSportData;
        }
        return NetModelConvert.dbPerHourDataToPerHourSportData(dbPerHourData);
    }

    /**
     * 创建本地统计数，记录当天被赞数量
     *
     * @param dbThumbUp 赞数量
     */
    @Override
    public boolean createOrUpdateLocalThumbUp(DbThumbUp dbThumbUp) {
        // Returns false for null input or a null watch id.
        if (null == dbThumbUp || null == dbThumbUp.getWatchId()) {
            LogUtil.e("dbThumbUp is null.");
            return false;
        }
        if (null == thumbUpDao) {
            thumbUpDao = new ThumbUpDao(context);
        }
        // The lookup key is operatedAccountId plus the day in createTime, not watchId.
        DbThumbUp existDbthumbup = thumbUpDao.searchOneThumbUp(dbThumbUp.getOperatedAccountId(), dbThumbUp.getCreateTime());
        // A stored row with a count below 1 counts as absent, so the insert branch is taken even
        // though a row exists.
        if(existDbthumbup == null|| existDbthumbup.getThumbupCount() < 1) {
            return thumbUpDao.insert(dbThumbUp);
        } else {
            return thumbUpDao.update(dbThumbUp);
        }
    }

    /**
     * 创建本地统计数，记录当天被赞数量
     *
     * @param dbThumbUp 赞数量
     * @return 是否创建成功
     */
    @Override
    public Observable<Boolean> createOrUpdateLocalThumbUpAsync(final DbThumbUp dbThumbUp) {
        // Returns null rather than an Observable on bad input.
        if (null == dbThumbUp || null == dbThumbUp.getWatchId()) {
            LogUtil.e("dbThumbUp is null.");
            return null;
        }
        if (null == thumbUpDao) {
            thumbUpDao = new ThumbUpDao(context);
        }
        // The first map looks up the stored row and the second chooses insert or update; both run
        // on io.
        return Observable.just(dbThumbUp)
                .map(new Func1<DbThumbUp, DbThumbUp>() {
                    @Override
                    public DbThumbUp call(DbThumbUp dbThumbUp) {

                        return thumbUpDao.searchOneThumbUp(dbThumbUp.getOperatedAccountId(), dbThumbUp.getCreateTime());
                    }
                }).map(new Func1<DbThumbUp, Boolean>() {
                    @Override
                    public Boolean call(DbThumbUp storedThumbUp) {

                        // Same rule as the synchronous form: no row, or a count below 1, means
                        // insert.
                        if (storedThumbUp == null || storedThumbUp.getThumbupCount() < 1) {
                            return thumbUpDao.insert(dbThumbUp);
                        } else {
                            return thumbUpDao.update(dbThumbUp);
                        }
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * 根据日期短查询统计赞
     *
     * @param watchId    手表id
     * @param createTime 日期
     */
    @Override
    public List<DbThumbUp> getLocalThumbUp(String watchId, int createTime) {
        // Null or empty ids return null.
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
            return null;
        }
        if (null == thumbUpDao) {
            thumbUpDao = new ThumbUpDao(context);
        }
        // This read filters by watchId and the day, while the upsert looks rows up by
        // operatedAccountId.
        return thumbUpDao.searchThumbUp(watchId, createTime);
    }

    /**
     * 根据日期短查询统计赞
     *
     * @param watchId    手表id
     * @param createTime 日期
     * @return 赞
     */
    @Override
    public Observable<List<DbThumbUp>> getLocalThumbUpAsync(final String watchId, final int createTime) {
        // Calls getLocalThumbUp at subscription; with no subscribeOn it runs on the subscribing
        // thread, and an empty id emits null.
        return Observable.create(new Observable.OnSubscribe<List<DbThumbUp>>() {
            @Override
            public void call(Subscriber<? super List<DbThumbUp>> subscriber) {
                subscriber.onNext(getLocalThumbUp(watchId, createTime));
                subscriber.onCompleted();
            }
        });
    }

    /**
     * 删除本地统计数，即记录当天被赞数量
     *
     * @param watchId 手表id
     */
    @Override
    public boolean deleteLocalThumbUp(String watchId) {
        // Null or empty ids return false.
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
            return false;
        }
        if (null == thumbUpDao) {
            thumbUpDao = new ThumbUpDao(context);
        }
        // Deletes by watch id, with no day filter.
        return thumbUpDao.delete(watchId);
    }

    /**
     * 删除本地统计数，即记录当天被赞数量
     *
     * @param watchId 手表id
     * @return 是否删除成功
     */
    @Override
    public Observable<Boolean> deleteLocalThumbUpAsync(final String watchId) {
        // Returns null instead of an Observable for a null or empty id.
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
            return null;
        }
        if (null == thumbUpDao) {
            thumbUpDao = new ThumbUpDao(context);
        }
        return Observable.just(watchId)
                .map(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String s) {
                        // Uses the captured watchId, which is the same value as s.
                        return thumbUpDao.delete(watchId);
                    }

                })
                .subscribeOn(Schedulers.io());
    }


    /**
     * 处理通过通知下来的每日步数变更和昨日步数
     *
     * @param dailyExerciseData 通知下来的步数数据
     * @return 今日步数(当日数据将写入到本地）
     */
    @Override
    public int dealThumbDataNotificationWithServer(DailyExerciseData dailyExerciseData) {
        // Returns 0 for null data or an empty watch id.
        if (null == dailyExerciseData || TextUtils.isEmpty(dailyExerciseData.getWatchId())) {
            return 0;
        }
        // Compares today's midnight with the notification's createTime; only a notification from
        // the current calendar day is written.
        boolean isSameDay = DateUtil.isSameDayMillis(DateUtil.getTodayZeroTime(), dailyExerciseData.getCreateTime());
        if (!isSameDay) {//不是当日数据，不处理，返回库存当日数据
            LogUtil.w("receive last day data from notification,  return local current day data! dailyExerciseData：" + dailyExerciseData);
            // For an older notification nothing is written; getLocalCurStep yields an empty
            // CurStep rather than null when no row is stored.
            CurStep localCurStep = getLocalCurStep(dailyExerciseData.getWatchId());
            if(localCurStep == null) {
                return 0;
            }
            return localCurStep.getCurStep();
        }

        //当日数据，存入本地库中，返回
        LogUtil.d("receive current day  data from notification,  start deal." + dailyExerciseData);
        int curTotalSteps = dailyExerciseData.getCurTotalSteps();
        CurStep curStep = new CurStep();
        curStep.setCreateTime(dailyExerciseData.getCreateTime());
        curStep.setCurStep(curTotalSteps);
        curStep.setWatchId(dailyExerciseData.getWatchId());
        // The current-step row gets the notification's count and time; the week rewrite below
        // happens only if this upsert succeeds.
        boolean updateLocalStep = updateLocalStep(curStep);
        if (updateLocalStep) {
            //通知数据置换最后一天数据
            List<LastWeekData> weekDatas = searchWeekData(dailyExerciseData.getWatchId());
            // This needs a nonzero count and at least seven stored rows; for example, seven rows
            // with a notification of 5000 steps replace only index 6 with 5000 and the
            // notification time.
            if (curTotalSteps != 0 && weekDatas !=null && weekDatas.size()>6) {
                weekDatas.get(6).setCreateTime(dailyExerciseData.getCreateTime());
                weekDatas.get(6).setCurStep(curTotalSteps);
                // Rows are only ever inserted, so the whole week is deleted and re-inserted, and
                // every row's recordTime is refreshed.
                deleteLocalAllExerciseData(dailyExerciseData.getWatchId());
                for (int i = 0; i < weekDatas.size(); i++) {
                    LastWeekData weekData = weekDatas.get(i);
                    weekData.setRecordTime(System.currentTimeMillis());
                    createLocalExerciseData(weekData);
                }
            }
        }
        // Returns the notification's count even when the local writes returned false.
        return curTotalSteps;
    }


}
