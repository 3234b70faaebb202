/*
 * Runs a daily, per-watch firmware-version check through a process-wide singleton that holds the
 * application context. checkNewVersionIfDue reads the current watch id from StateManager and
 * compares that watch's last check time, stored in SharedTool, against a one-day interval. When
 * the check is due it calls checkNewVersion, which can also be called directly to force a check;
 * its listener only logs the outcome. onDestroy drops the singleton, so the next getInstance
 * builds a new one.
 */
package com.brirevan.watch.view.homepage.component.watchNewVersion;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.view.baby.bean.WatchVersionBean;
import com.brirevan.watch.view.baby.controller.WatchSoftVer;

/**
 * 手表新版本提示：首页可见时检查当前手表是否有新固件版本（每只手表每天一次），有则保存并显示小红点。
 * Checks whether the current watch has new firmware when the home screen shows (once a day per
 * watch) and when the watch changes; WatchSoftVer keeps what it finds and marks the red point.
 */
public class WatchNewVersionHint {

    private static final String TAG = "WatchNewVersionHint";
    private static final String KEY_LAST_CHECK = "watch_new_version_last_check_";
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long CHECK_INTERVAL = 24L * 60 * 60 * 1000;
    /** WatchSoftVer type that saves a found version and shows the red point. */
    private static final int TYPE_SAVE_AND_RED_POINT = 1;

    private static WatchNewVersionHint instance;
    private final Context context;

    private WatchNewVersionHint(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized WatchNewVersionHint getInstance(Context context) {
        if (instance == null) {
            instance = new WatchNewVersionHint(context);
        }
        return instance;
    }

    /** Checks the current watch unless it was checked within the last day. */
    public void checkNewVersionIfDue() {
        String watchId = StateManager.getInstance().getCurrentWatchId(context);
        if (TextUtils.isEmpty(watchId)) {
            return;
        }
        String last = SharedTool.getInstance(context).getString(KEY_LAST_CHECK + watchId);
        long lastTime = 0;
        try {
            // A missing or unparseable value leaves lastTime at 0, which is always more than a day
            // ago, so the check runs.
            lastTime = TextUtils.isEmpty(last) ? 0 : Long.parseLong(last);
        } catch (NumberFormatException e) {
            LogUtil.w(TAG, "bad last check time " + last);
        }
        // Example: a check 23 hours ago gives 82,800,000 ms, under the interval, so nothing
        // happens; at exactly 24 hours the check runs because the test is >=.
        if (System.currentTimeMillis() - lastTime >= CHECK_INTERVAL) {
            checkNewVersion(watchId);
        }
    }

    public void checkNewVersion(final String watchId) {
        // The time is saved before the request is made, so a failed check still counts and the
        // next automatic try waits a full day.
        SharedTool.getInstance(context).saveString(KEY_LAST_CHECK + watchId,
                String.valueOf(System.currentTimeMillis()));
        WatchSoftVer.checkNewVersion(context, watchId, TYPE_SAVE_AND_RED_POINT,
                new WatchSoftVer.GetWatchVersionListener() {
                    @Override
                    public void onSuccess(WatchVersionBean watchVersionBean) {
                        LogUtil.i(TAG, "watch " + watchId + " version: " + watchVersionBean);
                    }

                    @Override
                    public void onFail(int errorType) {
                        LogUtil.i(TAG, "watch " + watchId + " version check failed: " + errorType);
                    }
                });
    }

    public void onDestroy() {
        // Locks the same class object that the static synchronized getInstance uses, so clearing
        // the instance cannot interleave with creating it.
        synchronized (WatchNewVersionHint.class) {
            instance = null;
        }
    }
}
