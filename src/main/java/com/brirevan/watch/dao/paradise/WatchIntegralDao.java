/*
 * Stores watch points rows in encrypted_watch_3.db, addressing each row by the pair of watchId and
 * mobileId that watchAndMobile builds. The synchronous queryByWatchId is the core lookup. The
 * listener overload runs it on the io scheduler and reports on the main thread, and
 * queryByWatchIdFunc wraps it for use inside an Rx chain. Insert and update both return false for
 * null.
 */
package com.brirevan.watch.dao.paradise;

import android.content.Context;

import com.brirevan.component.api.watch.bean.WatchIntegral;
import com.brirevan.data.common.database.DbListenerUtil;
import com.brirevan.data.common.database.OnGetDbListener;
import com.brirevan.data.phone.database.dao.OrmLiteDao;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 手表积分数据库操作，每个家长账户与手表一条
 */
public class WatchIntegralDao extends OrmLiteDao<WatchIntegral> {

    public WatchIntegralDao(Context context) {
        super(WatchIntegral.class, "encrypted_watch_3.db");
    }

    /**
     * Both keys go into one map, so queries and updates match on watchId and mobileId together,
     * and a row for the same watch under another account is left alone.
     */
    private Map<String, Object> watchAndMobile(String watchId, String mobileId) {
        Map<String, Object> map = new HashMap<>();
        map.put("watchId", watchId);
        map.put("mobileId", mobileId);
        return map;
    }

    public WatchIntegral queryByWatchId(String watchId, String mobileId) {
        return super.queryForFirst(watchAndMobile(watchId, mobileId));
    }

    /**
     * 在 io 线程查询，结果在主线程通过监听返回
     */
    public void queryByWatchId(final String watchId, final String mobileId, final OnGetDbListener<WatchIntegral> listener) {
        // Observable.just captures watchId now, but the lookup in map runs only after subscribeOn
        // has moved the subscription onto the io scheduler.
        Observable.just(watchId)
                .map(new Func1<String, WatchIntegral>() {
                    @Override
                    public WatchIntegral call(String watchId) {
                        return queryByWatchId(watchId, mobileId);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<WatchIntegral>() {
                    @Override
                    public void call(WatchIntegral watchIntegral) {
                        // A missing row is reported through onFail, with the watch id in the
                        // message, rather than as a success carrying null.
                        if (watchIntegral != null) {
                            DbListenerUtil.onSuccess(listener, watchIntegral);
                        } else {
                            DbListenerUtil.onFail(listener, "query WatchIntegral by watchId: " + watchId + " is fail");
                        }
                    }
                });
    }

    /**
     * 以传入积分的手表ID和账户ID查询已存的积分
     */
    public Func1<WatchIntegral, WatchIntegral> queryByWatchIdFunc() {
        return new Func1<WatchIntegral, WatchIntegral>() {
            @Override
            public WatchIntegral call(WatchIntegral integral) {
                // Looks up the row by the incoming object's own keys and returns the stored copy;
                // it returns null when the input is null or no row matches.
                return integral == null ? null : queryByWatchId(integral.getWatchId(), integral.getMobileId());
            }
        };
    }

    public boolean insertIntegral(WatchIntegral integral) {
        return integral != null && super.insert(integral);
    }

    public boolean updateIntegral(WatchIntegral integral) {
        // Matches the stored row by both keys of the given integral, not by its generated id.
        return integral != null
                && super.updateBy(integral, watchAndMobile(integral.getWatchId(), integral.getMobileId()));
    }
}
