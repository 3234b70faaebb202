/*
 * Stores a watch's class modes and the legal-holiday list in local tables and keeps them in step
 * with the server. Synchronous methods call ClassModeDao or ClassModeLegalHolidayDao directly, and
 * the local Observable versions wrap the same dao functions on Schedulers.io(). Server-backed
 * methods call ClassModeHttpServiceProxy first and write the local tables in a map step only after
 * the request emits, so a failed request leaves them as they were. After local class-mode writes
 * and deletes, most paths post BabyEventManager.postClassMode(1), while each server call posts its
 * own code, from 2 to 5, when it fails.
 */
package com.brirevan.watch.service.baby.impl;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.service.BusinessService;
import com.brirevan.common.service.ServiceFactory;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.dao.baby.ClassMode;
import com.brirevan.watch.dao.baby.ClassModeDao;
import com.brirevan.watch.dao.baby.ClassModeLegalHoliday;
import com.brirevan.watch.dao.baby.ClassModeLegalHolidayDao;
import com.brirevan.watch.net.watch.http.baby.ClassModeHttpServiceProxy;
import com.brirevan.watch.service.baby.ClassModeService;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.baby.controller.BabyEventManager;
import com.brirevan.watch.view.functionswitch.utils.ClassModeUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 上课模式业务逻辑实现
 */
public class ClassModeServiceImpl extends BusinessService implements ClassModeService {
    /**
     * Class-mode table access; its *Func() variants supply the Func1 objects that the Observable
     * methods map through.
     */
    private ClassModeDao classModeDao;
    private ClassModeLegalHolidayDao legalHolidayDao;
    /**
     * Remote side for add, update, delete, fetch and holiday download; each result is written
     * locally in a map step.
     */
    private ClassModeHttpServiceProxy httpServiceProxy;// 打给手表的HTTP协议接口

    /**
     * Private, so instances come through getClassModeService; the three collaborators are built
     * after super(context), from the inherited context field.
     */
    private ClassModeServiceImpl(Context context) {
        super(context);
        classModeDao = new ClassModeDao(this.context);
        legalHolidayDao = new ClassModeLegalHolidayDao(this.context);
        httpServiceProxy = new ClassModeHttpServiceProxy(this.context);
    }

    public static ClassModeService getClassModeService(Context context) {
        return (ClassModeService) ServiceFactory.getBusinessService(context, ClassModeServiceImpl.class);
    }

