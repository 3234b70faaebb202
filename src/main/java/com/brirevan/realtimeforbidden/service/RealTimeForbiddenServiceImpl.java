/*
 * Keeps one process-wide instance that pairs the HTTP proxy with the DAO. Each server call maps
 * its answer through saveLocal, which writes it into the watch's single local row via
 * createOrUpdateLocalRealTimeForbidden before passing it on. Subscribers therefore see the bean
 * only after the local copy is updated. Local reads rebuild a RealTimeForbidden from the stored
 * row.
 */
package com.brirevan.realtimeforbidden.service;

import android.content.Context;

import com.brirevan.component.api.realtimeforbidden.bean.DbRealTimeForbidden;
import com.brirevan.component.api.realtimeforbidden.bean.RealTimeForbidden;
import com.brirevan.realtimeforbidden.dao.RealTimeForbiddenDao;
import com.brirevan.realtimeforbidden.net.RealTimeForbiddenHttpServiceProxy;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.functions.Func1;

/**
 * The real-time disable of a watch: server calls of RealTimeForbiddenHttpServiceProxy, each answer
 * kept as the watch's one local record (RealTimeForbiddenDao).
 */
public class RealTimeForbiddenServiceImpl implements RealTimeForbiddenService {

    /**
     * volatile, so the double-checked lock in getInstance never hands another thread a half-built
     * instance.
     */
    private static volatile RealTimeForbiddenServiceImpl instance;

    private final RealTimeForbiddenHttpServiceProxy httpProxy;
    private final RealTimeForbiddenDao dao;

    private RealTimeForbiddenServiceImpl(Context context) {
        // The singleton outlives any Activity, so it keeps the application context. The fallback
        // covers a context whose getApplicationContext returns null.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        httpProxy = new RealTimeForbiddenHttpServiceProxy(appContext);
        dao = new RealTimeForbiddenDao(appContext);
    }

    public static RealTimeForbiddenServiceImpl getInstance(Context context) {
        // Only the first caller's context is used; later ones are ignored.
        if (instance == null) {
            synchronized (RealTimeForbiddenServiceImpl.class) {
                if (instance == null) {
                    instance = new RealTimeForbiddenServiceImpl(context);
                }
            }
        }
        return instance;
    }

    @Override
    public RealTimeForbidden searchLocalRealTimeForbidden(String watchId) {
        if (watchId == null) {
            return null;
        }
        DbRealTimeForbidden db = dao.queryByWatchId(watchId);
        if (db == null) {
            return null;
        }
        // Only watchId, status, duration and startTime are copied back; any other field of the
        // bean stays at its default.
        RealTimeForbidden realTimeForbidden = new RealTimeForbidden();
        realTimeForbidden.setWatchId(db.getWatchId());
        realTimeForbidden.setStatus(db.getStatus());
        realTimeForbidden.setDuration(db.getDuration());
        realTimeForbidden.setStartTime(db.getStartTime());
        return realTimeForbidden;
    }

    @Override
    public Observable<RealTimeForbidden> searchLocalRealTimeForbiddenAsync(final String watchId) {
        // The query is deferred until subscription and runs on the subscribing thread, since no
        // scheduler is set. A missing record is emitted as null.
        return Observable.fromCallable(new Callable<RealTimeForbidden>() {
            @Override
            public RealTimeForbidden call() {
                return searchLocalRealTimeForbidden(watchId);
            }
        });
    }

    @Override
    public boolean createOrUpdateLocalRealTimeForbidden(RealTimeForbidden realTimeForbidden) {
        if (realTimeForbidden == null || realTimeForbidden.getWatchId() == null) {
            return false;
        }
        // Upsert keyed by watchId, so at most one row per watch is kept, and watchId is written
        // only when the row is new. Example: a first call for watch A saves a row, and a second
        // call updates that same row's status, duration and startTime.
        DbRealTimeForbidden db = dao.queryByWatchId(realTimeForbidden.getWatchId());
        boolean isNew = db == null;
        if (isNew) {
            db = new DbRealTimeForbidden();
            db.setWatchId(realTimeForbidden.getWatchId());
        }
        db.setStatus(realTimeForbidden.getStatus());
        db.setDuration(realTimeForbidden.getDuration());
        db.setStartTime(realTimeForbidden.getStartTime());
        return isNew ? dao.saveForbidden(db) : dao.updateForbidden(db);
    }

    @Override
    public Observable<RealTimeForbidden> getRealTimeForbiddenAsync(String watchId) {
        return httpProxy.getRealTimeForbidden(watchId).map(saveLocal(watchId));
    }

    @Override
    public Observable<RealTimeForbidden> addRealTimeForbiddenAsync(RealTimeForbidden realTimeForbidden) {
        // realTimeForbidden must be non-null, because its watchId is read while the chain is
        // built, before any request is made.
        return httpProxy.addRealTimeForbidden(realTimeForbidden).map(saveLocal(realTimeForbidden.getWatchId()));
    }

    @Override
    public Observable<RealTimeForbidden> closeRealTimeForbiddenAsync(String watchId) {
        return httpProxy.closeRealTimeForbidden(watchId).map(saveLocal(watchId));
    }

    /** the server's answer becomes the watch's local record */
    private Func1<RealTimeForbidden, RealTimeForbidden> saveLocal(final String watchId) {
        return new Func1<RealTimeForbidden, RealTimeForbidden>() {
            @Override
            public RealTimeForbidden call(RealTimeForbidden realTimeForbidden) {
                if (realTimeForbidden != null) {
                    // The server answer may omit watchId, so the id the request used fills it in.
                    // Without it the upsert would return false and nothing would be stored. A null
                    // answer passes through unsaved.
                    if (realTimeForbidden.getWatchId() == null) {
                        realTimeForbidden.setWatchId(watchId);
                    }
                    createOrUpdateLocalRealTimeForbidden(realTimeForbidden);
                }
                return realTimeForbidden;
            }
        };
    }
}
