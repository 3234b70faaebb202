/*
 * Wraps the generic OrmLite DAO for DbRecord rows in "XtcBehavior.db". It turns ContentValues into
 * records, does batch inserts and deletes, and runs status-filtered queries ordered by trigTime.
 * One instance is shared through double-checked locking.
 */
package com.brirevan.bigdata.report.db;

import android.content.ContentValues;
import android.support.annotation.NonNull;

import com.brirevan.data.phone.database.dao.OrmLiteDao;

import java.util.ArrayList;
import java.util.List;

public class ReportDao extends OrmLiteDao<DbRecord> {

    private ReportDao() {
        super(DbRecord.class, "XtcBehavior.db");
    }

    /**
     * Double-checked locking depends on the volatile instance field declared at the bottom of the
     * class, so other threads see a fully built object.
     */
    public static ReportDao getInstance() {
        if (instance == null) {
            synchronized (ReportDao.class) {
                if (instance == null) {
                    instance = new ReportDao();
                }
            }
        }
        return instance;
    }

    public boolean insert(@NonNull ContentValues values){
        return insert(new DbRecord(values));
    }

    /**
     * Each ContentValues becomes one DbRecord, and the whole list goes to one batch call whose
     * result is returned.
     */
    public boolean bulkInsert(@NonNull ContentValues[] values){
        List<DbRecord> dbRecordList = new ArrayList<>();
        for(ContentValues contentValues : values){
            dbRecordList.add(new DbRecord(contentValues));
        }
        return insertForBatch(dbRecordList);
    }

    public boolean bulkDelete(List<DbRecord> dbRecordList){
        // A null or empty list returns false through short-circuiting, without reaching the
        // database.
        return dbRecordList != null && dbRecordList.size() > 0 && deleteForBatch(dbRecordList);
    }

    public synchronized boolean deleteById(DbRecord dbRecord){
        return deleteById(Integer.valueOf(dbRecord.getId()));
    }

    public List<DbRecord> queryReportByStatus(int status, long limit){
        // First page only: offset 0, at most limit rows with the given status, ordered by
        // trigTime.
        return queryForPagesByOrder("status", status, "trigTime", true, 0L, limit);
    }

    public List<DbRecord> queryByPage(int status, long page, long limit){
        // Page is zero-based: page 2 with limit 50 skips 100 rows and returns rows 101 to 150.
        return queryForPagesByOrder("status", status, "trigTime", true, page * limit, limit);
    }

    public  List<DbRecord> queryByStatus(int status){
        return queryByColumnName("status", status);
    }

    public List<DbRecord> queryAll(){
        return queryForAll();
    }

    public boolean clearData(){
        return clearTableData();
    }

    private static volatile ReportDao instance;
}
