/*
 * Stores and looks up DbThumbUp rows through the shared OrmLiteDao base, keyed by the pair watchId
 * and createTime. Each operation comes in three layers: a plain synchronous method, a Func1 that
 * wraps it, and an Observable built as Observable.just("").map(func). The database call therefore
 * runs only when the Observable is subscribed, on whatever scheduler the caller chooses, and the
 * "" is just a seed value that is ignored. The Observable and Func1 factories return null instead
 * of an Observable when their input is null or empty, so callers must check before subscribing.
 */
package com.brirevan.watch.dao.dailyexercise;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.data.phone.database.dao.OrmLiteDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public class ThumbUpDao extends OrmLiteDao<DbThumbUp> {

    /**
     * The Context parameter is not used; only the entity class and a database file name are handed
     * to the base DAO.
     */
    public ThumbUpDao(Context context) {
        super(DbThumbUp.class, "encrypted_watch_3.db");
    }

    public Observable<Boolean> insertObser(final DbThumbUp dbThumbUp) {
        if (dbThumbUp == null) {
            return null;
        }
        return Observable.just("")
                .map(insertFunc(dbThumbUp));
    }

    public Func1<String, Boolean> insertFunc(final DbThumbUp dbThumbUp) {
        if (dbThumbUp == null) {
            return null;
        }
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return insert(dbThumbUp);
            }
        };
    }

    public Observable<Boolean> deleteObser(final String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            return null;
        }
        return Observable.just("")
                .map(deleteFunc(watchId));
    }

    public Func1<String, Boolean> deleteFunc(final String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            return null;
        }
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return ThumbUpDao.this.delete(watchId);
            }
        };
    }

    public Observable<Boolean> updateObser(final DbThumbUp dbThumbUp) {
        if (dbThumbUp == null) {
            return null;
        }
        return Observable.just("")
                .map(updateFunc(dbThumbUp));
    }

    public Func1<String, Boolean> updateFunc(final DbThumbUp dbThumbUp) {
        if (dbThumbUp == null) {
            return null;
        }
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return update(dbThumbUp);
            }
        };
    }

    public Observable<List<DbThumbUp>> searchThumbUpObser(final String watchId, final int createTime) {
        if (TextUtils.isEmpty(watchId)) {
            return null;
        }
        return Observable.just("")
                .map(searchThumbUpFunc(watchId, createTime));
    }

    public Func1<String, List<DbThumbUp>> searchThumbUpFunc(final String watchId, final int createTime) {
        if (TextUtils.isEmpty(watchId)) {
            return null;
        }
        return new Func1<String, List<DbThumbUp>>() {
            @Override
            public List<DbThumbUp> call(String s) {
                return searchThumbUp(watchId, createTime);
            }
        };
    }

    public Observable<DbThumbUp> searchOneThumbUpObser(final String watchId, final int createTime) {
        if (TextUtils.isEmpty(watchId)) {
            return null;
        }
        return Observable.just("")
                .map(searchOneThumbUpFunc(watchId, createTime));
    }

    public Func1<String, DbThumbUp> searchOneThumbUpFunc(final String watchId, final int createTime) {
        if (TextUtils.isEmpty(watchId)) {
            return null;
        }
        return new Func1<String, DbThumbUp>() {
            @Override
            public DbThumbUp call(String s) {
                return searchOneThumbUp(watchId, createTime);
            }
        };
    }

    @Override
    public boolean insert(DbThumbUp dbThumbUp) {
        return super.insert(dbThumbUp);
    }

    /**
     * Only null is rejected here, while deleteObser and deleteFunc also reject an empty watchId,
     * so an empty string passed directly still reaches deleteByColumnName.
     */
    public boolean delete(String watchId) {
        if(watchId == null) {
            return false;
        }
        return super.deleteByColumnName("watchId", watchId);
    }

    @Override
    public boolean update(DbThumbUp dbThumbUp) {
        if (dbThumbUp == null) {
            return false;
        }
        // The conditions come from the entity's own watchId and createTime, so those two fields
        // select the row to overwrite; changing either on the object makes the update target a
        // different key instead of renaming the stored row.
        Map<String, Object> wheres = new HashMap<>();
        wheres.put("watchId", dbThumbUp.getWatchId());
        wheres.put("createTime", dbThumbUp.getCreateTime());
        return super.updateBy(dbThumbUp, wheres);
    }

    /**
     * Both watchId and createTime must match; unlike the Observable wrappers there is no check
     * here, so a null watchId goes straight into the conditions map.
     */
    public List<DbThumbUp> searchThumbUp(String watchId, int createTime) {
        Map<String, Object> wheres = new HashMap<>();
        wheres.put("watchId", watchId);
        wheres.put("createTime", createTime);
        return super.queryByColumnName(wheres);
    }

    /**
     * Uses the same two conditions as searchThumbUp but goes through queryForFirst, so the result
     * is one DbThumbUp or whatever the base returns when nothing matches.
     */
    public DbThumbUp searchOneThumbUp(String watchId, int createTime) {
        Map<String, Object> wheres = new HashMap<>();
        wheres.put("watchId", watchId);
        wheres.put("createTime", createTime);
        return super.queryForFirst(wheres);
    }
}
