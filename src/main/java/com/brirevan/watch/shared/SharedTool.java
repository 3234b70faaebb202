/*
 * Wraps one SharedPreferences file, named after the app package, as a lazily built singleton with
 * typed save and get helpers. Every save goes through commit, so it writes synchronously and
 * returns whether the write succeeded. Most getters fall back to zero, an empty string or false.
 * Feature helpers build per-account keys by appending a mobileId, watchId or chatType to a fixed
 * prefix. The day-of-year helpers store their value shifted by 1000.
 */
package com.brirevan.watch.shared;

import android.content.Context;
import android.content.SharedPreferences;

import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.timedreminder.util.TimedReminderUtil;

/**
 * 共享数据保存
 */
@Deprecated
public class SharedTool {
    private static SharedTool instance;
    /**
     * Static and shared by the whole class; it is assigned only when the single instance is
     * constructed.
     */
    private static SharedPreferences preferences;

    private SharedTool(Context context) {
        // getSharedPreferences is called on the application context when one exists, while the
        // file name always comes from the passed context's package name.
        Context context1 = context.getApplicationContext();
        if (context1 == null){
            context1 = context;
        }
        preferences = context1.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static SharedTool getInstance(Context context) {
        // Only the first caller's context builds the instance; contexts passed on later calls are
        // ignored.
        if (instance == null) {
            synchronized (SharedTool.class) {
                if (instance == null) {
                    instance = new SharedTool(context);
                }
            }
        }
        return instance;
    }

    private SharedPreferences.Editor getEditor() {
        return preferences.edit();
    }

    /**
     * commit writes synchronously and returns false if the write failed; every other save helper
     * here relies on this path or the matching ones below.
     */
    public boolean saveInt(String name, int value) {
        return getEditor()
                .putInt(name, value)
                .commit();
    }

    /**
     * An absent key reads as 0, the same as a stored 0; use contains to tell them apart.
     */
    public int getInt(String name) {
        return preferences.getInt(name, 0);
    }

    public boolean saveLong(String name, long value) {
        return getEditor().putLong(name, value).commit();
    }

    public long getLong(String name) {
        return preferences.getLong(name, 0L);
    }

    public long getLong(String name, long def) {
        return preferences.getLong(name, def);
    }

    public boolean saveString(String name, String value) {
        return getEditor().putString(name, value).commit();
    }

    /**
     * Returns an empty string, not null, when the key is absent.
     */
    public String getString(String name) {
        return preferences.getString(name, "");
    }

    public boolean saveBoolean(String name, boolean value) {
        return getEditor().putBoolean(name, value).commit();
    }

    public boolean getBoolean(String name) {
        return preferences.getBoolean(name, false);
    }


    public boolean getBoolean(String boolName, boolean boolDefValue) {
        return preferences.getBoolean(boolName, boolDefValue);
    }


    public boolean remove(String key) {
        return preferences.edit().remove(key).commit();
    }

    /**
     * The key is the prefix plus mobileId, so each mobile account keeps its own head key.
     */
    public void saveHeadKey(String mobileId, String headKey) {
        saveString("headKey_" + mobileId, headKey);
    }

    public String getHeadKey(String mobileId) {
        return getString("headKey_" + mobileId);
    }

    /**
     * The watch shown as current, kept per mobileId like the head key; empty when none was set.
     */
    public void saveCurrentWatchId(String mobileId, String watchId) {
        saveString("currentWatchId_" + mobileId, watchId);
    }

    public String getCurrentWatchId(String mobileId) {
        return getString("currentWatchId_" + mobileId);
    }

    public void saveCurrentId(String mobileId,String path) {
        saveString("current.id." + mobileId, path);
    }

    public String getCurrentId(String mobileId) {
        return preferences.getString("current.id." + mobileId,"");
    }

    /**
     * Stored as JSON under a key built from the account's own watchId; getWatchAccount must be
     * given that same watchId to read it back.
     */
    public void saveWatchAccount(WatchAccount watchAccount){
        String watchAccountStr = JSONUtil.toJSON(watchAccount);
        saveString("isUpdateWatchAccount_" + watchAccount.getWatchId(), watchAccountStr);
    }

    public WatchAccount getWatchAccount(String watchId){
        String  watchAccountStr = getString("isUpdateWatchAccount_" + watchId);

        return JSONUtil.fromJSON(watchAccountStr, WatchAccount.class);
    }

    /**
     * One token is kept per chatType, so chatType 1 reads and writes the key upload_token_1.
     */
    public String getUploadToken(int chatType) {
        return getString("upload_token_" +chatType);
    }

    public void saveUploadToken(int chatType,String token) {
        saveString("upload_token_"+chatType,token);
    }

    /**
     * Saves the value from TimedReminderUtil.getTodayZero() rather than the current instant; the
     * getter returns 0 if nothing was ever saved.
     */
    public boolean saveTimedReminderAlertShowTime() {
        long showTime = TimedReminderUtil.getTodayZero();
        return saveLong("timed_reminder_alert_show_time", showTime);
    }

    public long getTimedReminderAlertShowTime() {
        return getLong("timed_reminder_alert_show_time", 0);
    }

    public boolean saveTimedReminderSwitch(String watchId, boolean z) {
        return saveBoolean("timed_reminder_z" + watchId, z);
    }

    /**
     * A watch whose switch was never saved reads as on.
     */
    public boolean getTimedReminderSwitch(String watchId) {
        return getBoolean("timed_reminder_z" + watchId, true);
    }

    public int getTimedReminderStatus(String watchId) {
        return getInt("timed_reminder_status_" + watchId);
    }

    public boolean saveTimedReminderStatus(String watchId, int status) {
        return saveInt("timed_reminder_status_" + watchId, status);
    }

    /**
     * Lets callers tell an absent key from one stored with a default-looking value such as 0 or
     * false.
     */
    public boolean contains(String key){
        return preferences.contains(key);
    }

    public void saveBooleanByKey(String key, boolean z) {
        saveBoolean(key, z);
    }

    public boolean getBooleanByKey(String key, boolean defaultValue) {
        return getBoolean(key, defaultValue);
    }

    /**
     * Values are stored plus 1000: saving 45 writes 1045 and reading returns 45, while an absent
     * key reads as 0 - 1000 = -1000 rather than 0.
     */
    public int getDayOfYearByKey(String key) {
        return getInt("day_0f_year_" + key)-1000;
    }

    public boolean saveDayOfYearByKey(String key, int dayOfYear) {
        return saveInt("day_0f_year_" + key, dayOfYear+1000);
    }

    /**
     * Uses the same +1000 offset as the keyed version, under the bare prefix with no key appended.
     */
    public int getDayOfYear() {
        return getInt("day_0f_year_")-1000;
    }

    //返回true的时候表示保存成功
    public boolean saveDayOfYear(int dayOfYear) {
        return saveInt("day_0f_year_", dayOfYear+1000);
    }

    public void saveCheckFareLastTime(long time, String watchId) {
        saveLong("check_fare_last_time" + watchId, time);
    }

    /**
     * Returns 0 when no check time has been saved for this watch.
     */
    public long getCheckFareLastTime(String watchId) {
        return getLong("check_fare_last_time" + watchId);
    }

    public void saveSwitchState(boolean state) {
        saveBoolean("SWITCH_STATE", state);
    }

    public boolean getSwitchState() {
        return getBoolean("SWITCH_STATE", false);
    }

    public void saveCurrentMobileNum(String currentPath) {
        saveString("current.mobile.num", currentPath);
    }

    public void saveExtraIconUrl(String mobileId, String extraIconUrl) {
        saveString("extra_icon_url" + mobileId, extraIconUrl);
    }

    public String getExtraIconUrl(String mobileId) {
        return getString("extra_icon_url" + mobileId);
    }

    public void savePowerConsumptionRankings(boolean isOpen) {
        saveBoolean("power_consumption_rankings", isOpen);
    }

    /**
     * Defaults to true, unlike the other boolean flags here without an explicit default, which
     * read as false.
     */
    public boolean getPowerConsumptionRankings() {
        return getBoolean("power_consumption_rankings", true);
    }
}