    @Override
    public List<ClassMode> getAllClassModeByWatch(String watchId) {
        // A null or empty watchId returns null rather than an empty list, so callers must
        // null-check the result.
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null!");
            return null;
        }
        return classModeDao.queryByWatchId(watchId);
    }

    @Override
    public Observable<List<ClassMode>> getAllClassModeByWatchAsync(String watchId) {
        // Runs the same dao query on an io thread, but without the empty-id check of the
        // synchronous version.
        return Observable.just(watchId)
                .map(classModeDao.queryByWatchIdFunc())
                .subscribeOn(Schedulers.io());
    }

    @Override
    public ClassMode getClassMode(String classId) {
        return classModeDao.queryByClassId(classId);
    }

    @Override
    public Observable<ClassMode> getClassModeAsynch(String classId) {
        return Observable.just(classId)
                .map(classModeDao.queryByClassIdFunc())
                .subscribeOn(Schedulers.io());
    }

    @Override
    public boolean insertClassMode(ClassMode classMode) {
        // The event is posted whatever createOrUpdate returned, so listeners refresh even when the
        // write reported false.
        boolean result = classModeDao.createOrUpdate(classMode);
        BabyEventManager.postClassMode(1);
        return result;
    }

    @Override
    public Observable<Boolean> insertClassModeAsync(ClassMode classMode) {
        // doOnNext posts event 1 after the emitted result, true or false, and it runs on the io
        // thread like the write.
        return Observable.just(classMode)
                .map(classModeDao.createOrUpdateFunc())
                .doOnNext(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean result) {
                        BabyEventManager.postClassMode(1);
                    }
                })
                .subscribeOn(Schedulers.io());

    }

    @Override
    public boolean insertClassMode(String watchId, List<ClassMode> classModes) {
        // A null watchId or list returns false before any database work; an empty list still
        // reaches the delete below.
        if (watchId == null) {
            LogUtil.i("ClassMode", "watchId is null");
            return false;
        }
        if (classModes == null) {
            LogUtil.i("ClassMode", "classModes is null");
            return false;
        }
        LogUtil.d("ClassMode", "prepare to update class mode id=" + watchId + " classModes="
                + classModes);
        // The watch's rows are deleted through deleteCustomClassModeByWatchId before the list is
        // written; if that delete reports false, nothing is written and no event is posted.
        boolean result = classModeDao.deleteCustomClassModeByWatchId(watchId);
        if (result) {
            for (ClassMode mode : classModes) {
                classModeDao.createOrUpdate(mode);
            }
            // 广播更新上课模式的数据(针对新增修改删除)
            BabyEventManager.postClassMode(1);
            LogUtil.d("ClassMode", "update finish");
        }
        // Returns true once both arguments are non-null, even when the delete reported false and
        // nothing was written.
        return true;
    }

    @Override
    public Observable<Boolean> insertClassModeAsync(String watchId, final List<ClassMode> classModes) {
        // The pipeline runs the delete, fans the list out one ClassMode at a time, writes each
        // one, and collapses the write results into a single Boolean with all.
        return Observable.just(watchId)
                .map(classModeDao.deleteCustomClassModeByWatchIdFunc())
                //删除成功时发出班级数据供后续更新
                .flatMap(new Func1() {
                    @Override
                    public Object call(Object o) {
                        // The raw Func1 receives the dao's delete result as Object and casts it to
                        // Boolean.
                        return emitClassModes((Boolean) o);
                    }

                    public Observable<ClassMode> emitClassModes(Boolean deleted) {
                        if (deleted) {
                            return Observable.from(classModes);
                        }
                        return null;
                    }
                })
                //更新班级数据
                .map(classModeDao.createOrUpdateFunc())
                //发事件
                .all(new Func1<Boolean, Boolean>() {
                    @Override
                    public Boolean call(Boolean aBoolean) {
                        // Called once per written ClassMode, so event 1 is posted once per mode;
                        // the predicate always returns true, so all emits true after the last
                        // write, and an empty list emits true without posting any event.
                        BabyEventManager.postClassMode(1);
                        return true;
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    @Override
    public boolean deleteClassMode(String classId) {
        // Posts event 1 even when the dao reports that nothing was deleted.
        boolean result = classModeDao.deleteClassModeByClassId(classId);
        // 广播更新上课模式的数据(针对新增修改删除)
        BabyEventManager.postClassMode(1);
        return result;
    }

    @Override
    public Observable<Boolean> deleteClassModeAsynch(String classId) {
        // subscribeOn applies to the whole chain, so the delete and the doOnNext event both run on
        // an io thread even though doOnNext comes after it.
        return Observable.just(classId)
                .map(classModeDao.deleteClassModeByClassIdFunc())
                .subscribeOn(Schedulers.io())
                .doOnNext(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean result) {
                        BabyEventManager.postClassMode(1);
                    }
                });
    }

    @Override
    public List<ClassModeLegalHoliday> getClassModeLegalHoliday() {

        return legalHolidayDao.queryLegalHolidays();
    }

    @Override
    public Observable<List<ClassModeLegalHoliday>> getClassModeLegalHolidayAsync() {
        // The query runs only on subscription, so each subscriber reads the table afresh on an io
        // thread.
        return Observable.create(new Observable.OnSubscribe<List<ClassModeLegalHoliday>>() {
            @Override
            public void call(Subscriber<? super List<ClassModeLegalHoliday>> subscriber) {
                subscriber.onNext(legalHolidayDao.queryLegalHolidays());
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io());
    }

    @Override
    public boolean insertClassModeLegalHoliday(List<ClassModeLegalHoliday> legalHolidays) {
        // A null list returns false; otherwise each holiday is created in order and true is
        // returned without checking the individual results.
        if (legalHolidays == null) {
            LogUtil.i("legalHolidays is null");
            return false;
        }
        for (ClassModeLegalHoliday holiday : legalHolidays) {
            legalHolidayDao.createLegalHoliday(holiday);
        }
        return true;
    }

    @Override
    public Observable<Boolean> insertClassModeLegalHolidayAsync(List<ClassModeLegalHoliday> legalHolidays) {
        return Observable.from(legalHolidays)
                .map(legalHolidayDao.createLegalHolidayFunc())
                .all(new Func1<Boolean, Boolean>() {
                    @Override
                    public Boolean call(Boolean aBoolean) {
                        // Passing each create result through makes all emit false at the first
                        // failed insert and end the stream there, so later holidays are not
                        // written; an empty list emits true.
                        return aBoolean;
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    @Override
    public boolean deleteClassModeLegalHoliday() {
        return legalHolidayDao.deleteLegalHoliday();
    }

    @Override
    public Observable<Boolean> deleteClassModeLegalHolidayAsync() {
        // Unlike the other local Observable methods, this has no subscribeOn, so the delete runs
        // on whichever thread subscribes.
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                subscriber.onNext(legalHolidayDao.deleteLegalHoliday());
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public boolean deleteAllClassMode(String watchId) {
        // Deletes through deleteAllClassModeByWatchId and, unlike the other delete paths, posts no
        // event.
        return classModeDao.deleteAllClassModeByWatchId(watchId);
    }


    @Override
    public Observable<ClassMode> addClassModeAsync(final ClassMode classMode) {

        //添加之前先清空classMode的两个id
        clearIds(classMode);

        // clearIds has already run at call time, before any subscription, and it changed the
        // caller's object, so its run and id are null by the time the proxy request is made.
        return httpServiceProxy.addClassMode(classMode)
                .map(
                        new Func1() {
                            @Override
                            public Object call(Object o) {
                                return handleAddedClassMode((ClassMode) o);
                            }

                            public ClassMode handleAddedClassMode(ClassMode newCoData) {
                                // A null response emits null and stores nothing; otherwise the
                                // server's object, not the argument, is saved through
                                // insertClassMode, which also posts event 1.
                                if (newCoData == null) {
                                    return null;
                                }

                                //创建本地数据库对象
                                insertClassMode(newCoData);
                                return newCoData;
                            }
                        }
                )
                .doOnError(
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Event 4 on the add-failure path; doOnError passes the error on,
                                // so the subscriber still receives it.
                                BabyEventManager.postClassMode(4);
                            }
                        }
                );

    }


    @Override
    public Observable<String> deleteClassModeAsync(final String classId) {
        // The local row is deleted only after the server request emits, and the value emitted is
        // the classId, not the server response.
        return httpServiceProxy.deleteClassMode(classId)
                .map(
                        new Func1() {
                            @Override
                            public Object call(Object o) {
                                return deleteLocalClassMode(o);
                            }

                            public String deleteLocalClassMode(Object object) {
                                deleteClassMode(classId);

                                return classId;
                            }
                        }
                )
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Event 5 on a failed server delete; the local row is kept.
                        BabyEventManager.postClassMode(5);
                    }
                });


    }

    /**
     * 异步获取数据,并缓存在本地
     *
     * @param watchId
     */
    @Override
    public void initData(String watchId) {
        // Fire-and-forget: the Subscription is not kept, results are delivered on the main thread,
        // and HttpSubscriber receives the outcome.
        getClassModeAsync(watchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber());
    }

    /**
     * 从服务器获取上课模式并缓存在本地
     *
     * @param watchId
     */
    @Override
    public Observable<List<ClassMode>> getClassModeAsync(final String watchId) {
        // The server list replaces the stored rows through insertClassMode(watchId, list), which
        // deletes before writing and posts event 1; a null list skips the database and is emitted
        // as null.
        return httpServiceProxy.getClassMode(watchId)
                .map(
                        new Func1() {
                            @Override
                            public Object call(Object o) {
                                return cacheClassModes((List) o);
                            }

                            public List<ClassMode> cacheClassModes(List<ClassMode> courseObjects) {

                                insertClassMode(watchId, courseObjects);

                                return courseObjects;
                            }
                        }
                )
                .doOnError(
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Event 2 on a failed fetch; the local cache stays as it was.
                                LogUtil.w("ClassMode", "getClassModeAsync error");
                                BabyEventManager.postClassMode(2);
                            }
                        }
                );
    }


    @Override
    public Observable<ClassMode> updateClassModeAsync(final ClassMode classMode) {

        //更新之前先清空classMode的两个id
        clearIds(classMode);

        // Again the ids are cleared at call time; after the server accepts, the argument
        // classMode, with run and id now null, is written through insertClassMode, which posts
        // event 1, and the server's response is ignored.
        return httpServiceProxy.updateClassMode(classMode)
                .map(
                        new Func1() {
                            @Override
                            public Object call(Object o) {
                                return updateLocalClassMode(o);
                            }

                            public ClassMode updateLocalClassMode(Object object) {

                                boolean updateResult = insertClassMode(classMode);
                                LogUtil.d("\u66f4\u65b0\u672c\u5730\u6570\u636e" + updateResult);

                                return classMode;
                            }
                        }
                )
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Event 3 on a failed update; nothing is written locally.
                        BabyEventManager.postClassMode(3);
                    }
                });

    }

    @Override
    public Observable<String> getLegalHolidayAsync() {
        // Downloads the holidays, replaces the local holiday table when the response holds a
        // non-empty array, and emits the response re-serialised as a JSON string on every path
        // shown.
        return httpServiceProxy.getClassModeLegalHoliday()
                .map(
                        new Func1() {
                            @Override
                            public Object call(Object o) {
                                return saveLegalHolidays(o);
                            }

                            public String saveLegalHolidays(Object data){
                                LogUtil.d("--object-->" + data);
                                // The untyped response is turned into JSON text so that org.json
                                // can read it.
                                String dataJson = JSONUtil.toJSON(data);

                                ArrayList<String> array = new ArrayList<>();
                                // Fallback key, used when the object has no keys.
                                String jsonDataYear = ClassModeUtil.getCurrentYear();

                                try {
                                    JSONObject dataJsonObject = new JSONObject(dataJson);
                                    JSONArray jsonDataKeys = dataJsonObject.names();

                                    // The first key of the parsed object is taken as the year; for
                                    // a response {"Y":["a","b"]}, jsonDataYear becomes "Y".
                                    if (jsonDataKeys != null && dataJsonObject.names().length() > 0) {
                                        jsonDataYear = dataJsonObject.names().getString(0);
                                        LogUtil.d("jsonDataYear--" + jsonDataYear);
                                    } else {
                                        LogUtil.e("dataJson.names() is null" + dataJsonObject);
                                    }

                                    // getJSONArray throws JSONException when the key is missing or
                                    // its value is not an array; the catch below then leaves array
                                    // empty, so the stored holidays are left as they are.
                                    JSONArray jsonArray = dataJsonObject.getJSONArray(jsonDataYear);

                                    if (jsonArray != null && jsonArray.length() > 0) {
                                        array.clear();

                                        // Each element is turned into text with +"", so for
                                        // ["a","b"] the array holds "a" and "b".
                                        for (int i = 0; i < jsonArray.length(); i++){
                                            array.add(jsonArray.get(i)+"");
                                        }

                                    } else {
                                        LogUtil.e("array is null" + jsonArray);
                                        // An empty array returns early and keeps the old holidays.
                                        return dataJson;
                                    }
                                } catch (JSONException e) {
                                    LogUtil.e(e);
                                }


                                // The old table is cleared before the new rows are built and
                                // inserted, so holidays from an earlier download do not remain
                                // beside the new ones; both calls sit inside log statements but
                                // run for their side effects.
                                if (array.size() > 0) {
                                    LogUtil.d("yizw", "deleteLegalHolidayData-->" + deleteClassModeLegalHoliday());
                                    List<ClassModeLegalHoliday> legalHoliday;
                                    legalHoliday = ClassModeUtil.transLegalHoliday(array, jsonDataYear);
                                    LogUtil.d("yizw", "insertLegalHoliday-->" + insertClassModeLegalHoliday(legalHoliday));
                                }

                                return dataJson;
                            }

                        }
                );

    }

    /**
     * Ignores null; otherwise it sets run and id to null on the passed object itself, and the
     * caller sees that change.
     */
    private void clearIds(ClassMode classMode) {
        if (classMode == null){
            return;
        }
        classMode.setRun(null);
        classMode.setId(null);
    }
}
