/*
 * Declares class-mode operations for a watch in pairs: synchronous calls that work on the local
 * database, and Observable versions that wrap the same work or go through the server first. As
 * ClassModeServiceImpl shows, the server-backed calls (getClassModeAsync, addClassModeAsync,
 * updateClassModeAsync, deleteClassModeAsync, getLegalHolidayAsync) write the local tables only
 * after the request emits. Legal holidays are stored apart from class modes.
 */
package com.brirevan.watch.service.baby;

import com.brirevan.watch.dao.baby.ClassMode;
import com.brirevan.watch.dao.baby.ClassModeLegalHoliday;

import java.util.List;

import rx.Observable;

/**
 * 上课模式业务逻辑
 */
public interface ClassModeService{

    // 操作类型
    interface OperationType{
        /**
         * Operation codes 0, 1 and 2; interface constants like these are implicitly public static
         * final.
         */
        int ADD = 0;
        int UPDATE = 1;
        int DELETE = 2;
    }

    // 开关状态
    interface SwitchType{
        int CLOSE = 0;
        int OPEN = 1;
    }

    /**
     * In the implementation this calls a different dao delete than the list overload of
     * insertClassMode, and it posts no change event.
     */
    boolean deleteAllClassMode(String watchId);

    /***
     * 1. 获取一个手表名下所有的上课模式
     *
     * @param watchId
     */
    List<ClassMode> getAllClassModeByWatch(String watchId);

    /**
     * 异步获取数据,并缓存在本地
     *
     * @param watchId
     */
    void initData(String watchId);


    /**
     * 从服务器获取课程列表
     * @param watchId
     */
    Observable<List<ClassMode>> getClassModeAsync(String watchId);

    Observable<List<ClassMode>> getAllClassModeByWatchAsync(String watchId);

    ClassMode getClassMode(String classId);

    Observable<ClassMode> getClassModeAsynch(String classId);

    /***
     * 2. 插入或者更新一个上课模式
     *
     * @param classMode
     */
    boolean insertClassMode(ClassMode classMode);

    Observable<ClassMode> addClassModeAsync(ClassMode classMode);

    Observable<Boolean> insertClassModeAsync(ClassMode classMode);

    /***
     * 3. 插入或者更新一个上课模式
     *
     * @param watchId
     * @param customBeans
     *            自定义课程列表
     */
    boolean insertClassMode(String watchId, List<ClassMode> customBeans);

    Observable<Boolean> insertClassModeAsync(String watchId, List<ClassMode> custombeans);

    /***
     * 4. 根据classId删除一个上课模式
     *
     * @param classId
     */
    boolean deleteClassMode(String classId);

    /**
     * Server-backed delete that emits the classId. deleteClassModeAsynch below only touches the
     * local database and emits the dao result.
     */
    Observable<String> deleteClassModeAsync(String classId);

    Observable<Boolean> deleteClassModeAsynch(String classId);

    List<ClassModeLegalHoliday> getClassModeLegalHoliday();

    Observable<String> getLegalHolidayAsync();

    Observable<List<ClassModeLegalHoliday>> getClassModeLegalHolidayAsync();
    /***
     * 5. 插入法定假日
     *
     * @param legalHolidays
     */
    boolean insertClassModeLegalHoliday(List<ClassModeLegalHoliday> legalHolidays);

    Observable<Boolean> insertClassModeLegalHolidayAsync(List<ClassModeLegalHoliday> legalHolidays);

    boolean deleteClassModeLegalHoliday();

    Observable<Boolean> deleteClassModeLegalHolidayAsync();

    /***
     * 修改系统课程修改，旧的上课模式部分
     *
     * @param classMode
     */
    Observable<ClassMode> updateClassModeAsync(ClassMode classMode);

}
