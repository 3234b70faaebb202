/*
 * Static queries on the DbRecord table in the behavior database, each opening a new OrmLiteDao.
 */
package com.brirevan.settings.debug.bigdata;

import com.brirevan.bigdata.report.db.DbRecord;
import com.brirevan.data.phone.database.dao.OrmLiteDao;

import java.util.List;

/**
 * @desc 仓库，有数据给你
 */

final class BigDataRepository {
    //跳过 start * limit 条，最多检索出 limit 条
    static List<DbRecord> queryPage(long start, long limit) {
        // Passes the status column with 0 and trigTime ordering with the flag true; the offset is
        // computed in long, so page 1 at size Integer.MAX_VALUE gives 2147483647 without overflow.
        return new OrmLiteDao<>(DbRecord.class, "XtcBehavior.db")
                .queryForPagesByOrder("status", 0, "trigTime", true, start * limit, limit);
    }

    static long getCount() {
        return new OrmLiteDao<>(DbRecord.class, "XtcBehavior.db")
                .getCount();
    }
}
