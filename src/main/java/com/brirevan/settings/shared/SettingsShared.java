/*
 * Keeps update-prompt preferences in SharedTool: the day on which the update alert was last shown,
 * and the switch for automatic updating on Wi-Fi. Saving the alert day and then checking it on the
 * same day returns true, which limits the alert to once a day.
 */
package com.brirevan.settings.shared;

import android.content.Context;

import com.brirevan.common.shared.SharedTool;

import java.util.Calendar;

/**
 * @desc: 更新提示相关的共享数据
 */

public class SettingsShared {
    
    /** 今天是否提示过更新Alert */
    private static final String KEY_UPDATE_ALERT_TODAY = "update_alert_today";
    
    /**
     * 判断今天是否提示过更新
     */
    public static boolean isAlertShownToday(Context context){
        // Only the day of month is stored and compared, so an alert saved on the 5th also counts
        // as shown on the 5th of a later month.
        int day = SharedTool.getInstance(context).getInt(KEY_UPDATE_ALERT_TODAY);
        Calendar calendar = Calendar.getInstance();
        int today = calendar.get(Calendar.DAY_OF_MONTH);
        if (today==day){
            return true;
        }else{
            return false;
        }
    }
    
    /**
     * 保存今天已经提示过更新
     */
    public static boolean saveAlertShownToday(Context context){
        Calendar calendar = Calendar.getInstance();
        int today = calendar.get(Calendar.DAY_OF_MONTH);
        return SharedTool.getInstance(context).saveInt(KEY_UPDATE_ALERT_TODAY, today);
    }
    
    /** WIFI下自动更新开关 */
    private static final String KEY_WIFI_AUTO_UPDATE = "wifi_auto_update";
    
    /**
     * 设置 WIFI下自动更新
     */
    public static boolean setWifiAutoUpdate(Context context, boolean autoUpdate){
        return SharedTool.getInstance(context).saveBoolean(KEY_WIFI_AUTO_UPDATE, autoUpdate);
    }
    
    /**
     * 判断WIFI下自动更新
     */
    public static boolean isWifiAutoUpdate(Context context){
        // Defaults to true when nothing has been saved.
        return SharedTool.getInstance(context).getBoolean(KEY_WIFI_AUTO_UPDATE, true);
    }
}
