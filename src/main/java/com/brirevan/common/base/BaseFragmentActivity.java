/*
 * Base activity that every screen in this module extends: it locks the screen to portrait,
 * registers with AppActivityManager, applies the status-bar style, and reports page and
 * startup-time events through BehaviorUtil. Lifecycle callbacks drive it: onCreate stamps
 * createTime, onAttachedToWindow turns that into a one-time startup report, onResume/onPause open
 * and close the page analytics, and onDestroy unregisters, releases dialogs and hands the instance
 * to LeakCanary. getResources and attachBaseContext pin the font scale to 1.0 and apply the app
 * language. Request-code callbacks registered through registerActivityResult are fired once by
 * onActivityResult and then dropped.
 */
package com.brirevan.common.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.squareup.leakcanary.RefWatcher;
import com.brirevan.common.LeakCanaryWatcher;
import com.brirevan.common.R;
import com.brirevan.common.barlibrary.ImmersionBar;
import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.common.util.SystemLanguageUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.widget.phone.popup.PopupActivityManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class BaseFragmentActivity extends FragmentActivity {
    private static final String TAG = "BaseFragmentActivity";
    /**
     * Guards activityStartTimeBeh so that the startup time is reported at most once per activity
     * instance, even if the window is attached again.
     */
    private boolean isReportStartTime = false;
    protected long createTime;
    protected long resumeTime;
    protected ImmersionBar mImmersionBar;
    /**
     * One callback per request code, filled by registerActivityResult and emptied as results
     * arrive in onActivityResult.
     */
    Map<Integer, ActivityCallBack> requestCodes = new HashMap();

    /**
     * Called from onDestroy before super.onDestroy, so subclasses can dismiss any dialogs they own
     * while the activity is still being torn down.
     */
    protected abstract void releaseDialogs();

    public interface ActivityCallBack {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    protected void onCreate(Bundle savedInstanceState) {
        this.createTime = System.currentTimeMillis();
        LogUtil.i(TAG, "onCreate " + getClass().getSimpleName());
        super.onCreate(savedInstanceState);
        // Value 1 is ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, so every subclass is locked to
        // portrait.
        setRequestedOrientation(1);
        AppActivityManager.getInstance().addActivity(this);
        if (isImmersionBarEnabled()) {
            initImmersionBar();
        }
    }

    protected void onResume() {
        super.onResume();
        AppActivityManager.getInstance().setTopActivity(this);
        this.resumeTime = System.currentTimeMillis();
        // Runs after resumeTime is set, so overrides of onPageResume can read the fresh value.
        onPageResume();
    }

    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        activityStartTimeBeh();
    }

    protected void onPause() {
        super.onPause();
        onPagePause();
    }

    protected void onDestroy() {
        // Popups, tracking and dialogs are released before super.onDestroy; the leak watch runs
        // last, once the activity should no longer be referenced anywhere.
        PopupActivityManager.checkDismiss(this);
        AppActivityManager.getInstance().removeActivity(this);
        releaseDialogs();
        super.onDestroy();
        if (this.mImmersionBar != null) {
            this.mImmersionBar.destroy();
        }
        RefWatcher refWatcher = LeakCanaryWatcher.getRefWatcher();
        if (refWatcher != null) {
            refWatcher.watch(this);
        }
    }

    public void onLowMemory() {
        super.onLowMemory();
        LogUtil.d(TAG, "onLowMemory");
        System.gc();
        lowMemoryBeh();
    }

    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        LogUtil.d(TAG, "onTrimMemory:" + level);
        // Only these two levels force a collection; any other level is just logged.
        if (level == TRIM_MEMORY_BACKGROUND) {
            System.gc();
        } else if (level == TRIM_MEMORY_UI_HIDDEN) {
            System.gc();
        }
    }

    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        SystemLanguageUtil.setConfiguration(this);
        // Calling getResources here runs its override, which resets fontScale to 1.0 before super
        // sees the new configuration.
        if (newConfig.fontScale != 1.0f) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    public Resources getResources() {
        Resources res = super.getResources();
        // Any font scale other than 1.0 is written back as 1.0 on the shared Resources
        // configuration, so the system font-size setting never enlarges text; a failed update is
        // logged and the unchanged res is still returned.
        if (res != null && res.getConfiguration().fontScale != 1.0d) {
            Configuration newConfig = res.getConfiguration();
            newConfig.fontScale = 1.0f;
            try {
                res.updateConfiguration(newConfig, res.getDisplayMetrics());
            } catch (Exception e) {
                LogUtil.e(TAG, "res.updateConfiguration fail", e);
            }
        }
        return res;
    }

    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so resources resolve in the language chosen by SystemLanguageUtil
        // from the very first inflation.
        super.attachBaseContext(SystemLanguageUtil.attachBaseContext(newBase));
    }

    protected void onPageResume() {
        BehaviorUtil.onResume(this);
        BehaviorUtil.onPageStart(getClass().getSimpleName());
    }

    protected void onPagePause() {
        BehaviorUtil.onPause(this);
        BehaviorUtil.onPageEnd(getClass().getSimpleName());
    }

    private void activityStartTimeBeh() {
        if (this.isReportStartTime) {
            return;
        }
        this.isReportStartTime = true;
        // Elapsed time from onCreate to first window attach; for example, createTime 1000 and
        // attach at 1350 report "350".
        String startTime = String.valueOf(System.currentTimeMillis() - this.createTime);
        LogUtil.d(TAG, "startTime:" + startTime);
        Map<String, String> map = new HashMap<>();
        map.put("activityName", getClass().getSimpleName());
        map.put("time", startTime);
        BehaviorUtil.customEvent(this, "activity_start_time", map);
    }

    private void lowMemoryBeh() {
        Map<String, String> map = new HashMap<>();
        map.put("activityName", getClass().getSimpleName());
        BehaviorUtil.customEvent(this, "application_low_memory", map);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Walks the entries with an explicit iterator so the matched entry can be removed during
        // the loop without a ConcurrentModificationException; a result whose code has no callback
        // is ignored.
        Iterator<Map.Entry<Integer, ActivityCallBack>> iterator = this.requestCodes.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, ActivityCallBack> entry = iterator.next();
            if (entry.getKey().intValue() == requestCode) {
                entry.getValue().onActivityResult(requestCode, resultCode, data);
                iterator.remove();
            }
        }
    }

    /**
     * Registering a code again replaces the earlier callback; each callback fires at most once.
     */
    public void registerActivityResult(int requestCode, ActivityCallBack callBack) {
        this.requestCodes.remove(Integer.valueOf(requestCode));
        this.requestCodes.put(Integer.valueOf(requestCode), callBack);
    }

    /**
     * Unchecked cast to whatever type the caller assigns to; a wrong type fails with
     * ClassCastException at the call site, and a missing id gives null.
     */
    public <T> T findView(int resId) {
        return (T) findViewById(resId);
    }

    protected boolean isImmersionBarEnabled() {
        return true;
    }

    protected boolean isImmersionBarWhite() {
        return true;
    }

    protected void initImmersionBar() {
        this.mImmersionBar = ImmersionBar.with(this);
        if (isImmersionBarWhite()) {
            // Devices that can show dark status-bar text get a dark font; the rest get a solid
            // dark-grey bar so the white icons stay readable.
            if (ImmersionBarUtil.isSupportWhiteStatusBarDevice()) {
                this.mImmersionBar.statusBarDarkFont(true, 0.2f);
            } else {
                this.mImmersionBar.statusBarColor(R.color.black_525252);
            }
        }
        this.mImmersionBar.init();
    }
}
