/*
 * Lifecycle callbacks must call addActivity and removeActivity in pairs, because the list holds
 * strong references and an activity never removed stays in it. The resumed activity is held only
 * weakly, through setTopActivity. All list access is synchronized on the singleton, and the finish
 * methods act on copies so finish() can call back in. Class checks compare exact classes, so a
 * subclass never matches.
 */
package com.brirevan.common.base;

import android.app.Activity;

import com.brirevan.log.LogUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Keeps the activities that are alive (added in onCreate, removed in onDestroy) in start order and
 * the one resumed last, so code without an activity at hand can reach, test or finish them.
 */
public class AppActivityManager {
    private static final String TAG = "AppActivityManager";
    /**
     * volatile lets the unlocked first check in getInstance see a fully built instance.
     */
    private static volatile AppActivityManager instance;

    private final List<Activity> activities = new LinkedList<>();
    private WeakReference<Activity> topActivity;

    private AppActivityManager() {
    }

    public static AppActivityManager getInstance() {
        if (instance == null) {
            synchronized (AppActivityManager.class) {
                if (instance == null) {
                    instance = new AppActivityManager();
                }
            }
        }
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        // null and a second add of the same activity are ignored, so the list has no duplicates.
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
        // Clears the top only when it is this activity; removing another one leaves the top as it
        // was.
        if (topActivity != null && topActivity.get() == activity) {
            topActivity = null;
        }
    }

    public synchronized void setTopActivity(Activity activity) {
        topActivity = new WeakReference<>(activity);
    }

    /**
     * The activity resumed last; when it is gone, the activity started last that is still alive.
     */
    public synchronized Activity getTopActivity() {
        Activity top = topActivity != null ? topActivity.get() : null;
        if (top == null && !activities.isEmpty()) {
            // Example: A then B started, B resumed and then destroyed: the top is cleared and B
            // left the list, so A, now last, is returned.
            top = activities.get(activities.size() - 1);
        }
        return top;
    }

    public boolean isTopActivity(Class<? extends Activity> cls) {
        Activity top = getTopActivity();
        return top != null && top.getClass() == cls;
    }

    public synchronized boolean isActivityStarted(Class<? extends Activity> cls) {
        for (Activity activity : activities) {
            // Activities already finishing are skipped, as they stay listed until their
            // removeActivity call.
            if (activity.getClass() == cls && !activity.isFinishing()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Every listed instance of the class is finished, not only the top one.
     */
    public void finishActivity(Class<? extends Activity> cls) {
        for (Activity activity : snapshot()) {
            if (activity.getClass() == cls) {
                LogUtil.d(TAG, "finish " + cls.getSimpleName());
                activity.finish();
            }
        }
    }

    public void finishAll() {
        for (Activity activity : snapshot()) {
            activity.finish();
        }
    }

    public void finishAllExcept(Class<? extends Activity> cls) {
        for (Activity activity : snapshot()) {
            if (activity.getClass() != cls) {
                activity.finish();
            }
        }
    }

    /**
     * finish() may come back into removeActivity, so the loops above walk a copy.
     */
    private synchronized List<Activity> snapshot() {
        return new ArrayList<>(activities);
    }
}
