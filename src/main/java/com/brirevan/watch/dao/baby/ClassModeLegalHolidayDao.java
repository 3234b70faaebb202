/*
 * Stores legal holiday records in encrypted_watch_3.db; records are inserted one at a time and
 * read or cleared as a whole table. Only insertion has a listener method, which runs on
 * Schedulers.io() and answers on the main thread. Reading and clearing are offered as plain
 * methods and as Func0 values that callers can place in their own Rx chains.
 */
package com.brirevan.watch.dao.baby;

import android.content.Context;

import com.brirevan.data.common.database.DbListenerUtil;
import com.brirevan.data.common.database.OnDbListener;
import com.brirevan.data.phone.database.dao.OrmLiteDao;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ClassModeLegalHolidayDao extends OrmLiteDao<ClassModeLegalHoliday> {

    public ClassModeLegalHolidayDao(Context context) {
        super(ClassModeLegalHoliday.class, "encrypted_watch_3.db");
    }

    /**
     * 插入法定节假日
     */
    public void createLegalHoliday(final ClassModeLegalHoliday classModeLegalHoliday, final OnDbListener listener) {
        // A null record becomes false in the Func and reaches onFail, and its message then prints
        // null.
        Observable.just(classModeLegalHoliday)
                .map(createLegalHolidayFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (aBoolean) {
                            DbListenerUtil.onSuccess(listener);
                        } else {
                            String errorMsg = String.format("insert LegalHoliday :%s is fail", classModeLegalHoliday);
                            DbListenerUtil.onFail(listener, errorMsg);
                        }
                    }
                });
    }

    /**
     * 插入法定节假日的转换函数
     */
    public Func1<ClassModeLegalHoliday, Boolean> createLegalHolidayFunc() {
        return new Func1<ClassModeLegalHoliday, Boolean>() {
            @Override
            public Boolean call(ClassModeLegalHoliday classModeLegalHoliday) {
                // Calls the boolean overload, which checks for null again, so either check alone
                // keeps null away from insert.
                return classModeLegalHoliday != null && createLegalHoliday(classModeLegalHoliday);
            }
        };
    }

    /**
     * 删除所有的法定节假日的函数
     */
    public Func0<Boolean> deleteLegalHolidayFunc() {
        // Takes no argument, because the delete clears the whole table rather than removing one
        // record.
        return new Func0<Boolean>() {
            @Override
            public Boolean call() {
                return deleteLegalHoliday();
            }
        };
    }

    /**
     * 查询数据库中的法定节假日的函数
     */
    public Func0<List<ClassModeLegalHoliday>> queryLegalGolidaysFunc() {
        // Calls queryLegalHolidays, which calls queryForAll with no filter, so no watch or date
        // narrows the result.
        return new Func0<List<ClassModeLegalHoliday>>() {
            @Override
            public List<ClassModeLegalHoliday> call() {
                return queryLegalHolidays();
            }
        };
    }

    /**
     * 根据法定节假日，插入数据表
     */
    public boolean createLegalHoliday(ClassModeLegalHoliday classModeLegalHoliday) {
        return classModeLegalHoliday == null ? false : super.insert(classModeLegalHoliday);
    }


    /**
     * 查询所有的法定节假日表格
     */
    public List<ClassModeLegalHoliday> queryLegalHolidays() {
        return super.queryForAll();
    }

    /**
     * 删除所有的法定节假日表格
     */
    public boolean deleteLegalHoliday() {
        // Clears every row through clearTableData; deleteLegalHolidayFunc only wraps this call.
        return super.clearTableData();
    }
}
