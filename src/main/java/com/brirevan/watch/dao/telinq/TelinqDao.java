/*
 * Keeps call records (Telinq) in the encrypted_watch_3.db table, looked up singly by telinqId and
 * grouped by watchId and mobileId. Writes first check telinqId against stored rows, so a record
 * already present is not inserted again. Reads fetch one record by id, all records for a watch and
 * mobile pair, or the one picked by watchSN order. Each operation also has a Func1 and an
 * Observable wrapper that runs it on subscription, and most wrappers return null for empty ids.
 */
package com.brirevan.watch.dao.telinq;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.data.phone.database.dao.OrmLiteDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 * 打电话相关数据处理类
 */
public class TelinqDao extends OrmLiteDao<Telinq>
{

    public TelinqDao(Context context)
    {
        super(Telinq.class, "encrypted_watch_3.db");
    }

    public Observable<Boolean> createObser(final Telinq telinq)
    {
        return Observable.just("").map(createFunc(telinq));
    }

    public Func1<String, Boolean> createFunc(final Telinq telinq)
    {
        return new Func1<String, Boolean>()
        {
            @Override
            public Boolean call(String s)
            {
                return create(telinq);
            }
        };
    }

    public Observable<Boolean> createForBatchObser(final List<Telinq> telinqList)
    {
        return Observable.just("").map(createForBatchFunc(telinqList));
    }

    public Func1<String, Boolean> createForBatchFunc(final List<Telinq> telinqList)
    {
        return new Func1<String, Boolean>()
        {
            @Override
            public Boolean call(String s)
            {
                return createForBatch(telinqList);
            }
        };
    }

    public Observable<Telinq> queryTelinqForMaxWatchSNObser(final String watchId, final String mobileId)
    {
        if (TextUtils.isEmpty(watchId)) {
            return null;
        }
        return Observable.just("").map(queryTelinqForMaxWatchSNFunc(watchId, mobileId));
    }

    public Func1<String, Telinq> queryTelinqForMaxWatchSNFunc(final String watchId, final String mobileId)
    {
        if (TextUtils.isEmpty(watchId)) {
            return null;
        }
        return new Func1<String, Telinq>()
        {
            @Override
            public Telinq call(String s)
            {
                return queryTelinqForMaxWatchSN(watchId, mobileId);
            }
        };
    }

    public Observable<List<Telinq>> queryTelinqObser(final String watchId, final String mobileId)
    {
        return Observable.just("").map(queryTelinqFunc(watchId, mobileId));
    }

    public Func1<String, List<Telinq>> queryTelinqFunc(final String watchId, final String mobileId)
    {
        if (TextUtils.isEmpty(watchId) || TextUtils.isEmpty(mobileId)) {
            return null;
        }
        return new Func1<String, List<Telinq>>()
        {
            @Override
            public List<Telinq> call(String s)
            {
                return queryTelinq(watchId, mobileId);
            }
        };
    }

    public Observable<Telinq> queryByTelingIdObser(final String telinqId)
    {
        if (TextUtils.isEmpty(telinqId)) {
            return null;
        }
        return Observable.just("").map(queryByTelinqIdFunc(telinqId));
    }

    public Func1<String, Telinq> queryByTelinqIdFunc(final String telinqId)
    {
        if (TextUtils.isEmpty(telinqId)) {
            return null;
        }
        return new Func1<String, Telinq>()
        {
            @Override
            public Telinq call(String s)
            {
                return queryByTelinqId(telinqId);
            }
        };
    }

    public boolean create(Telinq telinq)
    {
        // A duplicate telinqId is not an error: nothing is written and false is returned, so false
        // can mean either an existing record or a failed insert.
        if (queryByTelinqId(telinq.getTelinqId()) == null) {
            return insert(telinq);
        }
        return false;
    }



    public boolean createForBatch(List<Telinq> telinqList)
    {
        List<Telinq> gotTelinqs = new ArrayList<>();

        // Each record costs one lookup by telinqId before the batch insert.
        for (Telinq telinq : telinqList) {
            if (queryByTelinqId(telinq.getTelinqId()) != null) {
                gotTelinqs.add(telinq);
            }
        }

        if (gotTelinqs.size() > 0) {
            // The caller's list is changed in place, so afterwards it holds only the records that
            // were inserted. With three records of which one is already stored, two remain and are
            // inserted. Records that share a telinqId within the list are not checked against each
            // other.
            telinqList.removeAll(gotTelinqs);
        }

        return insertForBatch(telinqList);
    }

    public Telinq queryTelinqForMaxWatchSN(String watchId, String mobileId)
    {
        Map<String, Object> map = new HashMap<>(2);
        map.put("watchId", watchId);
        map.put("mobileId", mobileId);
        // Filters on both watchId and mobileId and takes the first row when ordered by watchSN
        // with the flag set to false.
        return queryForFirstByOrder(map, "watchSN", false);
    }

    public List<Telinq> queryTelinq(String watchId, String mobileId)
    {
        Map<String, Object> map = new HashMap<>(2);
        map.put("watchId", watchId);
        map.put("mobileId", mobileId);
        return queryByColumnName(map);
    }

    public Telinq queryByTelinqId(String telinqId)
    {
        // Searches by telinqId alone, across all watches and mobiles.
        return queryForFirst("telinqId", telinqId);
    }
}
