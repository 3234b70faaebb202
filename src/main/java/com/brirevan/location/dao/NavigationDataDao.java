/*
 * Stores navigation data rows in bulk and returns the rows that share one navigationId. The
 * no-argument constructor binds the entity to the same encrypted database file as the other DAOs.
 * The read runs on the io scheduler once its Observable is subscribed.
 */
package com.brirevan.location.dao;

import com.brirevan.component.api.location.bean.DBNavigationDataBean;
import com.brirevan.data.common.util.CollectionUtil;
import com.brirevan.data.phone.database.dao.OrmLiteDao;
import com.brirevan.log.LogUtil;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class NavigationDataDao extends OrmLiteDao<DBNavigationDataBean> {

    public NavigationDataDao() {
        super(DBNavigationDataBean.class, "encrypted_watch_3.db");
    }

    public boolean insertDBNavigationDataBatch(List<DBNavigationDataBean> data) {
        // An empty list logs a warning and returns false instead of calling the batch insert.
        if (CollectionUtil.isEmpty(data)) {
            LogUtil.w("insertDBNavigationDataBatch is null");
            return false;
        }
        return super.insertForBatch(data);
    }

    /**
     * 导航数据返回
     *
     * @param navigationId
     * @return
     */
    public Observable<List<DBNavigationDataBean>> queryNavigationDataAsync(String navigationId) {
        return Observable.just("").map(queryDBNavigationData(navigationId)).subscribeOn(Schedulers.io());
    }

    private Func1<String, List<DBNavigationDataBean>> queryDBNavigationData(final String navigationId) {
        return new Func1<String, List<DBNavigationDataBean>>() {
            @Override
            public List<DBNavigationDataBean> call(String s) {
                // Every row with this navigationId is returned as one list.
                return queryByColumnName("navigationId", navigationId);
            }
        };
    }
}
