/*
 * Replaces and reads the stored list of countries or regions that area codes belong to, kept in a
 * table of the encrypted_watch_3.db database and reached through the OrmLiteDao base class.
 * insertCountryOrRegionList empties the table and bulk-inserts a new list inside one ORMLite
 * transaction, so a failed refill leaves the old rows in place. The query methods read either all
 * rows or the first row that matches an area code or a country code.
 */
package com.brirevan.watch.dao.account.areacode;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.support.ConnectionSource;
import com.brirevan.data.phone.database.dao.OrmLiteDao;
import com.brirevan.log.LogUtil;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 区号国家或地区
 */
public class CountryOrRegionDao extends OrmLiteDao<CountryOrRegion> {

    public CountryOrRegionDao(Context context) {
        // The Context argument is not passed on, so the table is bound only to the entity class
        // and the named database file.
        super(CountryOrRegion.class, "encrypted_watch_3.db");
    }


    /**
     * 插入国家或地区列表：先删除表，再插入
     *
     * @param countryOrRegionList 国家或地区列表
     * @return true：插入成功；false：插入失败
     */
    public boolean insertCountryOrRegionList(final List<CountryOrRegion> countryOrRegionList) {
        boolean insertSuccess = false;

        ConnectionSource connectionSource = getDao().getConnectionSource();
        TransactionManager transactionManager = new TransactionManager(connectionSource);
        try {
            // callInTransaction commits when call returns normally and rolls back when it throws.
            // It rethrows the failure as SQLException, which the catch below turns into false.
            insertSuccess = transactionManager.callInTransaction(new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    if (!clearTableData()) {
                        LogUtil.e("CountryOrRegionServiceImpl " +
                                "countryOrRegionDao.clearTableData() failed");
                        // The exception is what rolls the transaction back. Returning false here
                        // would still commit whatever the clear had already done.
                        throw new IllegalStateException("CountryOrRegionServiceImpl " +
                                "countryOrRegionDao.clearTableData()失败，抛个异常回滚事务");
                    }

                    // This runs after the clear in the same transaction, so if the insert fails,
                    // the rollback brings the deleted rows back.
                    if (!insertForBatch(countryOrRegionList)) {
                        LogUtil.e("CountryOrRegionServiceImpl " +
                                "countryOrRegionDao.insertForBatch(countryOrRegionList) failed");
                        throw new IllegalStateException("CountryOrRegionServiceImpl " +
                                "countryOrRegionDao.insertForBatch(countryOrRegionList) " +
                                "失败，抛个异常回滚事务");
                    }
                    return true;
                }
            });
        } catch (SQLException e) {
            LogUtil.e("insertCountryOrRegionList() 出错：" + Log.getStackTraceString(e));
            insertSuccess = false;
        }

        return insertSuccess;
    }

    /**
     * 查询国家或地区
     *
     * @return 国家或地区列表，若查询失败，返回null
     */
    public List<CountryOrRegion> queryCountryOrRegion() {
        List<CountryOrRegion> countryOrRegionList = null;
        try {
            // An empty table gives an empty list, so a null result always means the query threw.
            countryOrRegionList = ormLiteDao.queryForAll();
        } catch (SQLException e) {
            countryOrRegionList = null;
            LogUtil.e("queryCountryOrRegion() 出错：" + Log.getStackTraceString(e));
        }
        return countryOrRegionList;
    }

    /**
     * 根据区号取出国家或地区
     *
     * @param areaCode 区号
     * @return  国家或地区
     */
    public CountryOrRegion queryByAreaCode(String areaCode) {
        // Matches the areaCode column exactly and returns the first matching row.
        return super.queryForFirst("areaCode", areaCode);
    }

    /**
     * 根据国家码查询国家或地区
     *
     * @param countryCode 国家码
     * @return  国家或地区
     */
    public CountryOrRegion queryByCountryCode(String countryCode) {
        return super.queryForFirst("countryCode", countryCode);
    }
}
