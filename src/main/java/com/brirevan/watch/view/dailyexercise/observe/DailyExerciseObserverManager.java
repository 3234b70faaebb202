/*
 * Keeps one process-wide registry that maps an int notice type to the observers that want it, and
 * pushes a payload to them. Callers register an observer for one or more types and later
 * unregister it. notifyObserve hands its extra object to each observer of a type through update,
 * on the calling thread.
 */
package com.brirevan.watch.view.dailyexercise.observe;

import android.util.SparseArray;

import com.brirevan.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Observer manager
 */
public class DailyExerciseObserverManager {
    private static final String TAG = "DailyExerciseObserverManager";

    /**
     * Keyed by notice type. Each list keeps registration order, which is the order notifyObserve
     * calls observers in.
     */
    private SparseArray<List<IDailyExerciseObserve>> mObservers = new SparseArray<>();

    private DailyExerciseObserverManager() {
    }

    /**
     * The holder class is loaded, and the single manager built, only when getInstance first
     * touches it.
     */
    private static class SingleInstance {
        private static final DailyExerciseObserverManager instance = new DailyExerciseObserverManager();
    }

    public static DailyExerciseObserverManager getInstance() {
        return SingleInstance.instance;
    }
    /**
     * Register notifications for changes in data
     */
    public void registerObserve(IDailyExerciseObserve observe, int... types) {
        if (types == null) {
            LogUtil.e(TAG, "don't set null type");
            return;
        }
        for (int type : types) {
            List<IDailyExerciseObserve> list = mObservers.get(type);
            if (list == null) {
                list = new ArrayList<>();
            } else {
                // Removing before adding keeps an observer at most once per type, so registering
                // it twice moves it to the end instead of notifying it twice.
                LogUtil.d(TAG, "remove old observe " + list.remove(observe));
            }
            list.add(observe);
            LogUtil.d(TAG, "add new observe type-" + type);
            mObservers.put(type, list);
        }
    }

    public void unregisterObserve(IDailyExerciseObserve observe, int... types) {
        if (types == null) {
            LogUtil.e(TAG, "don't set null type");
            return;
        }
        for (int type : types) {
            List<IDailyExerciseObserve> list = mObservers.get(type);
            if (list == null) {
                // A type that had no list gets an empty one stored, so later lookups find an empty
                // list rather than null.
                list = new ArrayList<>();
            } else {
                LogUtil.d(TAG, "remove old observe " + list.remove(observe));
            }
            LogUtil.d(TAG, "unregister  observe type-" + type);
            mObservers.put(type, list);
        }
    }
    /**
     * Notification data is updated
     *
     * @param type Update data type
     * @param extra Additional notification data
     */
    public void notifyObserve(Object extra, int type) {
        List<IDailyExerciseObserve> observes = mObservers.get(type);
        if (observes == null) return;
        // The list is iterated directly, so an update callback must not register or unregister for
        // this same type while it runs.
        for (IDailyExerciseObserve iDailyExerciseObserve : observes) {
            LogUtil.d(TAG, "notify  observe type-" + type
                    + " iDailyExerciseObserve: " + iDailyExerciseObserve
            );
            iDailyExerciseObserve.update(extra);
        }
    }


}
